/*
 * Stores a cross-promotion AppDataResponse as Gson JSON under one key in a private preferences
 * file and reads it back, and also writes Long values to that file. saveAppData and getAppData use
 * the same file and key, so a read returns data only after a save has committed.
 */
package com.ixrovel.themelibrary.crosspromotion

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SharedPreferenceHelper {


    companion object {

        fun getAppData(context: Context): AppDataResponse? {
            val prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)
            // With no stored entry, the method returns null without parsing anything.
            if (prefs.contains("CROSS_PROMOTION_API_KEY")) {
                val jsonString = prefs.getString("CROSS_PROMOTION_API_KEY", "null")
                return Gson().fromJson(jsonString, AppDataResponse::class.java)
            }
            return null
        }

        fun saveAppData(context: Context, response: AppDataResponse?) {
            try {
                val prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)
                val edit = prefs.edit()
                val toJson = Gson().toJson(response)
                edit.putString("CROSS_PROMOTION_API_KEY", toJson)
                // commit writes synchronously. A thrown error is swallowed, which leaves the
                // earlier stored value in place.
                edit.commit()
            } catch (e: Throwable) {
            }
        }
        fun setLongSharedPreference(context: Context, key: String?, value: Long?) {
            // The write runs later on an IO coroutine, so the caller returns before it finishes. A
            // null value fails at value!! and is silently ignored, so nothing is written.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val editor: SharedPreferences.Editor? =
                        context?.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)?.edit()
                    editor?.putLong(key, value!!)
                    editor?.commit()
                } catch (ignore: Throwable) {
                }
            }
        }
    }
}
