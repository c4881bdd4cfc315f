/*
 * Declares the two views of activity_main as final fields. A subclass fills them through the
 * constructor, which also passes the component, root and observed-field count to ViewDataBinding.
 */
package com.pridavio.common.example.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pridavio.common.widget.NavigationView;

/**
 * Binding for the activity_main layout that exposes its title bar and button.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final NavigationView navTitle;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm, NavigationView navTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.navTitle = navTitle;
  }
}
