/*
 * Subclasses MoveMusicInTrash; the fragment starts it directly when trashing a song below Android
 * 11.
 */
package com.ixrovel.music.fragment

import androidx.fragment.app.FragmentActivity
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.trash.MoveMusicInTrash

class TrashMusicTask(fragment: PlaylistDetailActivityFragment, activity: FragmentActivity,
                     list: ArrayList<MusicModel>) : MoveMusicInTrash(activity,fragment,list) {
}
