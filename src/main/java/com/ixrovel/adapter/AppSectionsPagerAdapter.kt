/*
 * Supplies the pages of a tabbed music browser from a list of TabModel entries, turning each
 * entry's key into a tracks, artists, albums, genres, playlists, folders or widgets fragment.
 * getItem builds new fragments, while instantiateItem also sees fragments the state adapter
 * restores itself. Both paths record the current track and playlist fragments in public fields for
 * outside callers, and both give the track fragment the playlist listener.
 */
package com.ixrovel.adapter

import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ixrovel.model.TabModel
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.folder.AudioFolderFragment
import com.ixrovel.music.fragment.AlbumFragment
import com.ixrovel.music.fragment.ArtistFragment
import com.ixrovel.music.fragment.PlaylistBrowseFragment
import com.ixrovel.music.fragment.TrackFragment
import com.ixrovel.music.genres.GenereFragment
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.widgets.WidgetPickerFragment

import query.HeaderType
import query.QueryType

class AppSectionsPagerAdapter(
    fm: FragmentManager,
    mItems: ArrayList<TabModel>?,
    private val updatePlaylistListener: MusicUtils.UpdatePlaylistListener?,
    private val hideBannerListener: BannerAdListener?
) :
    FragmentStatePagerAdapter(fm) {

    var playlistFragment: PlaylistBrowseFragment? = null
    val items = mItems

    @JvmField
    var trackFragment: TrackFragment? = null

    /**
     * A null item list gives zero pages, so the pager shows nothing instead of failing.
     */
    override fun getCount(): Int {
        return items?.size ?: 0
    }


    override fun getItem(i: Int): Fragment {
        // The item list is non-null here because a null list reports zero pages. Keys are the
        // strings "0" to "6". Any other key, such as "9", falls back to a bare TrackFragment that
        // has no listener and is not recorded in trackFragment.
        return when (items!![i].key) {
            "0" -> {
                return TrackFragment.newInstance(
                    QueryType.ALl_TRACK, 0, null,
                    HeaderType.SORT_TYPE, true
                ).apply {
                    this.setPlaylistListener(updatePlaylistListener)
                    trackFragment = this
                }
            }
            "1" -> {
                return ArtistFragment()
            }
            "2" -> {
                return AlbumFragment()
            }
            "3" -> {
                return GenereFragment.newInstance()
            }
            "4" -> {
                return PlaylistBrowseFragment.newInstance().apply {
                    playlistFragment = this
                }
            }
            "5" -> {
                return AudioFolderFragment.newInstance()
            }
            "6" -> {
                return WidgetPickerFragment.newInstance()
            }
            else -> {
                TrackFragment()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (items != null) {
            items[position].value
        } else {
            ""
        }
    }

    /**
     * The state adapter can hand back a fragment rebuilt from saved state without calling getItem.
     * Re-recording references and the listener here keeps trackFragment and playlistFragment set
     * after a configuration change.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return (super.instantiateItem(container, position)).let {
            if (it is PlaylistBrowseFragment) {
                playlistFragment = it
                it
            } else if (it is TrackFragment) {
                trackFragment = it
                it.setPlaylistListener(updatePlaylistListener)
                it
            } else {
                it
            }
        }
    }

    /**
     * Any failure while restoring saved pager state is caught and dropped.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Throwable) {

        }
    }
}
