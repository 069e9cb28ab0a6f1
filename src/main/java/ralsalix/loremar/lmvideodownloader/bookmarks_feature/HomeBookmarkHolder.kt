/*
 * Builds the cell holder for either layout. The new layout inflates home_bookmark_item_ab and
 * binds it with HomeBookmarkItemBinding, so it must contain the view ids that binding expects or
 * bind fails; otherwise the binding's own layout is inflated. Both inflate without attaching,
 * which leaves attaching to the RecyclerView.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ralsalix.loremar.lmvideodownloader.R
import ralsalix.loremar.lmvideodownloader.databinding.HomeBookmarkItemBinding

class HomeBookmarkHolder(val binding: HomeBookmarkItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun createViewHolder(parent: ViewGroup, isNewUi: Boolean): HomeBookmarkHolder {
            return HomeBookmarkHolder(
                if (isNewUi) {
                    HomeBookmarkItemBinding.bind(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.home_bookmark_item_ab, parent, false)
                    )
                } else
                    HomeBookmarkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            )
        }
    }
}
