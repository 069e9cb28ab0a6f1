/*
 * A plain ScrollView subclass that adds no behaviour of its own.
 */
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ScrollView(context, attrs, defStyle)
