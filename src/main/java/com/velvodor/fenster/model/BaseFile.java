/*
 * Base of the scanned media items. It holds the item's list position, its duplicate count, its
 * FileInfo and the flag telling whether a duplicate scan built it. The @SerializedName keys name
 * the fields for Gson, and both classes are Serializable, so an item can be written together with
 * its FileInfo. FileInfo carries the media facts of one file, and its equals and hashCode let it
 * act as a map key that groups matching files.
 */
package com.velvodor.fenster.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseFile extends StatusMediaType implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("position")
    int position;

    @SerializedName("count")
    int count;

    @SerializedName("file_info")
    FileInfo fileInfo;

    protected boolean findDuplicate;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Raises count by one; each item builder in RootHelper calls it once per built item.
     */
    public void increment() {
        count++;
    }

    public void setFindDuplicate(boolean findDuplicate) {
        this.findDuplicate = findDuplicate;
    }

    public boolean isFindDuplicate() {
        return findDuplicate;
    }

    /** How many copies of this file the duplicate scan found (1 for a file without copies). */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static class FileInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        int width;
        int height;
        long size;
        long duration;
        long bitrate;
        int mediaType;

        public FileInfo(int width, int height, long size, long duration, long bitrate, int mediaType) {
            this.width = width;
            this.height = height;
            this.size = size;
            this.duration = duration;
            this.bitrate = bitrate;
            this.mediaType = mediaType;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getSize() {
            return size;
        }

        public long getDuration() {
            return duration;
        }

        public long getBitrate() {
            return bitrate;
        }

        public int getMediaType() {
            return mediaType;
        }

        /**
         * Two files with the same frame size, length, duration and bitrate count as duplicates.
         */
        @Override
        public boolean equals(Object obj) {
            // This also rejects null. mediaType is not compared, so files of different media types
            // can still match.
            if (!(obj instanceof FileInfo)) {
                return false;
            }
            FileInfo info = (FileInfo) obj;
            return info.width == width && info.height == height && info.size == size
                    && info.duration == duration && info.bitrate == bitrate;
        }

        @Override
        public int hashCode() {
            // The hash uses the same fields as equals, so equal infos hash alike. Java precedence
            // reads this as 13 ^ (duration*37 + ((width+height) ^ 21) + bitrate + size). For width
            // 2, height 3, duration 1 and zero size and bitrate: 37 + (5 ^ 21 = 16) = 53, and 13 ^
            // 53 = 56.
            return (int) (13L ^ duration * 37L + (width + height ^ 21) + (bitrate + size));
        }
    }
}
