/*
 * Collects a user's feedback text, issue categories, improvement choices, dictated speech and
 * attached images, then sends them two ways. Submit requires at least 10 trimmed characters and
 * then opens GuideFlowFragment. That fragment's callbacks fill improveList and finally call
 * submitFeedbackData. buildFeedbackMessage then writes a record to the Firebase Realtime Database
 * on an IO coroutine and opens an email send intent carrying the images. Category taps in the
 * horizontal list toggle entries in issueList, and the list and tab strip keep each other's
 * position in step. Image picks and speech results return through onActivityResult, told apart by
 * request code.
 */
package com.ixrovel.music.feedback

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.NewFeedbackActivityBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class NewFeedbackActivity : BaseActivityParent() {

    /**
     * Read once in onCreate from the "from-rating" and "rating-text" extras; when true, ratingText
     * prefills the feedback box.
     */
    private var fromRating: Boolean = false
    private var ratingText: String? = null

    var binding: NewFeedbackActivityBinding? = null
        private set
    /**
     * Set from the "FROM_DOWNLOADER" extra; it only switches the email subject to the "_VD"
     * variant in sendEmail.
     */
    private var fromDownloader = false
    /**
     * Created empty by setViewPager, so it stays null until onCreate has run; entries are added
     * and removed by string value.
     */
    private var issueList: ArrayList<String>? = null
    /**
     * Replaced with a fresh empty list on every submit click, so improvement choices from an
     * earlier guide run are dropped before the fragment fills it again.
     */
    private var improveList: ArrayList<String>? = null
    private var pendingText = ""
    /**
     * Grows across repeated picks and is not cleared here, so picking 2 images and then 1 more
     * shows and sends 3; the same image picked twice is kept twice.
     */
    private val imageUris = mutableListOf<Uri>()
    private val pickRequestCode = 8523
    /**
     * Matched in onActivityResult; the image picker uses the literal 121 instead.
     */
    private val speechRequestCode = 8524

    /**
     * The theme is applied before super.onCreate and before inflation, so the inflated views pick
     * up its attributes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = NewFeedbackActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        fromRating = intent.getBooleanExtra("from-rating",false)
        ratingText = intent.getStringExtra("rating-text")

        if(intent.getBooleanExtra("FROM_DOWNLOADER",false)){
            fromDownloader = true
        }

        // Prefill happens before any listener is attached, so it fires no click or speech
        // handling.
        if(fromRating) {
            binding?.feedbackEditText?.setText(ratingText)
        }

        binding?.apply {


            // Each click goes through a companion function that receives the activity explicitly
            // rather than capturing it in the view binding scope.
            imgCard.setOnClickListener { onUploadClick(this@NewFeedbackActivity, it)  }
            cancelBtn.setOnClickListener { onBackClick(this@NewFeedbackActivity, it) }
            feedbackMic.setOnClickListener { onVoiceClick(this@NewFeedbackActivity, it) }
            submitBtn.setOnClickListener { onSubmitClick(this@NewFeedbackActivity, it) }



        }
        setViewPager()

    }

    /**
     * Does nothing when the activity is no longer alive. Yes finishes the screen and No only
     * closes the dialog. Any exception while building or showing the dialog is swallowed.
     */
    private fun showCancelDialog() {
        try {
            if (ThemeUtils.isActivityAlive(this)) {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.feedback_cancel_dialog)
                // Outside touches cannot dismiss it, but the Dialog default still lets the back
                // key cancel it.
                dialog.setCanceledOnTouchOutside(false)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                val yesBtn = dialog.findViewById<TextView>(R.id.yesFb)
                val noBtn = dialog.findViewById<TextView>(R.id.noFb)
                yesBtn?.setOnClickListener {
                    finish()
                    dialog.dismiss()
                }
                noBtn?.setOnClickListener { dialog.dismiss() }

                // Sized after setContentView so the dialog spans the full width instead of the
                // default narrow window.
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.show()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Lets the user choose one or several images through a chooser. The result comes back to
     * onActivityResult under request code 121, and a launch failure is only logged.
     */
    private fun pickImages() {
        try {
            val pickIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            val chooserIntent = Intent.createChooser(
                pickIntent,
                getString(com.ixrovel.themelibrary.R.string.select_pictures)
            )
            startActivityForResult(chooserIntent, 121)
        } catch (exp: Exception) {
            logThrowable(Throwable("Pick multiple images from ACTION_PICK", exp))
        }
    }

    /**
     * Fire-and-forget: push() creates a new unique child under "New_Feedback_Data", so every call
     * adds a separate record. Null text fields are stored as "", while the lists are stored as
     * given, possibly empty. The task listeners are empty and exceptions are swallowed, so the
     * caller never learns whether the write succeeded.
     */
    private fun saveDataInFirebase(
        feedback: String?, issueFound: ArrayList<String>?, improvement: ArrayList<String>?, additional: String?) {


    lifecycleScope.launch(Dispatchers.IO) {
        try {
            val db = FirebaseDatabase.getInstance()
            val reference = db.getReference("New_Feedback_Data")
            val feedbackMap = hashMapOf(
                "feedback_text" to (feedback ?: ""),
                "issue_found" to issueFound,
                "improvement" to improvement,
                "additional" to (additional ?: ""),
                "app_version" to (AppThemePrefrences.getVersionName(this@NewFeedbackActivity) ?: ""),
                "device_detail" to (ThemeUtils.getDeviceInfoList() ?: "")
            )

            // setValue returns a Task that completes asynchronously after this coroutine has
            // already moved on.
            val key = reference.push().setValue(feedbackMap)

            key.addOnSuccessListener {

            }.addOnFailureListener {

            }.addOnCompleteListener {

            }
        } catch (e: Exception) {

        }
    }

    }

    /**
     * Logs a submit analytics event, then opens a send intent restricted to one mail app package,
     * with the images as streams. RESULT_OK is set before startActivity; if the launch throws, the
     * catch skips finish and the screen stays open.
     */
    private fun sendEmail(feedback:String?) {
        try {
            FirebaseAnalyticsUtils.sendEvent(applicationContext,"NewFeedbackActivity", "Submit", "Submit")

            val email = "feedback@support.example"
            val subject = if(fromDownloader)
                "Video Player Feedback_VD" else "Video Player Feedback"
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, feedback)

                if (imageUris.isNotEmpty()) {
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(imageUris))
                }

                // Lets the receiving app read the picked content URIs attached in EXTRA_STREAM.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setPackage("com.google.android.gm")
            }

            setResult(RESULT_OK)
            startActivity(intent)
            finish()
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the six issue categories, resets issueList, and wires the horizontal RecyclerView and
     * TabLayout to follow each other.
     */
    private fun setViewPager(){
        issueList = ArrayList()

        val pagerList = arrayListOf(
            PagerItemData(getString(com.ixrovel.themelibrary.R.string.playback), R.drawable.playback_pg,"Playback",false),
            PagerItemData(getString(com.ixrovel.themelibrary.R.string.speed_control), R.drawable.speed_pg,"Speed control",false),
            PagerItemData(getString(com.ixrovel.themelibrary.R.string.subtitle), R.drawable.subtitle_pg,"subtitle",false),
            PagerItemData(getString(com.ixrovel.themelibrary.R.string.audio), R.drawable.music_pg,"Audio", false),
            PagerItemData(getString(com.ixrovel.themelibrary.R.string.bug), R.drawable.bug_pg,"Bugs", false),
            PagerItemData(getString(com.ixrovel.themelibrary.R.string.ads), R.drawable.ads_pg,"Ads", false)
        )


        // The adapter's callback hands back the tapped item, and its isSelected value decides
        // whether issueFoundData adds or removes it.
        val pagerAdapter = FeedbackViewPagerAdapter(pagerList,false){data->
            issueFoundData(data)
        }

        binding?.vPagerFeedback?.apply {
            adapter = pagerAdapter
            layoutManager = LinearLayoutManager(this@NewFeedbackActivity, LinearLayoutManager.HORIZONTAL, false)
        }




        // One tab per item, so tab index and list position match one to one; the item itself is
        // not used for the tab.
        pagerList.forEach { item ->
            binding?.tabLayout?.newTab()?.let { binding?.tabLayout?.addTab(it) }
        }
        // When scrolling changes state, the first fully visible item selects its tab. While no
        // item is fully visible, the position is NO_POSITION and the tab is left as it is.
        binding?.vPagerFeedback?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position != RecyclerView.NO_POSITION) {
                    binding?.tabLayout?.getTabAt(position)?.select()
                }
            }
        })

        // A tab selected by the scroll listener also fires this, which smooth-scrolls to the
        // position already showing.
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { binding?.vPagerFeedback?.smoothScrollToPosition(it.position) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * remove drops only the first equal string, and add does not check for one already present.
     */
    private fun issueFoundData(data: PagerItemData) {
      if(data.isSelected){
          issueList?.add(data.info)
      }else{
          issueList?.remove(data.info)
      }
    }

    /**
     * Does nothing until onSubmitClick has created improveList, because of the safe call.
     */
    private fun improvedData(data: PagerItemData) {
        if(data.isSelected){
            improveList?.add(data.info)
        }else{
            improveList?.remove(data.info)
        }
    }

    /**
     * The "GuideFlowFragment" tag is how onBackPressed finds the fragment, and the back stack
     * entry lets a back press pop it.
     */
    private fun showGuideFragment(fragment: Fragment) {
        val fragManager = supportFragmentManager
        val fragTransaction = fragManager.beginTransaction()
        fragTransaction.replace(R.id.guideContainer, fragment,"GuideFlowFragment")
        fragTransaction.addToBackStack(null)
        fragTransaction.commit()
    }

    /**
     * Asks for free-form dictation in the device language. If no recognizer activity can be
     * started, a toast is shown instead.
     */
    private fun startVoiceInput() {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                putExtra(RecognizerIntent.EXTRA_PROMPT, getString(com.ixrovel.themelibrary.R.string.feedback_voice_input))
            }
            startActivityForResult(intent, speechRequestCode)
        } catch (_: Throwable) {
            Toast.makeText(this, com.ixrovel.themelibrary.R.string.feedback_voice_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Takes only the top recognition result, trimmed. Example: box "Video stutters  " plus speech
     * "on resume" gives "Video stutters on resume", with the cursor moved to the end. Empty speech
     * leaves the box untouched.
     */
    private fun handleSpeechResult(data: Intent?) {
        val spokenText = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?.firstOrNull()
            ?.trim()
            .orEmpty()
        if (spokenText.isEmpty()) return

        val editText = binding?.feedbackEditText ?: return
        val current = editText.text?.toString().orEmpty()
        val combined = if (current.isBlank()) spokenText else {
            "${current.trimEnd()} $spokenText"
        }
        editText.setText(combined)
        editText.setSelection(combined.length)
    }

    /**
     * Joins each list into one line, e.g. ["Playback", "Bugs"] becomes "Issue-[Playback, Bugs]";
     * an empty list contributes "". The text is read again from the box here, not from the value
     * checked in onSubmitClick.
     */
    private fun buildFeedbackMessage(issues: ArrayList<String>, additional: String?, improvements: ArrayList<String>) {
            try {
                val issueBuilder = StringBuilder()
                val improveBuilder = StringBuilder()
                var issueString = ""
                var improveString = ""
                var feedbackContent: String?
                var additionalContent = ""

                if ((issues.size) > 0) {
                    issueBuilder.append("Issue-[")
                    for (i in 0 until issues.size) {
                        issueBuilder.append(if (i == 0) issues[i] else ", " + issues[i])
                    }
                    issueBuilder.append("]")
                    issueString = issueBuilder.toString()
                }
                if ((improvements.size) > 0) {
                    improveBuilder.append("Improve-[")
                    for (i in 0 until improvements.size) {
                        improveBuilder.append(if (i == 0) improvements[i] else ", " + improvements[i])
                    }
                    improveBuilder.append("]")
                    improveString = improveBuilder.toString()
                }
                feedbackContent = binding?.feedbackEditText?.text?.toString()
                // The database gets the raw box text and the raw lists, before any prefixing. It
                // also gets them before the length check below, so a record is written even when
                // the email is not sent.
                saveDataInFirebase(feedbackContent,issues, improvements, additional )

                if (!feedbackContent.isNullOrEmpty()) {
                    feedbackContent = "Issue Content:-$feedbackContent"
                }

                if (additional.isNullOrEmpty()) {
                } else {
                    additionalContent = "Additional Thoughts:-$additional"
                }

                Log.d("feeddata", "submitData: $additional $additionalContent")

                val feedback =
                    "       " +
                            "\n$feedbackContent" +
                            "\n                       " +
                            "\n$additionalContent" +
                            "\n            " +
                            "\n$issueString     " +
                            "\n\n$improveString" +
                            "\n\nApp version ${AppThemePrefrences.getVersionName(applicationContext)}" +
                            "\n${ThemeUtils.getDeviceInfo()}"


                // feedbackContent already carries the 15-character "Issue Content:-" prefix here,
                // so any non-empty box passes; the 10-character gate that bites is in
                // onSubmitClick.
                if (!TextUtils.isEmpty(feedbackContent) && feedbackContent!!.trim().length >= 10) {
                    sendEmail(feedback)
                } else {
                    Toast.makeText(
                        applicationContext,
                        getString(com.ixrovel.themelibrary.R.string.please_add_more_details),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (_: Exception){

            }

    }

    /**
     * Entry point for the guide fragment's final callback; null lists become empty ones so the
     * message builder can index them directly.
     */
    private fun submitFeedbackData(additionalThoughts: String?) {
        val issueFound: ArrayList<String> = issueList ?: arrayListOf()

        val improvement: ArrayList<String> = improveList ?: arrayListOf()

         buildFeedbackMessage(issueFound,additionalThoughts,improvement)

    }

    /**
     * Cancelled or failed results are ignored. A speech result returns early so it is never
     * treated as an image pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("feeddata", "onActivityResult: $requestCode $resultCode")

        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            handleSpeechResult(data)
            return
        }

        if (requestCode == 121 && resultCode == RESULT_OK) {
            try {
                data?.let {
                    // A multi-select returns clipData with one item per image. A single pick may
                    // only set data, so both are checked.
                    if (it.clipData != null) {
                        for (i in 0 until it.clipData!!.itemCount) {
                            val uri = it.clipData!!.getItemAt(i).uri
                            imageUris.add(uri)
                        }
                    } else if (it.data != null) {
                        imageUris.add(it.data!!)
                    }
                }

                Log.d("feeddata", "Images:0 $imageUris")
                // Shows the running total, e.g. "3 " followed by the images_attached text, after
                // three images in total.
                if (imageUris.isNotEmpty()){
                    binding?.imgCount?.visibility = View.VISIBLE
                    binding?.imgCount?.text = "${imageUris.size} ${getString(com.ixrovel.themelibrary.R.string.images_attached)}"
                }
            } catch (exception: Exception){
                Log.d("feeddata", "onActivityResult:exc ${exception.message}")

            }

        }

    }

    /**
     * The back key never closes the screen directly. With the guide fragment on the back stack, it
     * first steps from its second step back to the first, then pops the fragment; otherwise it
     * asks through the cancel dialog.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("GuideFlowFragment")
        when {
            fragment is GuideFlowFragment && fragment.isAdded || fragment is GuideFlowFragment && fragment.isAdded -> {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    if (fragment.isSecondStepShown()) {
                        fragment.showFirstStep()
                    } else {
                        supportFragmentManager.popBackStack()
                    }
                } else {
                    showCancelDialog()
                }
            }

            else -> {
                showCancelDialog()

            }
        }
    }

    companion object{
        private fun onUploadClick(activity: NewFeedbackActivity, view: View) {
            activity.pickImages()
            FirebaseAnalyticsUtils.sendEvent(activity.applicationContext,"NewFeedbackActivity", "Upload_Image", "Upload_Image")

        }

        private fun onBackClick(activity: NewFeedbackActivity, view: View) {
            activity.showCancelDialog()
        }

        private fun onVoiceClick(activity: NewFeedbackActivity, view: View) {
            activity.startVoiceInput()
            FirebaseAnalyticsUtils.sendEvent(activity.applicationContext,"NewFeedbackActivity", "Voice_Input", "Voice_Input")

        }

        /**
         * Clears improveList, then opens the guide only when the box text has at least 10
         * characters after trimming. For example, "  too short " trims to 9 characters and only
         * shows the toast. The feedback_submit analytics event is sent whether or not validation
         * passed.
         */
        private fun onSubmitClick(activity: NewFeedbackActivity, view: View) {
            activity.improveList = arrayListOf()

            val editValue = activity.binding?.feedbackEditText?.text?.toString()

            if(!editValue.isNullOrEmpty()){
                if(editValue.trim().length >= 10) {
                    activity.showGuideFragment(GuideFlowFragment(
                        { activity.submitFeedbackData(it) },
                        { data -> activity.improvedData(data) }))
                }else {
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(com.ixrovel.themelibrary.R.string.please_add_more_details),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }else {
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(com.ixrovel.themelibrary.R.string.please_add_more_details),
                    Toast.LENGTH_SHORT
                ).show()
            }

            FirebaseAnalyticsUtils.sendEvent(activity.applicationContext,"NewFeedbackActivity", "feedback_submit", "feedback_submit")

        }
    }
}
