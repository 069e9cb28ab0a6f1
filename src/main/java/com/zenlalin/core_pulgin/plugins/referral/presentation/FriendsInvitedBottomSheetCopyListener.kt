/*
 * Copies the text of a referenced TextView to the clipboard once the touch animation on the copy
 * control finishes.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity
import android.widget.TextView
import com.zenlalin.core_pulgin.core.base.extention.copyToClipboard
import com.zenlalin.core_pulgin.core.listeners.TouchAnimationListener
import kotlin.jvm.internal.Ref

class FriendsInvitedBottomSheetCopyListener : TouchAnimationListener() {

    lateinit var activity: Activity
    lateinit var textViewRef: Ref.ObjectRef<*>

    override fun onAnimationFinished() {
        // Both lateinit fields must be set first; the referenced element must be a TextView or the
        // cast throws, and surrounding whitespace is trimmed before copying.
        activity.copyToClipboard((textViewRef.element as TextView).text.toString().trim())
    }

}
