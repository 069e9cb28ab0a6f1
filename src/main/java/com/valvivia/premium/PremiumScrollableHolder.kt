/*
 * Holds a row's view binding so the adapter can bind by its concrete class.
 */
package com.valvivia.premium

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class PremiumScrollableHolder(
    val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root)
