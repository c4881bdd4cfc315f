/*
 * Builds popup windows whose content is inflated by data binding from a layout each subclass
 * gives, and which fade and slide from the top when shown or dismissed. Construction inflates the
 * layout and stores the binding in mBinding. Calling Build afterwards runs initWidget, so
 * subclasses can use mBinding there.
 */
package com.pridavio.common.widget.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

abstract class XBasePop<P : ViewDataBinding>(
    context: Context?,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    fade: Boolean = true
) :
    BasePopupWindow(context, width, height) {
    lateinit var mBinding: P

    init {
        setPopupFadeEnable(fade)
        setContentView(onCreateContentView())
    }


    /**
     * The cast is unchecked, so T is whatever popup type the caller assigns the result to.
     */
    fun <T : XBasePop<P>> Build(): T {
        initWidget()
        return this as T
    }

    /**
     * Read anew on each access, in pixels.
     */
    private val screenWidth: Int
        get() {
            val mManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = mManager.defaultDisplay
            return display.width
        }

    override fun setWidth(width: Int): BasePopupWindow {
        // MATCH_PARENT: fill the screen width minus the horizontal margins
        return if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // With a 1080 px screen and margins 24.5 and 36, the width becomes 1080 - 24 - 36 =
            // 1020, since toInt drops fractions.
            super.setWidth(screenWidth - getHoriMargin()[0].toInt() - getHoriMargin()[1].toInt())
        } else {
            super.setWidth(width)
        }
    }

    abstract fun getLayoutRes(): Int

    abstract fun initWidget()

    /**
     * Left margin, then right margin; these are read only when setWidth gets MATCH_PARENT.
     */
    open fun getHoriMargin(): FloatArray {
        return floatArrayOf(0f, 0f)
    }

    fun onCreateContentView(): View {
        // With no parent and no attaching, the root is left for setContentView in init.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutRes(), null, false)
        return mBinding.root
    }

    /**
     * Alpha and translation both run for 100 ms.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.IN.duration(100))
            .withTranslation(TranslationConfig.FROM_TOP.duration(100))
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.OUT.duration(100))
            .withTranslation(TranslationConfig.TO_TOP.duration(100))
            .toDismiss()
    }
}
