/*
 * A media-route chooser dialog fragment that builds its dialog with the CastChooserDialogTheme
 * style instead of the default theme.
 */
package com.velvodor.fenster.cromecast

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import com.velvodor.fenster.R

class ThemeableMediaRouterChooserDialogFragment : MediaRouteChooserDialogFragment() {
    override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
        return MediaRouteChooserDialog(context, R.style.CastChooserDialogTheme)
    }
}
