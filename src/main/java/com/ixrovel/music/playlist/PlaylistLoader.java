/*
 * Reads playlists for display and copies the device's playlists into the app's playlist database.
 * getPlaylists can prepend the four built-in entries from getDefaultPlaylists, then adds one
 * Playlist for each stored playlist returned by MusicUtils.getAllPlaylists, and returns null if
 * anything throws. savePlaylists reads MediaStore playlists through queryPlaylists and keeps one
 * entry per name. It then reads each playlist's members with getMembersCursor and hands all the
 * rows to MusicUtils.insertMediaPlaylists. getPlaylists subtracts one from each stored count to
 * skip the header row that savePlaylists writes before each playlist's members.
 */
package com.ixrovel.music.playlist;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrovel.activity.PlaylistNameDataholder;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel;
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase;

import java.util.ArrayList;
import java.util.List;

import query.QueryProjection;
import query.QuerySelection;

/**
 * Helper class for loading playlists data
 */
public class PlaylistLoader {

    /**
     * @param context Context
     * @return List<Playlist>
     */
    public static List getPlaylists(Context context, boolean defaultPlaylists) {

        try {

            ArrayList list = new ArrayList<>();
            list.clear();

            if (defaultPlaylists) {
                list.addAll(getDefaultPlaylists(context));
            }

            List systemPlaylist = MusicUtils.getAllPlaylists(context);

            List sharedMusicDataHolderArrayList = MusicUtils.getPlaylistNames(context);

            // The shared name holder is refreshed only when the playlist query returned a list,
            // even if that list is empty.
            if (systemPlaylist != null) {
                PlaylistNameDataholder.setPlaylistNames((ArrayList) sharedMusicDataHolderArrayList);
            }

            if (systemPlaylist != null && systemPlaylist.size() > 0) {

                ArrayList arrayList = new ArrayList();

                for (int i = 0; i < systemPlaylist.size(); i++) {

                    String name = ((MediaPlaylistDbModel) systemPlaylist.get(i)).playlistName;
                    String thumb = ((MediaPlaylistDbModel) systemPlaylist.get(i)).path;
                    MediaStorePlaylistDatabase mediaStorePlaylistDatabase = MediaStorePlaylistDatabase.getInstance(context);
                    // The count is looked up by name, so playlists that share a name share one
                    // count.
                    int count = mediaStorePlaylistDatabase.playlistDao().countByPlaylistName(name);
                    // the stored entries include one placeholder row for the playlist itself
                    if (count > 0) {
                        // For example, a playlist saved with 3 songs stores 4 rows under its name,
                        // giving 3; a count of 0 stays 0 instead of becoming -1.
                        count = count - 1;
                    }

                    // Every entry built here gets the id 87, which is positive, so PlaylistAdapter
                    // offers these entries the editing actions.
                    Playlist playlist = new Playlist(87, name, count, thumb);
                    arrayList.add(playlist);
                }

                list.addAll(arrayList);

            }

            return list;

        } catch (Exception ex) {
            // Any failure returns null instead of a partial list, so callers must check for null.
            return null;
        }
    }

    /**
     * Returns true when the copy ran or when there was nothing to copy (a null or empty cursor),
     * and returns false only if something threw.
     */
    public static boolean savePlaylists(Context context) {

        Cursor cursor = null;
        try {

            cursor = queryPlaylists(context);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                ArrayList playlistDetails = new ArrayList<>();
                ArrayList names = new ArrayList();
                do {
                    // Columns 0 and 1 are _ID and NAME, following the projection order in
                    // queryPlaylists.
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);

                    // Only the first playlist with a given name is kept, e.g. if two device
                    // playlists are both named "Gym", only the first one's members are saved.
                    if (!names.contains(name)) {
                        playlistDetails.add(new PlaylistDetail(id, name));
                        names.add(name);
                    }
                } while (cursor.moveToNext());

                if (playlistDetails.isEmpty()) {
                    return true;
                }

                ArrayList<MediaPlaylistDbModel> list = new ArrayList();

                for (int i = 0; i < playlistDetails.size(); i++) {

                    long playlistID = ((PlaylistDetail) playlistDetails.get(i)).getId();
                    String name = ((PlaylistDetail) playlistDetails.get(i)).name;
                    // A header row for the playlist, with empty fields and only the name set;
                    // getPlaylists subtracts this row from its counts.
                    list.add(new MediaPlaylistDbModel(0, 0, "", "", "", "", name));

                    Cursor cursor1 = getMembersCursor(playlistID, context);

                    while (cursor1 != null && cursor1.moveToNext()) {

                        String title = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.TITLE));
                        String artist = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ARTIST));

                        // Both a null artist and "<unknown>" are stored as "unknown".
                        if (artist == null || artist.equals("<unknown>")) {
                            artist = "unknown";
                        }

                        long id = cursor1.getLong(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID));

                        long albumID = cursor1.getLong(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ALBUM_ID));

                        String path = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.DATA));
                        list.add(new MediaPlaylistDbModel(id, albumID, artist, title, path, name));
                    }
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                }

                if (!list.isEmpty()) {
                    // All playlists are inserted in one call, after every member cursor has been
                    // read.
                    MusicUtils.insertMediaPlaylists(context, list);
                }
            }
            return true;

        } catch (Throwable e) {
        } finally {
            // The finally block closes the outer cursor on every path, including the early return
            // of true.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Queries the members of one playlist on the external volume, using the shared projection and
     * selection, in MediaStore's default member order.
     */
    private static Cursor getMembersCursor(long playlistID, Context context) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistID);
        return context.getContentResolver().query(uri, QueryProjection.PLAYLIST_MEMBERS, QuerySelection.PLAYLIST_MEMBERS, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
    }

    /**
     * Returns default playlists
     *
     * @param context Context
     * @return ArrayList<Playlist> list
     */
    private static ArrayList getDefaultPlaylists(Context context) {
        Resources resources = context.getResources();

        // The order is fixed: the create entry (-4) first, then LastAdded, RecentlyPlayed and
        // TopTracks; this matches PlaylistAdapter's position > 3 test.
        final ArrayList<Playlist> list = new ArrayList<Playlist>();
        Playlist createPlayList = new Playlist(-4,context.getString(R.string.create_Playlist), 0, null);
        list.add(createPlayList);
        list.add(new Playlist(PlaylistUtils.PlaylistType.LastAdded.id,
                resources.getString(PlaylistUtils.PlaylistType.LastAdded.titleResId), -1, null));
        list.add(new Playlist(PlaylistUtils.PlaylistType.RecentlyPlayed.id,
                resources.getString(PlaylistUtils.PlaylistType.RecentlyPlayed.titleResId),
                -1, null));
        list.add(new Playlist(PlaylistUtils.PlaylistType.TopTracks.id,
                resources.getString(PlaylistUtils.PlaylistType.TopTracks.titleResId),
                -1, null));

        return list;
    }

    /**
     * Returns a cursor over all external playlists with the columns _ID, NAME and DATA in that
     * order; the caller must close it.
     */
    public static Cursor queryPlaylists(final Context context) {
        return context.getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Playlists._ID,
                        MediaStore.Audio.Playlists.NAME,
                        MediaStore.Audio.Playlists.DATA},
                null,
                null,
                MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
    }

    /**
     * Pairs a MediaStore playlist id with its name while savePlaylists removes duplicate names.
     */
    static class PlaylistDetail {

        String name;
        long id;

        PlaylistDetail(long id1, String name1) {
            id = id1;
            name = name1;
        }

        public long getId() {
            return id;
        }
    }

}
