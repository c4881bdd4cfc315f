/*
 * Reserves and paints divider lines between RecyclerView items. getItemOffsets works out the
 * layout kind from the layout manager and puts the thickness on each side that needs a line.
 * onDraw calls it again for every attached child, so each painted band fills exactly the space
 * reserved. The Builder's values are copied into final fields once, so changing the Builder
 * afterwards does not affect a decoration already created.
 */
package com.pridavio.common.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线：lines of one thickness and colour between items, before the first and after the last
 * only when asked, inset by the paddings; for vertical, horizontal and grid layouts.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mOffsets = new Rect();
    private final int mThickness;
    private final boolean mFirstLineVisible;
    private final boolean mLastLineVisible;
    private final float mPaddingStart;
    private final float mPaddingEnd;

    private RecyclerViewItemDecoration(Builder builder) {
        // The thickness is cut to whole pixels, so 2.7f gives 2.
        mThickness = (int) builder.thickness;
        mPaint.setColor(builder.color);
        mFirstLineVisible = builder.firstLineVisible;
        mLastLineVisible = builder.lastLineVisible;
        mPaddingStart = builder.paddingStart;
        mPaddingEnd = builder.paddingEnd;
    }

    private int getMode(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or a grid
        // would be treated as a list.
        if (manager instanceof GridLayoutManager) {
            return RVItemDecorationConst.MODE_GRID;
        } else if (manager instanceof LinearLayoutManager) {
            // The orientation is returned as is, so the switches below match only if MODE_VERTICAL
            // and MODE_HORIZONTAL equal the orientation constants.
            return ((LinearLayoutManager) manager).getOrientation();
        }
        return RVItemDecorationConst.MODE_UNKNOWN;
    }

    /**
     * Valid only after getMode has returned MODE_GRID; any other manager fails the cast.
     */
    private int getSpanCount(RecyclerView parent) {
        return ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 && mFirstLineVisible ? mThickness : 0;
        // With three items and the last line off, positions 0 and 1 get a trailing line and
        // position 2 gets none. A child whose adapter position is -1 passes position < count - 1,
        // so it keeps its trailing line.
        int after = position < count - 1 || mLastLineVisible ? mThickness : 0;
        switch (getMode(parent)) {
            case RVItemDecorationConst.MODE_VERTICAL:
                outRect.set(0, before, 0, after);
                break;
            case RVItemDecorationConst.MODE_HORIZONTAL:
                outRect.set(before, 0, after, 0);
                break;
            case RVItemDecorationConst.MODE_GRID:
                int spanCount = getSpanCount(parent);
                // Grid example with 2 spans and 3 items: position 0 sits in column 0, row 0, so it
                // gets a right line and a bottom line. Position 1 is in the last column, so it
                // gets no right line. Position 2 is in row 2 / 2 = 1, which equals (3 - 1) / 2, so
                // it gets no bottom line. The first and last options play no part here.
                boolean lastColumn = position % spanCount == spanCount - 1;
                boolean lastRow = position / spanCount == (count - 1) / spanCount;
                outRect.set(0, 0, lastColumn ? 0 : mThickness, lastRow ? 0 : mThickness);
                break;
            default:
                outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The mode is read once per pass, and each child's offsets are recomputed into the shared
        // rect.
        int mode = getMode(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(mOffsets, child, parent, state);
            if (mode == RVItemDecorationConst.MODE_VERTICAL) {
                float left = child.getLeft() + mPaddingStart;
                float right = child.getRight() - mPaddingEnd;
                // Draws a band above the child as tall as its top offset and one below as tall as
                // its bottom offset, both narrowed by the paddings.
                c.drawRect(left, child.getTop() - mOffsets.top, right, child.getTop(), mPaint);
                c.drawRect(left, child.getBottom(), right, child.getBottom() + mOffsets.bottom, mPaint);
            } else if (mode == RVItemDecorationConst.MODE_HORIZONTAL) {
                float top = child.getTop() + mPaddingStart;
                float bottom = child.getBottom() - mPaddingEnd;
                c.drawRect(child.getLeft() - mOffsets.left, top, child.getLeft(), bottom, mPaint);
                c.drawRect(child.getRight(), top, child.getRight() + mOffsets.right, bottom, mPaint);
            } else if (mode == RVItemDecorationConst.MODE_GRID) {
                // The right band extends down to the bottom band's lower edge, filling the corner
                // where the two lines meet.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mOffsets.right, child.getBottom() + mOffsets.bottom, mPaint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mOffsets.bottom, mPaint);
            }
        }
    }

    public static class Builder {
        private float thickness;
        private int color;
        private boolean firstLineVisible;
        private boolean lastLineVisible;
        private float paddingStart;
        private float paddingEnd;

        public Builder(Context context) {
        }

        public Builder thickness(float thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder firstLineVisible(boolean visible) {
            this.firstLineVisible = visible;
            return this;
        }

        public Builder lastLineVisible(boolean visible) {
            this.lastLineVisible = visible;
            return this;
        }

        public Builder paddingStart(float paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public Builder paddingEnd(float paddingEnd) {
            this.paddingEnd = paddingEnd;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return new RecyclerViewItemDecoration(this);
        }
    }
}
