/*
 * Subclasses MoveMusicInTrash with the playlist fragment first; the fragment starts it when the
 * delete-permission result (request 20118) returns OK.
 */
package com.ixrovel.music.fragment

import androidx.fragment.app.FragmentActivity
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.trash.MoveMusicInTrash

class ActivityResultTrashTask(fragment: PlaylistDetailActivityFragment, activity: FragmentActivity,
                              list: ArrayList<MusicModel>) : MoveMusicInTrash(activity,fragment,list) {
}
