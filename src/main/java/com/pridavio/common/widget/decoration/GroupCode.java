/*
 * Holds the group labels that a list item carries for sticky group headers: a coarse index, a
 * custom indexTag for that index, a precise floatTag, and a flag marking the first visible item of
 * its group. Instances are Parcelable, written and read field by field in the same fixed order.
 */
package com.pridavio.common.widget.decoration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分组标签
 * 要实现分组悬停标签，item需要实现此类标记
 */
public class GroupCode implements Parcelable {

    /**
     * 模糊分组标签
     */
    private String index;

    /**
     * index分组的用户自定义indexTag
     */
    private String indexTag;

    /**
     * 精确分组标签
     */
    private String floatTag;

    /**
     * 是否为同分组可见项的第一项
     */
    private boolean top;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public String getFloatTag() {
        return floatTag;
    }

    public void setFloatTag(String floatTag) {
        this.floatTag = floatTag;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order indexTag, floatTag, index, top must match the read order in the Parcel
        // constructor, or the values land in the wrong fields.
        dest.writeString(this.indexTag);
        dest.writeString(this.floatTag);
        dest.writeString(this.index);
        // The boolean is stored as a byte 1 or 0, and on reading any non-zero byte counts as true.
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
    }

    public GroupCode() {
    }

    protected GroupCode(Parcel in) {
        this.indexTag = in.readString();
        this.floatTag = in.readString();
        this.index = in.readString();
        this.top = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GroupCode> CREATOR = new Parcelable.Creator<GroupCode>() {
        @Override
        public GroupCode createFromParcel(Parcel source) {
            return new GroupCode(source);
        }

        @Override
        public GroupCode[] newArray(int size) {
            return new GroupCode[size];
        }
    };
}
