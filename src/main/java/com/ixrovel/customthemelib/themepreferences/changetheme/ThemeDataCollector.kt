/*
 * Collects theme data states from a flow and ignores any state that is still loading or has no
 * themes. For a usable state, it pushes the themes into ChangeAppTheme, resets seek progress to
 * zero, refreshes the views and shows the first of the owner's current themes.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.util.Log
import com.zenlalin.core_pulgin.plugins.reward.presentation.state.ThemeDataState
import kotlinx.coroutines.flow.FlowCollector

internal class ThemeDataCollector(private val owner: ChangeAppTheme) : FlowCollector<ThemeDataState> {
    override suspend fun emit(value: ThemeDataState) {
        handleThemeData(value)
    }

    private fun handleThemeData(state: ThemeDataState) {

        val defaultSeekProgress = 0L
        if (state.isLoading || state.themeList.isEmpty()) return

        owner.setThemeData(state.themeList)
        owner.setSeekProgress(defaultSeekProgress)
        owner.updateThemeViews()

        owner.showThemeAt(0, owner.getCurrentThemes())
        Log.d("getThemeData", "" + state.themeList)
    }
}
