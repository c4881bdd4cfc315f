/*
 * Links views to a root and sets the root's enabled or selected state to whether every linked view
 * passes. link either stores a view with a custom check or adds a length listener to a TextView.
 * comparisonCall re-evaluates all stored views, and comparisonLinkView applies the result on
 * demand.
 */
package com.pridavio.common.kt.global

import android.view.View
import android.widget.TextView
import java.lang.ref.WeakReference

class WatchBuild (
    internal val root: View,
    internal val mLinkType:Int = LINK_ENABLE){

    companion object{
        const val LINK_SELECT = 1
        const val LINK_ENABLE = 2
    }

    /**
     * Views are weakly held; a collected view is skipped and no longer blocks the result.
     */
    private val mLinkView = ArrayList<WatchLinkParams>()


    fun link(view: View, size: Int = 1, callback:((View)->Boolean)? = null){
        // Callback views get no listener; they are re-read only on a linked text change or via
        // comparisonLinkView.
        if(callback != null){
            mLinkView.add(WatchLinkParams(WeakReference(view),size,callback))
        }else{
            // Without a callback, a non-TextView or a size of 0 or less is neither listened to nor
            // stored, so it never affects the result.
            if (view is TextView && size > 0) {
                view.addTextChangedListener(DefaultTextCallback { text, _, _, _ ->
                    if (text.toString().length >= size) {
                        val comparison = comparisonCall()
                        // A link type other than the two constants leaves the root unchanged.
                        if(mLinkType == LINK_ENABLE){
                            root.isEnabled = comparison
                        }else if(mLinkType == LINK_SELECT){
                            root.isSelected = comparison
                        }
                    } else {
                        if(mLinkType == LINK_ENABLE){
                            root.isEnabled = false
                        }else if(mLinkType == LINK_SELECT){
                            root.isSelected = false
                        }
                    }
                })

                mLinkView.add(WatchLinkParams(WeakReference(view),size,callback))
            }
        }

    }

    internal fun comparisonCall():Boolean{
        // Does not stop at the first failure, so every callback runs. Example: one callback
        // returning true plus a size-3 TextView holding "ab" gives false.
        var isComparison = true
        for (it in mLinkView) {
            val child = it.view.get()
            if(child!= null){
                val cb = it.callback
                if(cb != null){
                    val call = cb(child)
                    if(!call){
                        isComparison = false
                    }
                }else{
                    if (child is TextView) {
                        if (child.text.toString().length < it.size) {
                            isComparison = false
                        }
                    }
                }
            }
        }
        return isComparison
    }

    fun comparisonLinkView(){
        if(mLinkType == LINK_SELECT){
            root.isSelected = comparisonCall()
        }else if(mLinkType == LINK_ENABLE){
            root.isEnabled = comparisonCall()
        }
    }
}
