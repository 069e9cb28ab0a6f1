/*
 * Subclass of MoveMusicInTrash with no changes; the activity must be non-null, while the fragment
 * and trash list pass through as given.
 */
package com.ixrovel.music.fragment

import androidx.fragment.app.FragmentActivity
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.trash.MoveMusicInTrash

class DeleteClickedTrashMover(activity: FragmentActivity?, fragment: TrackFragment?, trashList: ArrayList<MusicModel>?) :
    MoveMusicInTrash(activity!!, fragment, trashList) {}
