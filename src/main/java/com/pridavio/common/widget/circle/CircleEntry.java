/*
 * Holds one pie slice: its start and end angles, a text value and a paint colour, plus a stockName
 * field that has no accessor.
 */
package com.pridavio.common.widget.circle;

/**
 * 饼形图实体
 */
public class CircleEntry {

    private float startAngle;

    private float endAngle;

    private String data;

    private String stockName;

    private int paintColor;

    public int getPaintColor() {
        return this.paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    /**
     * Leaves data null and paintColor 0 until the setters are called.
     */
    public CircleEntry(float startAngle, float endAngle) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    public CircleEntry(float startAngle, float endAngle, String data, int paintColor) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.data = data;
        this.paintColor = paintColor;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getEndAngle() {
        return endAngle;
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    /**
     * 获取区域中心角度
     * @return
     */
    public float getCenterAngle() {
        // The arithmetic midpoint of the two angles, for example 30 and 90 give 60.
        return (this.startAngle + this.endAngle) / 2;
    }

}
