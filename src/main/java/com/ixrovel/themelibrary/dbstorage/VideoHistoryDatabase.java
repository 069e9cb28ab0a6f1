/*
 * Entity for one video history entry, with a private id and public fields that each have a getter
 * and setter. Fields can be set directly or through setters; both change the same state.
 */
package com.ixrovel.themelibrary.dbstorage;

public class VideoHistoryDatabase {

    /**
     * Boxed key that stays null until set, separate from row_ID.
     */
    private Long id;

    /**
     * Primitive, so it is 0 when an instance comes from the no-argument constructor.
     */
    public long row_ID;

    public String folder_path;

    public String folder_name;

    public String file_path;

    public String file_name;

    /**
     * Primitives default to 0 when not set; the code gives no unit for them.
     */
    public  long createdTime;

    public  long playingTime;

    public boolean isDirectory;

    public boolean isYoutubeVideo;

    public boolean isNonYoutubeOnline;

    /**
     * Boxed, so null is possible and distinct from 0, as for video_size and video_duration.
     */
    public Long lastPlayedDuration;

    /**
     * Default to the empty string only with the no-argument constructor; the full constructor
     * assigns whatever it is given, null included.
     */
    public String newTag = "";
    public String resolution = "";

    public Long video_size;

    public Long video_duration;

    public String recentTag = "";

    /**
     * Assigns every field in declaration order; the arguments for the three String tags replace
     * their empty-string defaults.
     */
    public VideoHistoryDatabase(Long id, long row_ID, String folder_path, String folder_name,
            String file_path, String file_name, long createdTime, long playingTime,
            boolean isDirectory, boolean isYoutubeVideo, boolean isNonYoutubeOnline,
            Long lastPlayedDuration, String newTag, String resolution, Long video_size,
            Long video_duration, String recentTag) {
        this.id = id;
        this.row_ID = row_ID;
        this.folder_path = folder_path;
        this.folder_name = folder_name;
        this.file_path = file_path;
        this.file_name = file_name;
        this.createdTime = createdTime;
        this.playingTime = playingTime;
        this.isDirectory = isDirectory;
        this.isYoutubeVideo = isYoutubeVideo;
        this.isNonYoutubeOnline = isNonYoutubeOnline;
        this.lastPlayedDuration = lastPlayedDuration;
        this.newTag = newTag;
        this.resolution = resolution;
        this.video_size = video_size;
        this.video_duration = video_duration;
        this.recentTag = recentTag;
    }

    /**
     * Leaves the tag strings empty, the boxed fields null and the primitive fields 0 or false.
     */
    public VideoHistoryDatabase() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRow_ID() {
        return this.row_ID;
    }

    public void setRow_ID(long row_ID) {
        this.row_ID = row_ID;
    }

    public String getFolder_path() {
        return this.folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public String getFolder_name() {
        return this.folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getFile_path() {
        return this.file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return this.file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getPlayingTime() {
        return this.playingTime;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    /**
     * Boolean getters use the get prefix with the field name, as getIsDirectory for isDirectory,
     * not the usual is prefix.
     */
    public boolean getIsDirectory() {
        return this.isDirectory;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public boolean getIsYoutubeVideo() {
        return this.isYoutubeVideo;
    }

    public void setIsYoutubeVideo(boolean isYoutubeVideo) {
        this.isYoutubeVideo = isYoutubeVideo;
    }

    public boolean getIsNonYoutubeOnline() {
        return this.isNonYoutubeOnline;
    }

    public void setIsNonYoutubeOnline(boolean isNonYoutubeOnline) {
        this.isNonYoutubeOnline = isNonYoutubeOnline;
    }

    public Long getLastPlayedDuration() {
        return this.lastPlayedDuration;
    }

    public void setLastPlayedDuration(Long lastPlayedDuration) {
        this.lastPlayedDuration = lastPlayedDuration;
    }

    public String getNewTag() {
        return this.newTag;
    }

    public void setNewTag(String newTag) {
        this.newTag = newTag;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public Long getVideo_size() {
        return this.video_size;
    }

    public void setVideo_size(Long video_size) {
        this.video_size = video_size;
    }

    public Long getVideo_duration() {
        return this.video_duration;
    }

    public void setVideo_duration(Long video_duration) {
        this.video_duration = video_duration;
    }

    public String getRecentTag() {
        return this.recentTag;
    }

    public void setRecentTag(String recentTag) {
        this.recentTag = recentTag;
    }

}
