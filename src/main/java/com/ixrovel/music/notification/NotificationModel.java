/*
 * Holds one notification payload whose fields map to JSON keys through Gson SerializedName
 * annotations. It implements Serializable so the object can be passed as a whole.
 */
package com.ixrovel.music.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    /**
     * Every field starts as an empty string. When Gson builds the object through the no-argument
     * constructor, a key missing from the JSON reads as "" rather than null.
     */
    @SerializedName("title")
    public String title = "";

    @SerializedName("body")
    public String body = "";

    @SerializedName("big_image")
    public String big_image = "";

    @SerializedName("landing_type")
    public String landing_type = "";

    @SerializedName("landing_value")
    public String landing_value = "";

    @SerializedName("app_version")
    public String app_version = "";

    @SerializedName("toolbar_title")
    public String toolbar_title = "";

    @SerializedName("large_icon")
    public String large_icon = "";

    /**
     * This Java name differs from its JSON key gradient_colors, so the annotation is what binds
     * them.
     */
    @SerializedName("gradient_colors")
    public String gradientColors = "";

    public String getAppVersion() {
        return app_version;
    }

    public String getBigImage() {
        return big_image;
    }

    public String getBody() {
        return body;
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public String getLargeIcon() {
        return large_icon;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Lists only the first six fields and leaves out toolbar_title, large_icon and
        // gradientColors.
        return "NotificationModel{" +
                "title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", big_image='" + big_image + '\'' +
                ", landing_type='" + landing_type + '\'' +
                ", landing_value='" + landing_value + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }
}
