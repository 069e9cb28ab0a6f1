/*
 * Subclass of MoveMusicInTrash with no changes; the activity must be non-null, while fragment and
 * trash list pass through.
 */
package com.ixrovel.music.fragment

import androidx.fragment.app.FragmentActivity
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.trash.MoveMusicInTrash

class TrashMusicMover(
    fragment: TrackFragment?, activity: FragmentActivity?,
    trashList: ArrayList<MusicModel>
) :
    MoveMusicInTrash(activity!!, fragment, trashList) {}
