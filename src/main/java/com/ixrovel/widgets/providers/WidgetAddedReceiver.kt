/*
 * Logs each broadcast it receives and shows a short toast with a string from the theme library,
 * without reading the intent.
 */
package com.ixrovel.widgets.providers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.ixrovel.themelibrary.R

class WidgetAddedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("WidgetAddedReceiver", "Widget added event received")
        Toast.makeText(context, R.string.widget_added_successfully, Toast.LENGTH_SHORT).show()
    }
}
