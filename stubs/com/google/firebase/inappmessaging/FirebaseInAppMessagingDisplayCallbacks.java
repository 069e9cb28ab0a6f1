// Stand-in for Firebase In-App Messaging (not served): what a display component reports back about a message.
package com.google.firebase.inappmessaging;

import com.google.android.gms.tasks.Task;

public interface FirebaseInAppMessagingDisplayCallbacks {
    Task<Void> impressionDetected();
}
