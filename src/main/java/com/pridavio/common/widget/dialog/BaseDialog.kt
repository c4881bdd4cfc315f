/*
 * Base class for dialogs built on a data-bound layout. Build() inflates and binds the layout,
 * creates a CustomDialog, runs the subclass hooks initView and initListener, then sizes and styles
 * the window from overridable properties. Build must run before show, hideDialog, isShowing or any
 * use of mBinding, because mDialog, rootView and mBinding are lateinit and only Build assigns
 * them. Views passed to addSetOnClickListener report clicks through onClick into doOnClick.
 * Dismiss and show events are forwarded to optional listeners that are read when the event fires.
 */
package com.pridavio.common.widget.dialog

import android.app.Activity
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.pridavio.common.R

abstract class BaseDialog<P : ViewDataBinding>(protected var mContext: Context) :
    CustomDialog.BackPressListener, View.OnClickListener {
    /**
     * Assigned only in Build; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var mDialog: CustomDialog
    private var display: Display? = null
    /**
     * Zero keeps the window at wrap_content in both directions. Otherwise width is display width
     * times rate, e.g. a 1080 px display with rate 0.8 gives 864 px, and height comes from
     * dialogHeight.
     */
    private var rate = 0f // 设置dialog宽度为屏幕比例
    private lateinit var rootView: View //xml根布局
    protected lateinit var mBinding: P

    init {
        val mManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Read once at construction; Build later uses its width and height to size the window.
        display = mManager.defaultDisplay
    }

    private var mCallback: ((View) -> Unit)? = null
    protected fun getCall() = call
    /**
     * Runs the callback registered through setClickListener, if there is one, then always
     * dismisses. Subclasses obtain it through getCall to attach it to their views.
     */
    private val call = { view: View ->
        mCallback?.invoke(view)
        hideDialog()
    }
    fun setClickListener(call: (view: View) -> Unit): BaseDialog<*> {
        mCallback = call
        return this
    }

    /**
     * 设置宽度
     *
     * @param rate 宽度比（0,1）
     */
    fun setRate(rate: Float): BaseDialog<P> {
        this.rate = rate
        return this
    }

    /**
     * 表示Dialog的位置属性（例如：上下左右等位置）
     * Gravity 常用属性
     * TOP, BOTTOM, LEFT, RIGHT
     * CENTER_VERTICAL, CENTER_HORIZONTAL, CENTER
     * FILL_VERTICAL, FILL_HORIZONTAL, FILL
     *
     * @return
     */
    open val gravity: Int
        get() = Gravity.CENTER

    /**
     * 设置dialog窗口的动画效果
     *
     * @return
     */
    open val animateStyle: Int
        get() = R.style.dialog_scale_animate_style

    /**
     * 设置edittext失去焦点并隐藏键盘
     *
     * @return
     */
    protected val editFocusHide: Boolean
        get() = true

    /**
     * 获取Windowsparams
     *
     * @return 返回null表示不设置
     */
    open fun getWindowParams(): ((WindowParams.() -> Unit))? = null

    /**
     * 设置dialog的属性
     *
     * @param params 传入要设置的属性
     */
    private fun initWondowParams(params: WindowParams.() -> Unit) {
        // Runs the caller's lambda with a WindowParams wrapping the dialog window as receiver; the
        // window may be null.
        WindowParams(mDialog.window).apply(params)
    }

    /**
     * 设置dialog的窗口样式
     * 有边框，无边框，背景透明，背景半透明
     *
     * @return 常量，自定义请使用R.style.***
     */
    open val dialogStyle: Int
        get() = R.style.MeDialogStyle

    /**
     * dialog窗口是否适应手机窗口（全屏） 默认为非全屏显示
     *
     * @return
     */
    open fun fitWindow(): Boolean = false

    /**
     * 获取dialog的高度
     *
     * @return
     */
    open val dialogHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 隐藏dialog
     */
    fun hideDialog() {
        mDialog.dismiss()
    }

    /**
     * 获取上下文
     *
     * @return
     */
    val context: Context?
        get() = mContext

    /**
     * 为控件设置监听
     * 如果设置监听时控件未获取完毕需要刷新监听请调用该方法
     */
    open fun initListener() {}

    /**
     * 是否可以取消
     *
     * @return
     */
    open val cancelable: Boolean
        get() = true


    /**
     * 初始化控件，将dialog样式加载进来
     */
    protected abstract fun initView()
    protected fun setCancelable(b: Boolean) {
        mDialog.setCancelable(b)
    }

    /**
     * 添加并设置点击事件
     *
     * @param v 控件
     */
    fun addSetOnClickListener(v: View) {
        v.setOnClickListener(this)
    }

    /**
     * 显示dialog
     */
    fun show() {
        // Shows only when the context is an Activity that is neither finishing nor destroyed, so a
        // non-Activity context never shows the dialog.
        if (mContext is Activity && !(mContext as Activity).isFinishing &&
            !(mContext as Activity).isDestroyed) {
            mDialog.show()
        }
    }

    /**
     * return dialog是否在展示
     */
    val isShowing: Boolean
        get() = mDialog.isShowing

    /**
     * 点击事件回调
     * 根据传入参数与v比较即可,建议使用switch
     *
     * @param v
     */
    open fun doOnClick(v: View?) {}

    /**
     * 为dialog提供资源文件
     *
     * @return 资源文件id
     */
    protected abstract fun getResource(): Int

    /**
     * 提示信息
     *
     * @param msg
     */
    fun showMsg(msg: String?) {
        ToastUtils.showShort(msg)
    }

    override fun onClick(view: View?) {
        doOnClick(view)
    }

    /**
     * 返回按钮 默认关闭dialog
     */
    override fun onBackPress() {
        // Either flag is enough to close. With both defaults true, overriding only backPressHide
        // to false still closes while cancelable stays true.
        if (backPressHide || cancelable) {
            hideDialog()
        }
    }

    /**
     * 返回按钮是否可以关闭dialog
     *
     * @return
     */
    open val backPressHide: Boolean
        get() = true

    /**
     * 全屏显示时需要适配状态栏的标题栏，返回null表示不设置
     */
    protected open val titleBar: View?
        get() = null

    fun getRootView(): View? = rootView

    /**
     * 为dialog窗口设置布局样式
     *
     * @param T 窗口类型
     */
    fun <T : BaseDialog<P>?> Build(): T {
        // Inflated with a null parent, so the root view gets no layout params from a container;
        // the window size is set further down.
        rootView = LayoutInflater.from(mContext).inflate(getResource(), null)
        // The resource must be a data-binding layout; otherwise bind returns null and the !!
        // throws. The cast to P is unchecked.
        mBinding = DataBindingUtil.bind<ViewDataBinding>(rootView)!! as P
        mDialog = CustomDialog(mContext, dialogStyle)
        // Both hooks run before the content view is attached and the window is configured, so they
        // can use mBinding but not the final window settings.
        initView()
        initListener()
        mDialog.setContentView(rootView)
        mDialog.setBackPressListener(this)
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.setEditFocusHideKeybord(editFocusHide)
        val window: Window = mDialog.window!!
        window.getAttributes().gravity = gravity
        // A zero style skips the call and leaves the window's existing animations in place.
        if (animateStyle != 0) {
            mDialog.window?.setWindowAnimations(animateStyle)
        }
        // Non-fullscreen dialogs size from rate; the fullscreen branch fills the whole display and
        // sets a panel window type with the fullscreen flag.
        if (!fitWindow()) {
            if (rate == 0f) {
                mDialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                mDialog.window?.setLayout((display!!.width * rate).toInt(), dialogHeight)
            }
        } else {
            mDialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            mDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mDialog.window?.setLayout(display!!.width, display!!.height)

            // The status bar setup casts mContext to Activity, so a non-Activity context makes
            // this cast throw whenever titleBar is non-null.
            if (titleBar != null) {
                ImmersionBar.with(mContext as Activity).statusBarDarkFont(true)
                    .navigationBarColor(R.color.white).autoDarkModeEnable(true, 0.2f).init()
                ImmersionBar.setTitleBar(mContext as Activity, titleBar)
            }
        }
        //设置dialog属性
        val params: ((WindowParams.() -> Unit))? = getWindowParams()
        if (params != null) {
            initWondowParams(params)
        }
        // Runs after the touch-outside and window settings so that the cancelable value is the one
        // applied last.
        setCancelable(cancelable)
        // The listener fields are read when the event fires, so listeners set after Build still
        // take effect.
        mDialog.setOnDismissListener { hideListener?.hide() }
        mDialog.setOnShowListener { showListener?.show() }
        // Unchecked cast: the caller picks T, and a wrong choice fails only where the result is
        // used.
        return this as T
    }

    interface OnViewClickListener {
        fun onClick(v: View?)
    }

    interface OnDialogHideListener {
        fun hide()
    }

    interface OnDialogShowListener {
        fun show()
    }

    protected var vClickListener: OnViewClickListener? = null
    protected var hideListener: OnDialogHideListener? = null
    protected var showListener: OnDialogShowListener? = null
    /**
     * Same unchecked pattern as Build: T is inferred at the call site and this is cast to it.
     */
    fun <T : BaseDialog<P>> setOnViewClickListener(vClickListener: OnViewClickListener?): T {
        this.vClickListener = vClickListener
        return this as T
    }

    fun <T : BaseDialog<P>> setDialogHideListener(hideListener: OnDialogHideListener?): T {
        this.hideListener = hideListener
        return this as T
    }

    fun <T : BaseDialog<P>> setDialogShowListener(showListener: OnDialogShowListener?): T {
        this.showListener = showListener
        return this as T
    }

    class WindowParams(val window: Window?)
}
