/*
 * Builds the fixed list of filter cards that FilterAdapter shows and applies the remote HDR config
 * to it. Each call creates fresh FilterDataClass objects, so setting isFree here cannot change a
 * list returned earlier. Card order is fixed, and index 0 is the NONE card, which the adapter
 * treats as the original slot and the config loop skips. With a config, free flags come from its
 * index list and the remaining trial time from HdrTrialTimeStore; without one, the built-in flags
 * stand.
 */
package com.example.common_player

import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.VideoFilter
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl

class GetHDRFilterDataUseCase {

    /**
     * Returns the cards, the remaining trial ms and the show-dialog flag (both null when there is
     * no HDR config). appContext must be set or the !! throws.
     */
    fun createFilterData(): Triple<List<FilterDataClass>, Long?, Boolean?>? {
        val context = ThemeAppContextImpl.appContext!!
        // FilterAdapter reads these heights only for the old layout: 120 dp for the Original,
        // Ultra Clear and Arctic Blue cards, and 160 dp for the rest.
        val originalHeight = ChromeCastUtils.instance.dpToPx(120f, ThemeAppContextImpl.appContext!!).toInt()
        val otherHeight = ChromeCastUtils.instance.dpToPx(160f, ThemeAppContextImpl.appContext!!).toInt()
        // Must stay first: FilterAdapter shows its icon only at position 0, and the free-flag loop
        // starts at 1, so this card stays free.
        val within24 = FilterDataClass(
            VideoFilter.NONE,
            context.getString(com.ixrovel.themelibrary.R.string.original),
            R.drawable.empty_ic,
            false,
            true,
            originalHeight
        )

        // The built-in flag is free; a config replaces it with whether index 1 is in its list.
        val div = FilterDataClass(
            VideoFilter.AI_ENHANCER,
            context.getString(com.ixrovel.themelibrary.R.string.ai_enhancer),
            R.drawable.ai_enhancer,
            false,
            true,
            otherHeight
        )
        // A built-in paid card; a config can make it free by listing index 2.
        val filter01 = FilterDataClass(
            VideoFilter.HDR,
            context.getString(com.ixrovel.themelibrary.R.string.hdr),
            R.drawable.hdr,
            false,
            false,
            otherHeight
        )
        val filter02 = FilterDataClass(
            VideoFilter.CLEAR,
            context.getString(com.ixrovel.themelibrary.R.string.clear),
            R.drawable.clear,
            false,
            false,
            otherHeight
        )
        val filter03 = FilterDataClass(
            VideoFilter.ULTRA_CLEAR,
            context.getString(com.ixrovel.themelibrary.R.string.ultra_clear),
            R.drawable.ultra_clear,
            false,
            false,
            originalHeight
        )
        val filter04 = FilterDataClass(
            VideoFilter.ARCTIC_BLUE,
            context.getString(com.ixrovel.themelibrary.R.string.arctic_blue),
            R.drawable.arctic_blue,
            false,
            false,
            originalHeight
        )
        val filter06 = FilterDataClass(
            VideoFilter.VIVID,
            context.getString(com.ixrovel.themelibrary.R.string.vivid),
            R.drawable.vivid,
            false,
            true,
            otherHeight
        )
        val filter07 = FilterDataClass(
            VideoFilter.WARM_GLOW,
            context.getString(com.ixrovel.themelibrary.R.string.warm_glow),
            R.drawable.warm_glow,
            false,
            false,
            otherHeight
        )
        val filter08 = FilterDataClass(
            VideoFilter.CINEMATIC,
            context.getString(com.ixrovel.themelibrary.R.string.cinematic),
            R.drawable.cinematic,
            false,
            false,
            otherHeight
        )
        val filter09 = FilterDataClass(
            VideoFilter.NOIR,
            context.getString(com.ixrovel.themelibrary.R.string.noir),
            R.drawable.noir,
            false,
            true,
            otherHeight
        )
        val filter10 = FilterDataClass(
            VideoFilter.NIGHT_MODE,
            context.getString(com.ixrovel.themelibrary.R.string.night_mode),
            R.drawable.night_mode,
            false,
            true,
            otherHeight
        )
        val filter12 = FilterDataClass(
            VideoFilter.DREAMY,
            context.getString(com.ixrovel.themelibrary.R.string.dreamy),
            R.drawable.dreamy,
            false,
            true,
            otherHeight
        )
        val filter13 = FilterDataClass(
            VideoFilter.RETRO_VHS,
            context.getString(com.ixrovel.themelibrary.R.string.retro_vhs),
            R.drawable.retro,
            false,
            true,
            otherHeight
        )
        val filter14 = FilterDataClass(
            VideoFilter.NEON_NIGHTS,
            context.getString(com.ixrovel.themelibrary.R.string.neon_nights),
            R.drawable.neon_nights,
            false,
            true,
            otherHeight
        )
        val filter16 = FilterDataClass(
            VideoFilter.FILM_GRAIN,
            context.getString(com.ixrovel.themelibrary.R.string.film_grain),
            R.drawable.film_grain,
            false,
            true,
            otherHeight
        )
        // List order fixes the indices the config refers to: 0 Original, 1 AI Enhancer, 2 HDR, 3
        // Clear, 4 Ultra Clear, 5 Arctic Blue, 6 Vivid, and so on up to 14 Film Grain.
        val fdcs = java.util.ArrayList(
            listOf(
                within24,
                div,
                filter01,
                filter02,
                filter03,
                filter04,
                filter06,
                filter07,
                filter08,
                filter09,
                filter10,
                filter12,
                filter13,
                filter14,
                filter16,
            )
        )

        val d = RemotConfigUtils.getHdrFilterConfig()
        if (d != null) {
            val freeIndices = d.freeFilterIndices
            // Every card after the first is overwritten, not merged: freeIndices [2, 6] makes HDR
            // and Vivid free and AI Enhancer paid, and a null list makes all of them paid.
            for (i in 1 until fdcs.size) {
                fdcs[i].isFree = freeIndices != null && freeIndices.contains(i)
            }
            // Remaining time is the config's minutes in ms minus stored usage, floored at 0; e.g.
            // 30 minutes with 10 used gives 1,200,000 ms, and a zero or missing limit gives 0.
            val remainingMs = HdrTrialTimeStore.getRemainingMs(d)
            // showDialog is passed through from the config unchanged.
            return Triple(fdcs, remainingMs, d.showDialog)
        }
        // Without a remote config the cards keep their built-in free flags and there is no trial.
        return Triple(fdcs, null, null)
    }
}
