/*
 * Activity extension functions that show an error, normal or warning Toasty toast, or a plain
 * platform Toast. Each one does nothing when ThemeUtils reports the activity as no longer alive or
 * when the message is null or empty. Any Throwable thrown while showing is caught and dropped, so
 * callers never see a failure.
 */
@file:JvmName("ActivityKt")

package com.ixrovel.music

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast

import com.ixrovel.themelibrary.ThemeUtils

import es.dmoral.toasty.Toasty

fun Activity.showErrorToast(msg:String?){
    try {
        if (ThemeUtils.isActivityAlive(this)){
            if (!TextUtils.isEmpty(msg)){
                // Here msg!! cannot throw, because TextUtils.isEmpty returning false has already
                // ruled out null.
                Toasty.error(this,msg!!).show()
            }
        }
    }catch (ex:Throwable){
    }
}

fun Activity.showNormalToast(msg:String?,length:Int){
    try {
        if (ThemeUtils.isActivityAlive(this)){
            if (!TextUtils.isEmpty(msg)){
                Toasty.normal(this,msg!!,length).show()
            }
        }
    }catch (ex:Throwable){
    }
}

fun Activity.showWarningToast(msg:String?){
    try {
        if (ThemeUtils.isActivityAlive(this)){
            if (!TextUtils.isEmpty(msg)){
                Toasty.warning(this,msg!!).show()
            }
        }
    }catch (ex:Throwable){
    }
}


fun Activity.showToast(msg:String?,length:Int){
    try {
        if (ThemeUtils.isActivityAlive(this)){
            if (!TextUtils.isEmpty(msg)){
                Toast.makeText(this,msg,length).show()
            }
        }
    }catch (ex:Throwable){
    }
}
