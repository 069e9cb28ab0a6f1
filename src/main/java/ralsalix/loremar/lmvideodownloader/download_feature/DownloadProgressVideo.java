package ralsalix.loremar.lmvideodownloader.download_feature;

import java.io.Serializable;

/**
 * One entry of the download queue (downloads.dat). The fields are the download intent's extras:
 * link, name, type (the extension), size, page, chunked and website, plus what the finished file
 * needs (path, fileName, oldPath) and the headers of a browser download.
 */
public class DownloadProgressVideo implements Serializable {
    public String size;
    public String type;
    public String link;
    public String name;
    public String page;
    public boolean chunked;
    public String website;
    public String thumbnail;
    public String fileType;
    public boolean hidden;
    public String path;
    public String fileName;
    public String oldPath;
    public String suggestedName;
    public String audioUrl;
    public String userAgent;
    public String referer;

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
    public Boolean isFinished;
}
