/*
 * Parcelable value that identifies a queued track by its track id, album id, id type and playlist
 * position. writeToParcel writes a long, a long, an int and an int, and the Parcel constructor
 * reads them back in that same order, so both must change together. The id type is stored as its
 * int value and mapped back with IdType.fromValue.
 */
package com.ixrovel.music.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrovel.music.playlist.PlaylistUtils;

public class MusicPlaybackTrack implements Parcelable {

    public long trackId;

    public long albumId;

    public PlaylistUtils.IdType idType;

    public int playlistPosition;


    public MusicPlaybackTrack(Parcel in) {
        trackId = in.readLong();
        albumId = in.readLong();
        idType = PlaylistUtils.IdType.fromValue(in.readInt());
        playlistPosition = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof  MusicPlaybackTrack) {
            MusicPlaybackTrack playbackTrack = (MusicPlaybackTrack) obj;
            // All four fields must match, so the same track at two playlist positions counts as
            // two different entries.
            return (trackId == playbackTrack.trackId) &&
                    (albumId == playbackTrack.albumId) &&
                    (idType == playbackTrack.idType) &&
                    (playlistPosition == playbackTrack.playlistPosition);
        }

        // For null or any other type this is Object.equals, which compares references and so
        // returns false.
        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        dest.writeLong(albumId);
        // idType must be non-null here, since its int value is what fromValue decodes on read.
        dest.writeInt(idType.value);
        dest.writeInt(playlistPosition);
    }

    public static final Creator<MusicPlaybackTrack> CREATOR = new Creator<MusicPlaybackTrack>() {

        @Override
        public MusicPlaybackTrack createFromParcel(Parcel in) {
            return new MusicPlaybackTrack(in);
        }

        @Override
        public MusicPlaybackTrack[] newArray(int size) {
            return new MusicPlaybackTrack[size];
        }
    };

}
