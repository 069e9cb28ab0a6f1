/*
 * Implements Firebase's in-app message click callback with an empty body, so reported clicks
 * trigger nothing here.
 */
package com.ixrovel.music

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class MyFirebaseInAppMessagingClickListener : FirebaseInAppMessagingClickListener {
    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        // Clicks are not handled here
    }
}
