/*
 * Builds the row from scratch on every setBreadcrumb call, one text item per folder name, inside a
 * horizontally scrolling container. Each item's click handler holds the path built up to that name
 * and passes it to the listener, if one is set.
 */
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.simplemobiletools.commons.extensions.getBasePath
import com.simplemobiletools.commons.extensions.humanizePath

/**
 * Shows a path as a row of tappable folder names; a tap reports the folder's full path.
 */
class Breadcrumbs @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    /**
     * The single child of the scroll view; every item is added here.
     */
    private val itemsLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    var listener: BreadcrumbsListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(itemsLayout)
    }

    fun setBreadcrumb(fullPath: String) {
        // Clears the previous row so items do not pile up between calls.
        itemsLayout.removeAllViews()
        var currPath = fullPath.getBasePath(context)
        val dirs = context.humanizePath(fullPath).split("/").filter { it.isNotEmpty() }
        // 8 dp in pixels, for example 16 px at density 2, applied on all four sides of each item.
        val padding = (8 * resources.displayMetrics.density).toInt()
        dirs.forEachIndexed { index, dir ->
            if (index > 0) {
                // The first item stands for the base path itself, and each later name is appended
                // with one slash. If the base path is /a and the humanized text is X/b/c, the
                // items report /a, /a/b and /a/b/c.
                currPath = if (currPath.endsWith("/")) "$currPath$dir" else "$currPath/$dir"
            }

            // Copied to a val because the click lambdas would otherwise share the var and all
            // report the last path.
            val itemPath = currPath
            val item = MyTextView(context).apply {
                text = if (index == 0) dir else "> $dir"
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.breadcrumbClicked(itemPath) }
            }
            itemsLayout.addView(item)
        }
        // Posted so the scroll runs after the new items are laid out, which leaves the deepest
        // folder in view.
        post { fullScroll(FOCUS_RIGHT) }
    }

    interface BreadcrumbsListener {
        fun breadcrumbClicked(path: String)
    }
}
