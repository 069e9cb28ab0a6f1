package com.velvodor.fenster.videodata;

import com.velvodor.fenster.util.YoutubeURLParser;

import java.util.ArrayList;
import java.util.List;

public class VideoUtils {

    /**
     * The items of videos at the given positions, in the order of the positions. Positions out of
     * range are skipped.
     */
    public static List getSelectedVideos(List positions, List videos) {
        List selected = new ArrayList();
        if (positions == null || videos == null) {
            return selected;
        }
        for (Object position : positions) {
            int index = (Integer) position;
            if (index >= 0 && index < videos.size()) {
                selected.add(videos.get(index));
            }
        }
        return selected;
    }

    /**
     * The video id of a YouTube link, or "".
     */
    public static String b(String url) {
        return YoutubeURLParser.parseVideoId(url);
    }
}
