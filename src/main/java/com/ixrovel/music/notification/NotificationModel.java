package com.ixrovel.music.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Payload of a push message, parsed by Gson from the "data" entry. Every field starts as an empty
 * string. Gson keeps that value when a key is absent because the class has a no-arg constructor,
 * but an explicit JSON null still yields null.
 */
public class NotificationModel implements Serializable {
    @SerializedName("title")
    public String title = "";

    @SerializedName("body")
    public String body = "";

    @SerializedName("big_image")
    public String bigImage = "";

    @SerializedName("landing_type")
    public String landingType = "";

    @SerializedName("landing_value")
    public String landingValue = "";

    @SerializedName("app_version")
    public String appVersion = "";

    @SerializedName("toolbar_title")
    public String toolbarTitle = "";

    @SerializedName("large_icon")
    public String largeIcon = "";

    @SerializedName("gradient_colors")
    public String gradientColors = "";

    public String getAppVersion() {
        return appVersion;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getBody() {
        return body;
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lists only the first six fields.
     */
    @Override
    public String toString() {
        return "NotificationModel{" +
                "title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", big_image='" + bigImage + '\'' +
                ", landing_type='" + landingType + '\'' +
                ", landing_value='" + landingValue + '\'' +
                ", app_version='" + appVersion + '\'' +
                '}';
    }
}
