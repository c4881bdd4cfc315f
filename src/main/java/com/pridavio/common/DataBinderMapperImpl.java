/*
 * Maps each of four library layouts to its binding class. getDataBinder reads the root view's tag
 * and turns it into a layout id through getLayoutId. It builds a binding only when that id equals
 * the requested one, so a root with no tag, or one inflated from a different layout, gets null.
 */
package com.pridavio.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridavio.common.databinding.DialogConfirmBindingImpl;
import com.pridavio.common.databinding.DialogListBindingImpl;
import com.pridavio.common.databinding.DialogProgressBindingImpl;
import com.pridavio.common.databinding.WidgetNavigationBindingImpl;

/**
 * What the data-binding compiler generates for this library: the binding of each data-bound
 * layout, found by the root's "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Example: a root tagged layout/dialog_list_0 requested as dialog_confirm yields
        // dialog_list's id, which differs, so the result is null.
        if (tag == null || layoutId != getLayoutId(tag.toString())) {
            return null;
        }
        if (layoutId == R.layout.dialog_confirm) {
            return new DialogConfirmBindingImpl(component, view);
        } else if (layoutId == R.layout.dialog_list) {
            return new DialogListBindingImpl(component, view);
        } else if (layoutId == R.layout.dialog_progress) {
            return new DialogProgressBindingImpl(component, view);
        } else if (layoutId == R.layout.widget_navigation) {
            return new WidgetNavigationBindingImpl(component, view);
        }
        // Reached when an unknown tag meets a requested id of 0, since both ids are then 0.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A switch on a null String throws, but getDataBinder never passes null because it checks
        // the tag first.
        switch (tag) {
            case "layout/dialog_confirm_0":
                return R.layout.dialog_confirm;
            case "layout/dialog_list_0":
                return R.layout.dialog_list;
            case "layout/dialog_progress_0":
                return R.layout.dialog_progress;
            case "layout/widget_navigation_0":
                return R.layout.widget_navigation;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
