/*
 * Maps the example's single data-bound layout to its binding and names the library's mapper as a
 * dependency, so a merged mapper can consult both. getLayoutId turns a root tag into a layout id.
 * getDataBinder builds ActivityMainBindingImpl only when both the requested id and the root view's
 * tag match.
 */
package com.pridavio.common.example;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridavio.common.example.databinding.ActivityMainBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * What the data-binding compiler generates for the example: its one layout, and the library's
 * mapper as a dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A root with no tag fails here, because equals on a null argument is false.
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(view.getTag())) {
            return new ActivityMainBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any other tag, including null, gives 0.
        return "layout/activity_main_0".equals(tag) ? R.layout.activity_main : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.<DataBinderMapper>singletonList(new com.pridavio.common.DataBinderMapperImpl());
    }
}
