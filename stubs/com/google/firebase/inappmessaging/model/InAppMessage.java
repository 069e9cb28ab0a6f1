// Stand-in for Firebase In-App Messaging (not served): a campaign message (none is delivered here).
package com.google.firebase.inappmessaging.model;

public abstract class InAppMessage {
    public abstract MessageType getMessageType();

    public abstract Action getAction();

    public abstract ImageData getImageData();

    public abstract Text getTitle();

    public abstract Text getBody();
}
