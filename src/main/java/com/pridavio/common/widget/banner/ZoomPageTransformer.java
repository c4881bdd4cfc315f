package com.pridavio.common.widget.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * viewPager页面转换器
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private float MIN_SCALE = 0.85F;
    private float MAX_SCALE = 1f;
    private float MIN_ALPHA = 1f;

    public ZoomPageTransformer() {
    }

    public ZoomPageTransformer(float alpha) {
        this.MIN_ALPHA = alpha;
    }

    public ZoomPageTransformer(float minScale, float maxScale, float minAlpha) {
        MIN_SCALE = minScale;
        MAX_SCALE = maxScale;
        MIN_ALPHA = minAlpha;
    }

    @Override
    public void transformPage(View view, float position) {

        if (position < -1) {
            //[-Infinity,-1) 页面在屏幕的左侧之外
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position < 1) {
            //[-1,1)
            // 修改缩放值（MAX_SCALE到MIN_SCALE）
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);

            if (position > 0) {
                view.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor);
            }
            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            // 透明度修改 MIN_ALPHA -> 1;
            float alpha = MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position));
            view.setAlpha(alpha);
        } else {
            //[1，+Infinity）
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
