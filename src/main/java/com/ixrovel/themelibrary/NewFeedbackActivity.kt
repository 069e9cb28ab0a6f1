/*
 * This is a feedback screen. It greets the user by time of day and by saved name, lets them tick
 * categories, type a message and optionally attach an image, then hands a composed report to the
 * Gmail app. Image picking goes through ACTION_PICK, and onActivityResult resolves the returned
 * URI to a file path in imagePath, which sendFeedbackEmail later wraps in a FileProvider URI. Only
 * the message is required. The screen finishes once the email intent has started.
 */
package com.ixrovel.themelibrary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.ixrovel.themelibrary.databinding.ActivityNewFeedbackBinding

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

@Suppress("DEPRECATION")
class NewFeedbackActivity : BaseActivityParent() {
    private var binding: ActivityNewFeedbackBinding? = null
   /**
    * Set only from the FROM_DOWNLOADER extra; it chooses the email subject.
    */
   var isFromDownloader = false
        private set
    private val pickImageRequestCode = 8523
    /**
     * An empty string means no attachment; it is set only by a successful image pick.
     */
    var imagePath: String = ""
        private set

    @SuppressLint("IntentReset")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that any theme it applies is already in place when the
        // window is created.
        checkPermissions()
        super.onCreate(savedInstanceState)
        binding = ActivityNewFeedbackBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.toolbar?.title = "Feedback"
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setTitle("Feedback")
        setToolbarFont()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        var statusMessage = ""
        try {
            // "HH" yields 0–23. For example, 9 gives "Good morning", 14 gives "Good afternoon" and
            // 16 gives "Good evening". If parsing fails, the greeting stays empty.
            val dateFormat = SimpleDateFormat("HH", Locale.getDefault())
            val currentHour = dateFormat.format(System.currentTimeMillis()).toInt()
            statusMessage = when (currentHour) {
                in 0..11 -> {
                    "Good morning"
                }
                in 12..15 -> {
                    "Good afternoon"
                }
                else -> {
                    "Good evening"
                }
            }

        } catch (ignored: Exception) {
        }
        binding?.txtGreetingsMessage?.text = statusMessage

        if (intent?.getBooleanExtra("FROM_DOWNLOADER", false) == true)
        {
            isFromDownloader = true
        }

