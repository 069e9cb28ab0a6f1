package com.ixrovel.themelibrary

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

object BroadcastUtils
{
    // Does nothing if any argument is null, and any registration error is swallowed.
    fun registerReceiver(context: Context?, broadcastReceiver: BroadcastReceiver?, intentFilter: IntentFilter?)
    {
        try {
            if (context == null) {
                return
            }
            if (broadcastReceiver == null) {
                return
            }
            if (intentFilter == null) {
                return
            }
            // Android 14 and above need an explicit export flag; receivers are registered as
            // not exported, so only this app and the system can reach them.
            if(ThemeUtils.isAndroid14OrAbove())
            {
                context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            }else{
                context.registerReceiver(broadcastReceiver, intentFilter)
            }
        }
        catch (e:Throwable){}

    }
}
