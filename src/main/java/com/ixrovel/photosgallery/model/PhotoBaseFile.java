/*
 * Serializable media record carrying a position, a count and optional file metadata, with JSON
 * field names fixed by SerializedName. increment raises count by one, and findDuplicate is a flag
 * that is only ever set from outside.
 */
package com.ixrovel.photosgallery.model;

import com.google.gson.annotations.SerializedName;
import com.velvodor.fenster.model.StatusMediaType;

import java.io.Serializable;

public class PhotoBaseFile extends StatusMediaType implements Serializable {


    private static final long serialVersionUID = 1L;
    @SerializedName("position")
    int position;

    @SerializedName("count")
    int count;

    @SerializedName("file_info")
    FileInfo fileInfo;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void increment() {
        count++;
    }

    protected boolean findDuplicate;


    public void setFindDuplicate(boolean findDuplicate) {
        this.findDuplicate = findDuplicate;
    }

    @SerializedName("file_hash")
    String fileHash;

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public static class FileInfo implements Serializable {

        int width;
        int height;
        long dateTaken;
        long modifiedDate;
        int orientation;
        long size;

        /**
         * modifiedDate and size are not set here and stay 0 unless they are assigned elsewhere.
         */
        public FileInfo(int width, int height, long dateTaken, int orientation) {
            this.width = width;
            this.height = height;
            this.dateTaken = dateTaken;
            this.orientation = orientation;
        }


        /**
         * Orientation is ignored, so two infos that differ only in orientation are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof FileInfo)) {
                return false;
            }
            FileInfo info = (FileInfo) obj;
            return info.width == width && info.height == height && info.dateTaken == dateTaken &&
                    info.modifiedDate == modifiedDate && info.size == size;
        }

        /**
         * Uses the same fields as equals, which keeps equal objects at equal hashes. By operator
         * precedence this is 13 ^ (dateTaken*37 + ((width+height) ^ 21) + modifiedDate + size),
         * cut to int; for width 2, height 3 and zeros elsewhere: 5 ^ 21 = 16, then 13 ^ 16 = 29.
         */
        @Override
        public int hashCode() {
            return (int) (13L ^ dateTaken * 37L + (width + height ^ 21) + (modifiedDate + size));
        }
    }
}
