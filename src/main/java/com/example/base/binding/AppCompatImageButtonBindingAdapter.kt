/*
 * Data-binding adapters that copy bound values straight onto views: an image resource id onto an
 * image button, a nullable string onto a button's tag or content description, and a pixel height
 * onto a linear layout. None of them keep state between calls.
 */
package com.example.base.binding

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.BindingAdapter

/**
 * app:srcRes="@{model::getImage}"
 */
@BindingAdapter("srcRes")
fun setImageRes(appCompatImageButton: AppCompatImageButton, changeSrc: Int) {
    appCompatImageButton.setImageResource(changeSrc)
}

/**
 * app:setTagGone="@{model.getPosition()}"
 */
@BindingAdapter("setTagGone")
fun setIconText(appCompatImageButton: AppCompatImageButton, tag: String?) {
    appCompatImageButton.tag = tag
}

/**
 * app:setLayoutHeight="@{isLoading}"
 */
@BindingAdapter("setLayoutHeight")
fun setLayoutHeight(layout: LinearLayout, height: Int) {
    // The existing params object is changed and then assigned back, because setting layoutParams
    // is what asks the view to lay out again. The layout must already have params, since the
    // non-null declaration throws if they are missing.
    val layoutParams: ViewGroup.LayoutParams = layout.layoutParams
    layoutParams.height = height
    layout.layoutParams = layoutParams
}

@BindingAdapter("contentDescriptionText")
fun setContentDescriptionText(appCompatImageButton: AppCompatImageButton, text: String?) {
    appCompatImageButton.contentDescription = text
}
