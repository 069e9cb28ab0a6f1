/*
 * Copies the trimmed text of a referenced TextView to the clipboard when the touch animation
 * finishes.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity
import android.widget.TextView

import com.zenlalin.core_pulgin.core.base.extention.copyToClipboard
import com.zenlalin.core_pulgin.core.listeners.TouchAnimationListener

import kotlin.jvm.internal.Ref

class FriendsInvitedCopyTouchAnimationListener : TouchAnimationListener() {

    lateinit var activity: Activity
    /**
     * Both fields must be set before the animation ends, and element must hold a TextView.
     */
    lateinit var textRef: Ref.ObjectRef<*>

    override fun onAnimationFinished() {
        activity.copyToClipboard((textRef.element as TextView).text.toString().trim())
    }
}
