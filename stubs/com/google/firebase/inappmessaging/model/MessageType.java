// Stand-in for Firebase In-App Messaging (not served): the layouts a message can ask for.
package com.google.firebase.inappmessaging.model;

public enum MessageType {
    UNSUPPORTED, MODAL, IMAGE_ONLY, BANNER, CARD
}
