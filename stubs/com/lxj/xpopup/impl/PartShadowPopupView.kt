// Stand-in for XPopup (com.lxj.xpopup), not served: a popup body that inflates the layout getImplLayoutId() names
// into popupImplView when it is first attached, then calls onCreate().
package com.lxj.xpopup.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * In this stub it extends FrameLayout directly, so the show() and dismiss() that XPopup's
 * BasePopupView provides are absent.
 */
open class PartShadowPopupView(context: Context) : FrameLayout(context) {

    lateinit var popupImplView: View

    private var created = false

    protected open fun getImplLayoutId(): Int = 0

    protected open fun onCreate() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (created) return
        created = true
        popupImplView = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        addView(popupImplView)
        onCreate()
    }
}
