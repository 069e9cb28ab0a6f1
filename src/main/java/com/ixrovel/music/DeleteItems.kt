/*
 * Deletes the track ids passed in the extras, taking one of two paths by API level. Below Android
 * 11 it shows a non-cancelable bottom sheet with the given description and deletes directly
 * through MusicUtils.deleteTracks. On Android 11 and later it hands the ids to
 * MusicUtils.requestDeleteTracks, and the answer is handled in onActivityResult under request code
 * 20108. Both paths finish the activity, setting RESULT_OK after the sheet's delete button or
 * after an OK result.
 */
package com.ixrovel.music

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logException
import es.dmoral.toasty.Toasty

class DeleteItems : BaseActivityParent() {
    private var promptView: TextView? = null
    private var deleteButton: Button? = null
    private var items: LongArray? = null
    private var description: String? = null
    private var currentLength = 0
    private  var dialog: BottomSheetDialog? = null

    private fun showConfirmDialog() {
        // The theme is applied before inflating, so the sheet's views pick it up.
        ThemeUtils.applyActivityTheme(this)
        val view = layoutInflater.inflate(R.layout.confirm_delete, null)
        dialog = BottomSheetDialog(this)
        dialog!!.setContentView(view)
            // The parent is the sheet's container; clearing its color leaves only the inflated
            // layout's own background visible.
            val parent = view.parent as View
            parent.setBackgroundColor(resources.getColor(android.R.color.transparent))
            dialog!!.show()
            // With cancel-on-outside and cancel both off, the only ways out are the two buttons
            // and back.
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            promptView = dialog!!.findViewById(R.id.prompt)
            deleteButton = dialog!!.findViewById(R.id.delete)
            promptView!!.text = description
            dialog!!.findViewById<View>(R.id.cancel)!!.setOnClickListener { v ->
                dismissSheet()
                finish()
            }
            deleteButton!!.setOnClickListener { v ->
                try {
                    // With null items nothing is deleted, but the code below still dismisses the
                    // sheet and sets RESULT_OK.
                    if (items != null)
                    MusicUtils.deleteTracks(this,items!!)
                }catch (e: Exception){
                    logException(e)
                    // A failed deletion shows an error toast, and the steps after the try still
                    // run.
                    Toasty.error(this,getString(com.ixrovel.themelibrary.R.string.error_in_deletion),Toast.LENGTH_SHORT).show()
                }
                dismissSheet()
                setResult(Activity.RESULT_OK)
                finish()
            }
    }

    private fun dismissSheet(){
        dialog?.let {
            if (it.isShowing){
                it.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code REQUEST_DELETE is handled here; any other result is left to the superclass.
        if (requestCode == MusicUtils.REQUEST_DELETE) {
            if (resultCode == Activity.RESULT_OK) {
                // items cannot be null here, because the request is only made through items?.let.
                // The count is joined directly to the string, for example "3" followed by the
                // message.
                Toasty.success(this,
                    "${items!!.size}" + getString(com.ixrovel.themelibrary.R.string.songs_have_delete),
                    Toast.LENGTH_SHORT
                ).show()
                setResult(Activity.RESULT_OK)
            }
            // The activity finishes whether the user confirmed or declined.
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Dismissing the sheet before the activity goes away keeps its window from outliving the
        // activity.
        dismissSheet()
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(icicle)
        setContentView(R.layout.create_playlist_new)
        volumeControlStream = AudioManager.STREAM_MUSIC
        val intent: Intent = getIntent()
        var extras: Bundle? = intent.getExtras()
        if (extras != null) {
            description = extras.getString("description")
            items = extras.getLongArray("items")
            currentLength = extras.getInt("cur_len")
        }
        // A transparent window makes the activity appear as an overlay above the previous screen.
        window.setBackgroundDrawableResource(com.ixrovel.themelibrary.R.color.transparent)
        // If no extras were given, items stays null and neither path deletes anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            showConfirmDialog()
        else
            items?.let { MusicUtils.requestDeleteTracks(this, it) }
    }
}
