/*
 * Holds one media entry, read either from a MediaStore row or from a file listing, with its row
 * id, file path, MIME type, dates, orientation, size and display tags. Equality follows the
 * findDuplicate flag set on the inherited PhotoBaseFile state. When it is set, equals and hashCode
 * both use the file hash; otherwise both use the path compared without case, so the pair agree in
 * either mode. Size, tags, selection and uri are not final and can change after construction.
 */
package com.ixrovel.photosgallery.mediadatastore;

import com.ixrovel.photosgallery.model.PhotoBaseFile;

import java.io.Serializable;

public class MediaStoreData extends PhotoBaseFile implements Serializable {
    public final long rowId;
    public final String path;
    public final String mimeType;
    /**
     * Boxed so that getDateModified can feed Long.compareTo in date sorts; the loader passes
     * milliseconds here.
     */
    public final Long dateModified;
    public final int orientation;
    public final long dateTaken;
    public final String dateTakenText;
    public long size;
    public String newTag;
    public String displayName;
    public String secondaryTag;
    public boolean selected;
    public String uri;
    public enum Type {
        VIDEO,
        IMAGE
    }

    /**
     * The uri field stays null in this constructor.
     */
    public MediaStoreData(long rowId,String path, long size, String mimeType, long dateTaken, long dateModified, int orientation, String dateTakenText, String newTag, String displayName, String secondaryTag) {
        this.rowId = rowId;
        this.path = path;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
        this.orientation = orientation;
        this.dateTaken = dateTaken;
        this.dateTakenText = dateTakenText;
        this.size = size;
        this.newTag = newTag;
        this.displayName = displayName;
        this.secondaryTag = secondaryTag;
    }

    /**
     * displayName and secondaryTag stay null.
     */
    public MediaStoreData(long rowId, String path, long size, String mimeType, long dateTaken,long dateModified, int orientation, String dateTakenText, String newTag, String uri) {
        this.rowId = rowId;
        this.path = path;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
        this.orientation = orientation;
        this.dateTaken = dateTaken;
        this.dateTakenText = dateTakenText;
        this.size = size;
        this.newTag = newTag;
        this.uri = uri;
    }

    /**
     * Leaves uri, displayName and secondaryTag null.
     */
    public MediaStoreData(long rowId, String path, long size, String mimeType, long dateTaken,long dateModified, int orientation, String dateTakenText, String newTag) {
        this.rowId = rowId;
        this.path = path;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
        this.orientation = orientation;
        this.dateTaken = dateTaken;
        this.dateTakenText = dateTakenText;
        this.size = size;
        this.newTag = newTag;
    }


    public Long getDateModified() {
        return dateModified;
    }

    @Override
    public String toString() {
        return "MediaStoreData{" +
                "rowId=" + rowId +
                ", uri=" + path +
                ", mimeType='" + mimeType + '\'' +
                ", dateModified=" + dateModified +
                ", orientation=" + orientation +
                ", type=16843169" +
                ", dateTaken=" + dateTaken +
                ", newTag=" + newTag +
                '}';
    }

    @Override
    public boolean equals(Object obj) {

        // In this mode two entries with different paths but the same file hash are equal, so
        // identical copies collapse into one entry in hashed collections.
        if (findDuplicate) {
            return ((MediaStoreData)obj).getFileHash().equals(getFileHash());
        } else
        {
            MediaStoreData mediaStoreData = (MediaStoreData) obj;
            return path.equalsIgnoreCase(mediaStoreData.path);
        }
    }

    @Override
    public int hashCode() {
        if (findDuplicate) {
            return getFileHash().hashCode();
        } else {
            // Lowercasing each character after uppercasing it matches how equalsIgnoreCase
            // compares, so paths that are equal ignoring case hash alike; for "Ab" the loop gives
            // 97, then 31*97+98 = 3105.
            int h = 0;
            for (int i = 0; i < this.path.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.path.charAt(i)));
            }
            return h;
        }
    }
}
