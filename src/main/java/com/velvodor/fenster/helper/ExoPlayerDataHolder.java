package com.velvodor.fenster.helper;

import com.velvodor.fenster.model.VideoFileInfo;

import java.util.List;
import java.util.Map;

/**
 * Single holder of the list that the next player screen or service plays, and of the HTTP
 * request headers of a streamed list. Setting a list drops the headers of the previous one.
 */
public enum ExoPlayerDataHolder {
    INSTANCE;

    private List<VideoFileInfo> videoList;
    private Map<String, String> requestHeaders;

    @SuppressWarnings("unchecked")
    public static void setVideoList(List<? extends VideoFileInfo> list) {
        INSTANCE.videoList = (List<VideoFileInfo>) list;
        INSTANCE.requestHeaders = null;
    }

    public static List<VideoFileInfo> getVideoList() {
        return INSTANCE.videoList;
    }

    public static void setPlaylist(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static List<VideoFileInfo> getPlaylist() {
        return INSTANCE.videoList;
    }

    public static void setData(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static void setVideoFileList(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static void setVideoFileInfoList(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static void f(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static void g(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static void p(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static void q(List<? extends VideoFileInfo> list) {
        setVideoList(list);
    }

    public static void setRequestHeaders(Map<String, String> headers) {
        INSTANCE.requestHeaders = headers;
    }

    public static Map<String, String> getRequestHeaders() {
        return INSTANCE.requestHeaders;
    }

    /**
     * The text after the last dot of a file name, or "" when it has none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }
}