        // A null or empty saved name falls back to "User".
        val nameOfUser = PrefsUtils.getString(this,"USER_NAME")
        if (!TextUtils.isEmpty(nameOfUser)) {
            binding?.txtDisplayNameOfUser?.text = nameOfUser
        } else {
            binding?.txtDisplayNameOfUser?.text = "User"
        }
        binding?.txtUploadImage?.setOnClickListener {
            handleUploadClick(it)
        }
        binding?.imgVideoPreview?.setOnClickListener {
            handleImageClick(it)
        }
        binding?.btnSubCodecSetting?.setOnClickListener {
            handleSubmitClick(it)
        }
    }

    /**
     * Checked categories are collected in a fixed order. For example, Bug and Ads checked gives
     * "[Bug, Ads]"; with none checked the category line is empty.
     */
    private fun handleSubmitClick(view: View) {
        val finaltext: ArrayList<String> = ArrayList()
        if (binding?.checkboxBug?.isChecked == true) {
            finaltext.add("Bug")
        }
        if (binding?.checkboxVideo?.isChecked == true) {
            finaltext.add("Video")
        }
        if (binding?.checkboxCrash?.isChecked == true) {
            finaltext.add("Crash")
        }
        if (binding?.checkboxAds?.isChecked == true) {
            finaltext.add("Ads")
        }
        if (binding?.checkboxSuggestion?.isChecked == true) {
            finaltext.add("Suggestions")
        }
        if (binding?.checkboxOthers?.isChecked == true) {
            finaltext.add("Others")
        }
        var selected = ""
        if (finaltext.size > 0) {
            selected = finaltext.joinToString(
                separator = ", ", prefix = "[", postfix = "]"
            )
        }
        val msg = binding?.getFeedbackEdittext?.text?.toString()

        // The body is a blank-looking line, the category line, a spacer line, the message, and
        // then the app version and device info.
        var header = "       "
        header += "\n"
        header += selected
        header += "\n"
        header += "                       "
        header += "\n"
        header += msg
        header += "\n"
        header += "\n App version " + AppThemePrefrences.getVersionName(applicationContext) + "\n" + ThemeUtils.getDeviceInfo()

        // Categories and attachment are optional; an empty or null message shows a toast and sends
        // nothing.
        if (!TextUtils.isEmpty(msg)) {
            sendFeedbackEmail(header)
        } else {
            Toast.makeText(
                applicationContext,
                "Please add more details to the feedback",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the context so ViewPump can intercept view inflation. A null newBase throws here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * The result comes back through onActivityResult under pickImageRequestCode. If no app can
     * handle the pick, the failure is logged and the user sees nothing.
     */
    private fun pickImage() {
        try {
            val pickPhoto = Intent(Intent.ACTION_PICK)
            pickPhoto.type = "image/*"
            startActivityForResult(pickPhoto, pickImageRequestCode)
        } catch (e: Exception) {
            CommonUtils.logException(Throwable("Pick image from ACTION_PICK", e))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The intent is limited to the Gmail package, so if Gmail is missing startActivity throws. The
     * catch swallows it and finish is skipped, leaving the user on this screen.
     */
    private fun sendFeedbackEmail(msg: String) {
        try {
            AnalyticsUtils.logEvent(applicationContext,"NewFeedbackActivity","Submit","Submit")
            val emailIntent =
                Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", "", null))
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))//Array of reciepters mails
            if(isFromDownloader)
            {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Player Feedback_VD")
            }else {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Player Feedback")
            }
            emailIntent.putExtra(Intent.EXTRA_TEXT, msg)
            // getUriForFile throws if the file lies outside the provider's configured paths; the
            // outer catch then drops the whole send.
            if(imagePath.isNotEmpty()) {
                emailIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        applicationContext,
                        "com.ixrovel.music.videoplayer.provider",
                        File(imagePath)
                    )
                )
            }
            // setType clears the mailto data passed to the constructor, so the intent is matched
            // only by ACTION_SEND, this MIME type and the Gmail package.
            emailIntent.type = "application/image"
            emailIntent.setPackage("com.google.android.gm")
            startActivity(emailIntent)
            finish()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Despite its name, this only reapplies the theme when the selected theme is not in themeList
     * or needs an update. Errors are ignored.
     */
    private fun checkPermissions() {
        try {
            if (!ThemeUtils.containsTheme(ThemeUtils.themeList, ThemeUtils.getSelectedTheme(this))) {
                ThemeUtils.applyTheme(this)
            }
            if (ThemeUtils.needsThemeUpdate(ThemeUtils.getSelectedTheme(this))) {
                ThemeUtils.applyTheme(this)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * A cancelled pick shows a toast. An OK result with null data changes nothing, so any earlier
     * imagePath is kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequestCode)
        {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // If the path cannot be resolved it becomes empty, and the email then goes out
                    // with no attachment.
                    imagePath = getRealPathFromUri(data.data)
                    val d = BitmapDrawable(this.resources, imagePath)
                    binding?.imgVideoPreview?.setImageDrawable(d)
                }
            } else {
                Toast.makeText(this, "Please Select a Image", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Reads the MediaStore DATA column for the URI. It returns an empty string for a null URI, no
     * row, a non-string value or any exception.
     */
    private fun getRealPathFromUri(uri: Uri?): String {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        var result = ""
        try {
            if(uri != null) {
                val cursor: Cursor? = contentResolver?.query(uri, projection, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex: Int = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        if (it.getType(columnIndex) == Cursor.FIELD_TYPE_STRING) {
                            result = it.getString(columnIndex)
                        }
                    }
                }
                cursor?.close()
            }
        } catch (ignored: Exception) {
        }
        return result
    }

    /**
     * The upload text and the preview image both start the same pick and log the same event.
     */
    private fun handleUploadClick(view: View) {
        pickImage()
        AnalyticsUtils.logEvent(applicationContext,"NewFeedbackActivity","Upload_Image","Upload_Image")
    }

    private fun handleImageClick(view: View) {
        pickImage()
        AnalyticsUtils.logEvent(applicationContext,"NewFeedbackActivity","Upload_Image","Upload_Image")
    }

}
