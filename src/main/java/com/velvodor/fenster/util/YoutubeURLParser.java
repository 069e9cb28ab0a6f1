/*
 * Pulls an 11-character video id out of a YouTube link. Short youtu.be links take the last path
 * segment, while youtube.com links take the v query parameter or else the segment after embed,
 * shorts, live or v. The candidate must then match VIDEO_ID, so a link with a longer or shorter id
 * also gives "".
 */
package com.velvodor.fenster.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeURLParser {

    private static final Pattern VIDEO_ID = Pattern.compile("^[A-Za-z0-9_-]{11}$");

    /**
     * The 11-character video id of a youtu.be, watch, embed, shorts or live link, or "" when the
     * text is no such link.
     */
    public static String parseVideoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        if (host == null) {
            return "";
        }
        String candidate = null;
        if (host.endsWith("youtu.be")) {
            candidate = uri.getLastPathSegment();
        } else if (host.endsWith("youtube.com")) {
            candidate = uri.getQueryParameter("v");
            // The path needs at least two segments; "/embed" with nothing after it falls through
            // to "".
            if (candidate == null && uri.getPathSegments().size() >= 2) {
                String first = uri.getPathSegments().get(0);
                if (first.equals("embed") || first.equals("shorts") || first.equals("live") || first.equals("v")) {
                    candidate = uri.getPathSegments().get(1);
                }
            }
        }
        if (candidate == null) {
            return "";
        }
        Matcher matcher = VIDEO_ID.matcher(candidate);
        return matcher.matches() ? candidate : "";
    }
}
