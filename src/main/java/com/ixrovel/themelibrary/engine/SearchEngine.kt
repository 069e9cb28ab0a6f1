/*
 * Lists the selectable search engines; each entry carries a domain string, an icon drawable, a
 * display title and a color resource for its icon background. The dialog submits all entries in
 * declaration order, and the adapter tells the selected entry apart by enum equality.
 */
package com.ixrovel.themelibrary.engine

import androidx.fragment.app.Fragment
import com.ixrovel.themelibrary.R

enum class SearchEngine(val engineName: String, val src: Int,val title : String,val iconBgColor : Int) {
    GOOGLE("google.com", R.drawable.google_svg_setting,"Google",R.color.engine_bg_google),
    YAHOO("in.search.yahoo.com", R.drawable.yahoo_svg,"Yahoo",R.color.engine_bg_yahoo),
    BING("www.bing.com", R.drawable.bing_svg,"Bing",R.color.engine_bg_bing),
    DUCK_DUCK_GO("duckduckgo.com", R.drawable.duckduckgo_svg,"DuckDuckGo",R.color.engine_bg_duckduckgo),
    YANDEX("yandex.com", R.drawable.yandex_svg,"Yandex",R.color.engine_bg_yandex),
    BAIDU("www.baidu.com", R.drawable.baidu_svg,"Baidu",R.color.engine_bg_baidu),
    COCO_COCO("coccoc.com", R.drawable.coco_svg,"CocCoc",R.color.engine_bg_coccoc);

    /** Display name of the engine (same as [title]). */
    val label: String get() = title

    /** Domain searched through (same as [engineName]). */
    val host: String get() = engineName

    /** Icon drawable of the engine. */
    val iconRes: Int get() = src

    /** Color resource of the icon background. */
    val colorRes: Int get() = iconBgColor

    @JvmName("iconResource")
    fun getIconRes(): Int = src

    @JvmName("colorResource")
    fun getColorRes(): Int = iconBgColor

    companion object {
        /** The engine stored as the user's choice. */
        @JvmStatic
        fun engine(fragment: Fragment): SearchEngine = Engine.getSelectedEngine(fragment.context)
    }
}
