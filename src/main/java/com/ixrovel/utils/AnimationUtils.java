/*
 * Loads the library's fade-in animation resource for a given activity, using Android's animation
 * loader.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.view.animation.Animation;

import com.ixrovel.themelibrary.R;

public class AnimationUtils {

    public static Animation loadFadeInAnimation(Activity activity) {
        return android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.fade_in);
    }
}
