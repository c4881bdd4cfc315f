/*
 * A confirmation dialog built on BaseDialog. Its title, message and remind lines start hidden and
 * are shown through chained setters, and each of the two buttons runs its own stored listener.
 * Every setter writes straight into mBinding and returns the dialog so calls can be chained. Any
 * click that reaches doOnClick ends by hiding the dialog.
 */
package com.pridavio.common.widget.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorRes
import com.pridavio.common.R
import com.pridavio.common.databinding.DialogConfirmBinding

/**
 * rate defaults to 0.72 and is passed to setRate when the view is set up.
 */
class ConfirmDialog(context: Context, val rate: Float = 0.72F) : BaseDialog<DialogConfirmBinding>(context){

  private var positiveListener: OnClickListener? = null
  private var negativeListener: OnClickListener? = null

  override fun getResource(): Int {
    return R.layout.dialog_confirm
  }

  override fun initListener() {
    addSetOnClickListener(mBinding.tvNegative)
    addSetOnClickListener(mBinding.tvPositive)
  }

  /**
   * The optional lines start hidden, so a line only appears once its setter is called.
   */
  override fun initView() {
    setRate(rate)
    mBinding.tvTitle.visibility = View.GONE
    mBinding.tvMsg.visibility = View.GONE
    mBinding.tvRemind.visibility = View.GONE
  }

  /**
   * The dialog hides after every click, even when no listener is stored for that button.
   */
  override fun doOnClick(v: View?) {
    when(v?.id){
      R.id.tv_negative -> negativeListener?.onClick()
      R.id.tv_positive -> positiveListener?.onClick()
    }
    hideDialog()
  }

  fun setTitle(title: String?): ConfirmDialog?{
    mBinding.tvTitle.text = title
    // The title is shown even for a null or empty title, unlike the remind and message lines.
    mBinding.tvTitle.visibility = View.VISIBLE
    return this
  }

  fun setRemind(title: String?): ConfirmDialog? {
    mBinding.tvRemind.text = title
    // The text is written even when it is empty, so an empty value clears the old text as well as
    // hiding the line.
    mBinding.tvRemind.visibility = if(TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    return this
  }

  fun setMsg(msg: String?): ConfirmDialog?{
    // For empty input only the visibility changes, and any earlier message text stays in the view.
    if(TextUtils.isEmpty(msg)) mBinding.tvMsg.visibility = View.GONE
    else {
      mBinding.tvMsg.visibility = View.VISIBLE
      mBinding.tvMsg.text = msg
    }
    return this
  }

  fun setPositiveTextColor(@ColorRes color: Int): ConfirmDialog? {
    // The color id is resolved through the context's resources, so an id that is not a color
    // resource throws.
    mBinding.tvPositive.setTextColor(mContext.resources.getColor(color))
    return this
  }

  fun setNegativeTextColor(@ColorRes color: Int): ConfirmDialog?{
    mBinding.tvNegative.setTextColor(mContext.resources.getColor(color))
    return this
  }

  fun setRemindTextColor(@ColorRes color: Int): ConfirmDialog?{
    mBinding.tvRemind.setTextColor(mContext.resources.getColor(color))
    return this
  }

  fun setNegativeButton(text: String?, listener: OnClickListener? = null):ConfirmDialog?{
    mBinding.tvNegative.text = text
    negativeListener = listener
    return this
  }

  /**
   * This keeps the label already shown by reading it back as a String and only swaps the listener.
   */
  fun setNegativeButton(listener: OnClickListener):ConfirmDialog? = setNegativeButton(mBinding.tvNegative.text as String, listener)

  fun setPositiveButton(text: String?, listener: OnClickListener? = null): ConfirmDialog?{
    mBinding.tvPositive.text = text
    positiveListener = listener
    return this
  }
  fun setPositiveButton(listener: OnClickListener?): ConfirmDialog? = setPositiveButton(mBinding.tvPositive.text as String?, listener)
  /**
   * Only the negative button is hidden, and the positive button stays as it is.
   */
  fun goneNegaButtom(): ConfirmDialog?{
    mBinding.tvNegative.visibility = View.GONE
    return this
  }

  interface OnClickListener{
    fun onClick()
  }
}
