/*
 * Callback interface with one method, onShowDownloadSheet, for showing the download sheet.
 */
package com.velvodor.fenster

interface showDownloadSheetListner
{
   public  fun onShowDownloadSheet();
}
