/*
 * Base for bar graph painters: subclasses override the empty draw hooks and the line flags, and
 * can notify the observer set here when their data changes.
 */
package com.pridavio.common.widget.graph;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BarGraphDrawProxy {

    protected DataChangeObserver mObserver;

    public void onDraw(Canvas canvas, float leftDashLineX, float rightDashLineX, float barLength, float unit, float firstBarX, float spacing, float bottomY) {
    }
    public void onDraw(Canvas canvas, float topX, float endX, float startMargin, float margin, float barWidth, float mMaxLength) {
    }

    public void setDrawProperty(Paint.Cap strokeCap, float strokeWidth, float borderWidth) {

    }
    /**
     * Defaults to false, so no top line is drawn unless a subclass overrides it.
     */
    public boolean drawTopLine(){
        return false;
    }
    public boolean drawDashLine(){
        return false;
    }

    /**
     * Replaces any earlier observer.
     */
    public void setDataObserver(DataChangeObserver observer) {
        this.mObserver = observer;
    }

    public interface DataChangeObserver {
        public void onDataChange();
    }
}
