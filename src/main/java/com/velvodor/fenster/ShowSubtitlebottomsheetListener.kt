/*
 * Callback with one method, fired to show the subtitle bottom sheet.
 */
package com.velvodor.fenster

interface ShowSubtitlebottomsheetListener
{
   public  fun onShowSubtitleBottomSheet();
}
