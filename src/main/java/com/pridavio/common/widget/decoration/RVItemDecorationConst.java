package com.pridavio.common.widget.decoration;

import android.widget.LinearLayout;

/**
 * 常量类
 */
public class RVItemDecorationConst {
    /**
     * 横向
     */
    public static final int MODE_HORIZONTAL = LinearLayout.HORIZONTAL;
    /**
     * 竖向
     */
    public static final int MODE_VERTICAL = LinearLayout.VERTICAL;
    /**
     * 网格布局
     */
    public static final int MODE_GRID = 0x0002;
    /**
     * 未知类型
     */
    public static final int MODE_UNKNOWN = -1;
}
