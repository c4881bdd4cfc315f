/*
 * Holds the dialog_progress views for a DialogProgressBinding. The public constructor has
 * mapBindings walk the inflated tree into a two-slot array, and the private one unpacks it. The
 * dirty-flag methods run the rebind cycle, which sets nothing since the layout declares no
 * variables.
 */
package com.pridavio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridavio.common.R;

/**
 * Binds dialog_progress without any variables, so it only maps views.
 */
public class DialogProgressBindingImpl extends DialogProgressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root, so tv_progress_remind, the only id-mapped view, takes slot 1. The count
    // 2 passed to mapBindings must be the highest slot plus one.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_progress_remind, 1);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DialogProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private DialogProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed local fields, which is why onFieldChange can always return
    // false.
    super(bindingComponent, root, 0
      , (TextView) bindings[1]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with bit 0, so hasPendingBindings reports true until the
    // first executeBindings clears them to 0.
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
