/*
 * Gives the cast button its chooser and controller dialog fragments, both drawn in one fixed
 * AppCompat dialog theme. The factory picks the style from darkTheme once and stores its id in
 * each new fragment's arguments. Each fragment reads the id back when it builds its dialog and
 * wraps the given context in that theme.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

/**
 * Cast route dialogs in the app's light or dark dialog theme (the cast button's default dialogs
 * follow the system theme instead).
 */
class ThemeableMediaRouteDialogFactory(context: Context, private val darkTheme: Boolean) : MediaRouteDialogFactory() {

    /**
     * This is resolved once per factory, and both fragment kinds get this same id, so the chooser
     * and the controller always match.
     */
    private val themeRes: Int =
        if (darkTheme) androidx.appcompat.R.style.Theme_AppCompat_Dialog else androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog

    /**
     * The theme travels in the arguments bundle rather than a field because arguments survive when
     * the system recreates the fragment, and a field set here would not.
     */
    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment =
        ThemedChooserFragment().also { it.arguments = Bundle().apply { putInt(ARG_THEME, themeRes) } }

    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment =
        ThemedControllerFragment().also { it.arguments = Bundle().apply { putInt(ARG_THEME, themeRes) } }

    /**
     * This is a nested class rather than an inner one, so the system can rebuild it through its
     * no-argument constructor.
     */
    class ThemedChooserFragment : MediaRouteChooserDialogFragment() {
        override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
            // With no arguments, the theme id falls back to 0.
            val theme = arguments?.getInt(ARG_THEME) ?: 0
            return MediaRouteChooserDialog(ContextThemeWrapper(context, theme))
        }
    }

    class ThemedControllerFragment : MediaRouteControllerDialogFragment() {
        override fun onCreateControllerDialog(context: Context, savedInstanceState: Bundle?): MediaRouteControllerDialog {
            val theme = arguments?.getInt(ARG_THEME) ?: 0
            return MediaRouteControllerDialog(ContextThemeWrapper(context, theme))
        }
    }

    private companion object {
        const val ARG_THEME = "arg_theme"
    }
}
