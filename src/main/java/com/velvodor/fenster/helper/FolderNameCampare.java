/*
 * Orders folders by name ignoring case, in descending order because p2 is compared with p1; any
 * exception, such as a null name, is logged and the pair counts as equal.
 */
package com.velvodor.fenster.helper;

import com.velvodor.fenster.model.VideoFolderinfo;
import com.ixrovel.themelibrary.MyLogsKt;

import java.util.Comparator;

public class FolderNameCampare implements Comparator<VideoFolderinfo> {
    @Override
    public int compare(VideoFolderinfo p1, VideoFolderinfo p2) {
        try {
            return p2.folderName.toLowerCase().compareTo(p1.folderName.toLowerCase());
        } catch (Exception e) {
            MyLogsKt.logThrowable(e);
        }
        return 0;
    }
}
