/*
 * Finds the views of activity_main by walking the root once and hands them to ActivityMainBinding.
 * With no variables, the dirty flag only records whether a rebind is pending. invalidateAll sets
 * it and requests a rebind, and executeBindings clears it without binding anything.
 */
package com.pridavio.common.example.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridavio.common.example.R;
import com.pridavio.common.widget.NavigationView;

/**
 * Binds activity_main without any variables, so it only maps views.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The numbers are slots in the array that mapBindings fills: 0 is the root, 1 the title bar
    // and 2 the button, so the array needs 3 slots.
    sViewsWithIds.put(R.id.nav_title, 1);
    sViewsWithIds.put(R.id.btn_confirm, 2);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (Button) bindings[2]
      , (NavigationView) bindings[1]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
