package ralsalix.loremar.lmvideodownloader.download_feature;

import java.io.Serializable;

/**
 * One finished download as kept in completed.dat, and an entry of the older downloads.dat queue.
 */
public class DownloadVideo implements Serializable {
    public String size;
    public String type;
    public String link;
    public String name;
    public String title;
    public String page;
    public String website;
    public String filePath;
    public String fileName;
    public boolean chunked;
    public String oldPath;
    public String suggestedName;

    public String url;
    public String ext;
    public String iconUrl;
    public String length;
    public String customPath;
    public String pageInfo;
    public String hostInfo;
    public boolean isAudio;
    public String resolution;
    public String mediaInfo;
}
