/*
 * Extends BaseQuickAdapter so each bound row gets a click listener with a 450 ms single-click
 * interval and a long-click listener. Both report the item, holder and position to listeners set
 * on the adapter. The listeners are read when the event happens, so they can be set after rows are
 * bound.
 */
package com.pridavio.common.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridavio.common.util.SimpleKt;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public CommonAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        SimpleKt.setOnSingleClickListener(helper.itemView, 450L, view -> {
            if (mOnItemClickListener != null) {
                // The position comes from indexOf at click time, so it is the first index of an
                // equal item, or -1 if the item is no longer in mData.
                mOnItemClickListener.onItemClick(item, helper, mData.indexOf(item));
            }
            return null;
        });

        // Returns false when no listener is set, so the long press is not consumed.
        helper.itemView.setOnLongClickListener(v -> mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(item, helper, mData.indexOf(item)));
    }

    private T getPositionData(int position) {
        if (position >= getItemCount()) {
            return null;
        }
        return mData.get(position);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    private boolean checkValidate(List<T> list) {
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkValidate(T data) {
        if (data != null) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(T item, RecyclerView.ViewHolder holder, int position);
    }
}
