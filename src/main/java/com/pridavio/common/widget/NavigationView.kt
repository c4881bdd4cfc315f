/*
 * Title bar made of an inflated binding with a back icon, a title and a divider, configured from
 * XML attributes at construction. Clicking back runs a custom callback if one is set, otherwise
 * the host activity's back handling. A non-exact height is fixed at 45dp, and on attach a bar
 * background is applied unless the parent's plain color already matches common_front_color_2.
 */
package com.pridavio.common.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.pridavio.common.R
import com.pridavio.common.databinding.WidgetNavigationBinding
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.kt.extend.editModeDp
import com.pridavio.common.util.ResourceManager

/**
 * 自定义titleBar
 */
class NavigationView : FrameLayout {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this frame while
     * the object is created, before the constructor body runs.
     */
    private val mBinding: WidgetNavigationBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.widget_navigation,
            this,
            true
        )
    private var mBackCallback: (() -> Unit)? = null
    /**
     * Read once from nv_background_show, default true, and only used when the view is attached.
     */
    private val loadBackground: Boolean

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationView)
        loadBackground = ta.getBoolean(R.styleable.NavigationView_nv_background_show, true)
        // Defaults to white when no tint is given; the check skips tinting only if the attribute
        // resolves to resource id 0.
        val tintId = ta.getResourceId(R.styleable.NavigationView_nv_tint_color, R.color.white)
        if (tintId != 0) {
            mBinding.tvTitle.setTextColor(getColor(tintId))
            // mutate keeps the tint off other users of the same drawable resource.
            mBinding.ivBack.drawable.mutate().setTint(getColor(tintId))
        }
        val dividerShow = ta.getBoolean(R.styleable.NavigationView_nv_divider_show, false)
        mBinding.navDivider.visibility = if (dividerShow) VISIBLE else GONE
        mBinding.tvTitle.text = ta.getString(R.styleable.NavigationView_nv_title)
        ta.recycle()
        mBinding.ivBack.setOnClickListener {
            // Without a callback, the view's context is cast to Activity, so the bar must be
            // created with an activity context.
            if (mBackCallback != null) {
                mBackCallback!!.invoke()
            } else {
                (context as Activity).onBackPressed()
            }
        }
    }

    /**
     * 返回图标
     */
    fun getNavBackButton(): ImageView {
        return mBinding.ivBack
    }

    /**
     * 设置自定义返回键点击事件
     */
    fun setCustomBackListener(callback: (() -> Unit)) {
        mBackCallback = callback
    }

    /**
     * 标题内容
     */
    fun setTitle(title: String?) {
        // A null title leaves the current text in place.
        title?.let {
            mBinding.tvTitle.text = it
        }
    }

    /**
     * 设置颜色主题
     */
    fun setColorTint(color: Int) {
        // Takes a resolved color value, not a resource id, unlike the constructor's tint
        // attribute.
        mBinding.tvTitle.setTextColor(color)
        mBinding.ivBack.drawable.mutate().setTint(color)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // Only a non-exact height is replaced, with 45.dp plus top padding. Edit mode leaves
        // the padding out.
        if (mode != MeasureSpec.EXACTLY) {
            if (!isInEditMode) {
                setMeasuredDimension(measuredWidth, 45.dp.toInt() + paddingTop)
            } else {
                setMeasuredDimension(measuredWidth, 45.editModeDp.toInt())
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The early return leaves whatever background this view already has, so nothing is loaded
        // over a parent painted common_front_color_2.
        if (parent != null && (parent as ViewGroup).background != null) {
            val parentBackground = (parent as ViewGroup).background
            if (parentBackground is ColorDrawable) {
                if (parentBackground.color == getColor(R.color.common_front_color_2)) {
                    return
                }
            }
        }
        if (loadBackground) {
            background = context.getDrawable(R.drawable.bg_nav)
        }
    }

    /**
     * 用于inflate模式下，颜色问题
     */
    private fun getColor(@ColorRes color: Int): Int {
        // In the layout editor colors come straight from ContextCompat; at runtime they go through
        // ResourceManager.
        return if (!isInEditMode) ResourceManager.getColor(
            context,
            color
        ) else ContextCompat.getColor(context, color)
    }
}
