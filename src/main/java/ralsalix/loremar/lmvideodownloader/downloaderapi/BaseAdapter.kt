package ralsalix.loremar.lmvideodownloader.downloaderapi

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter whose rows are BaseHolders; subclasses make and fill them.
 */
abstract class BaseAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BaseHolder>(diffCallback) {

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseHolder

    abstract fun onBindHolder(holder: BaseHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder =
        onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseHolder, position: Int) =
        onBindHolder(holder, position)
}

open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context
        get() = itemView.context
}
