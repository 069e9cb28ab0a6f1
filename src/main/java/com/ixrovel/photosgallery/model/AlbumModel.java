/*
 * Mutable holder for one album in album lists: counts, cover and thumbnail locations, bucket name,
 * path, key, title and last-modified time, set and read through public fields and accessors. The
 * two comparators in this package sort lists of it by dateModified or by bucket name.
 */
package com.ixrovel.photosgallery.model;

import android.text.TextUtils;

public class AlbumModel {
    public int imageCount = 0;
    public long albumId;
    public long lastModified = 0L;
    public String coverUri;

    private String bucketName;
    private String path;
    private String thumbnailPath;
    private String albumKey;

    public int count;
    private String title;
    public Long dateModified;

    public Long getDateModified() {
        return dateModified;
    }

    public String getTitle() {
        // A null or empty title falls back to imageCount as text, so 12 images and no title give
        // "12".
        if(TextUtils.isEmpty(title)) {
            return imageCount + "";
        } else {
            return this.title;
        }
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public String getPath() {
        return this.path;
    }

    public String getAlbumKey() {
        return this.albumKey;
    }

    public void setDateModified(Long dateModified) {
        this.dateModified = dateModified;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbumKey(String albumKey) {
        this.albumKey = albumKey;
    }
}
