/*
 * Base class for pluggable drawing on a pie chart. Subclasses draw inside the circle, on top of it
 * and overall from its centre and radius, and can ask for extra width or height. Per-entry hooks
 * let them draw or intercept an entry's indicatrix. The chart side is reached through a
 * CircleChartBridge, and data changes are reported through a DataChangeObserver.
 */
package com.pridavio.common.widget.circle;

import android.graphics.Canvas;

/**
 * 饼形图绘制代理
 */

public abstract class CircleDrawProxy {

    /**
     * The default returns false and draws nothing; subclasses override it to draw an entry's
     * indicatrix at the given position and selection state.
     */
    public boolean onDrawIndicatrixSelf(Canvas canvas, float left, float mYAxis, float textWidth, CircleEntry data, boolean isSelected) {
        return false;
    }

    /**
     * The default returns false for every entry.
     */
    public boolean onDrawIndicatrixIntercept(CircleEntry entry) {
        return false;
    }

    protected CircleChartBridge mBridge;

    protected DataChangeObserver mObserver;

    /**
     * 设置图表桥接
     *
     * @param bridge
     */
    public void setChartBridge(CircleChartBridge bridge) {
        this.mBridge = bridge;
    }

    /**
     * 需要展开的宽度
     *
     * @return
     */
    public Float getExpandWidht() {
        // Zero by default, meaning no extra width is requested.
        return Float.valueOf(0);
    }

    /**
     * 需要展开的高度
     *
     * @return
     */
    public Float getExpandHeight() {
        return Float.valueOf(0);
    }

    /**
     * 在圆形内部绘制图案
     *
     * @param canvas
     */
    public abstract void onDrawInlineCircle(Canvas canvas);

    /**
     * 在圆形上层绘制图案
     *
     * @param canvas
     * @param cx
     * @param cy
     * @param radius
     */
    public abstract void onDrawTopOfCircle(Canvas canvas, float cx, float cy, float radius);

    /**
     * 总体代理
     *
     * @param canvas
     * @param cx
     * @param cy
     * @param radius
     */
    public abstract void onDrawProxy(Canvas canvas, float cx, float cy, float radius);

    /**
     * Callbacks supplied by the chart, so a proxy can draw one entry's area and signal that
     * drawing has finished.
     */
    public interface CircleChartBridge {
        void drawArea(Canvas canvas, CircleEntry entry);

        void drawFinish(Canvas canvas);
    }

    public void setDataObserver(DataChangeObserver observer) {
        this.mObserver = observer;
    }

    /**
     * Set through setDataObserver; a proxy holds it in mObserver to report that its data changed.
     */
    public interface DataChangeObserver {
        void onDataChange();
    }

}
