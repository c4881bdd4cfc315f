/*
 * Scales and fades ViewPager pages by their offset from the centre. A page at position 0 gets
 * mMaxScale and full opacity, both shrink linearly to mMinScale and mMinAlpha at ±1, and pages
 * farther out are held at the minimums.
 */
package com.pridavio.common.widget.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * viewPager页面转换器
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

    /**
     * With the defaults, pages shrink to 85% and keep full opacity, because mMinAlpha is 1.
     */
    private float mMinScale = 0.85F;
    private float mMaxScale = 1f;
    private float mMinAlpha = 1f;

    public ZoomPageTransformer() {
    }

    public ZoomPageTransformer(float alpha) {
        this.mMinAlpha = alpha;
    }

    public ZoomPageTransformer(float minScale, float maxScale, float minAlpha) {
        mMinScale = minScale;
        mMaxScale = maxScale;
        mMinAlpha = minAlpha;
    }

    @Override
    public void transformPage(View view, float position) {

        if (position < -1) {
            //[-Infinity,-1) 页面在屏幕的左侧之外
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setAlpha(mMinAlpha);
        } else if (position < 1) {
            //[-1,1)
            // 修改缩放值（mMaxScale到mMinScale）
            float scaleFactor = mMinScale + (1 - Math.abs(position)) * (mMaxScale - mMinScale);

            if (position > 0) {
                // At exactly position 0 neither branch runs and the translation is left unchanged.
                view.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor);
            }
            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            // 透明度修改 mMinAlpha -> 1;
            float alpha = mMinAlpha + (1 - mMinAlpha) * (1 - Math.abs(position));
            view.setAlpha(alpha);
        } else {
            //[1，+Infinity）
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setAlpha(mMinAlpha);
        }
    }
}
