/*
 * Wraps any view binding for the adapter and exposes the root view's context.
 */
package com.valvivia.premium

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ProductHolder(val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val context: Context
        get() = binding.root.context
}
