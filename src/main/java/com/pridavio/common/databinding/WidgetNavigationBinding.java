/*
 * Declares the typed view fields of widget_navigation and the static factories that create its
 * binding. Every inflate overload ends in inflateInternal with R.layout.widget_navigation, and
 * bind goes through the view's binding lookup. The concrete fields are supplied by the subclass's
 * constructor.
 */
package com.pridavio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridavio.common.R;

/**
 * Binding for the widget_navigation layout that exposes its back icon, title and divider.
 */
public abstract class WidgetNavigationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View navDivider;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments come in the order ivBack, navDivider, tvTitle, which need not match their slots in
   * the mapped view array. The subclass reorders them when it calls this.
   */
  protected WidgetNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, View navDivider, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.navDivider = navDivider;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static WidgetNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component take it from DataBindingUtil.getDefaultComponent and defer
    // to the deprecated variant that receives it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetNavigationBinding>inflateInternal(inflater, R.layout.widget_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is inflated unattached, the same as calling the four-argument form
    // with null and false.
    return ViewDataBinding.<WidgetNavigationBinding>inflateInternal(inflater, R.layout.widget_navigation, null, false, component);
  }

  public static WidgetNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a widget_navigation layout for the cast to hold.
    return (WidgetNavigationBinding)bind(component, view, R.layout.widget_navigation);
  }
}
