/*
 * Fills a WidgetNavigationBinding from widget_navigation. mapBindings collects the root
 * FrameLayout and three id-tagged views into a four-slot array, and the private constructor hands
 * them to the base class. The dirty-flag methods drive a rebind that updates nothing, because
 * there are no variables or observed fields.
 */
package com.pridavio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridavio.common.R;

/**
 * Binds widget_navigation without any variables, so it only maps views.
 */
public class WidgetNavigationBindingImpl extends WidgetNavigationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers decide the array indexes read in the constructor: nav_divider is slot 3,
    // so bindings[3] becomes navDivider. Adding a view means raising the count 4 passed to
    // mapBindings.
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.nav_divider, 3);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public WidgetNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private WidgetNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[3] is passed second because the base constructor takes navDivider before tvTitle.
    super(bindingComponent, root, 0
      , (ImageView) bindings[1]
      , (View) bindings[3]
      , (TextView) bindings[2]
      );
    this.mboundView0 = (FrameLayout) bindings[0];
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and cleared under the same lock that invalidateAll uses, so
    // hasPendingBindings turns false only after a rebind has run. No view changes, since the only
    // flag maps to no variable.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
