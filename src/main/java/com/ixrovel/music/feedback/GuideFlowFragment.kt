/*
 * Runs a two-step feedback form. Step one lists a fixed set of feature rows and passes each tapped
 * row to infoData; step two shows a text field with voice input, and the Next button becomes
 * Submit, which hands the text to submitDone. The secondStepShown flag is the only step state:
 * tvNext switches it on, and showFirstStep switches it back or, when already on step one, leaves
 * through the activity's back handling. The host can read the flag through isSecondStepShown.
 * Speech results arrive in onActivityResult and are appended to the feedback text. A guide that
 * the framework recreates, e.g. after a rotation, has no callbacks, so it goes back to the form.
 */
package com.ixrovel.music.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.databinding.FragmentGuideFlowBinding
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import java.util.Locale

class GuideFlowFragment(private val submitDone:(String)->Unit={},private val infoData:(PagerItemData)->Unit={}): Fragment() {
    private var binding: FragmentGuideFlowBinding?=null
   /**
    * False while step one is showing; it is set to true on every tvNext click and reset only by
    * showFirstStep.
    */
   private var secondStepShown:Boolean=false
    private fun loadDataAndAdapter(){
        // The insertion order is the display order; title is localized for display, while info
        // is a fixed English label that does not change with the locale.
        val dataList= ArrayList<PagerItemData>()
        dataList.add(
            PagerItemData(
                title = getString(R.string.hide_videos),
                img = com.ixrovel.music.videoplayer.R.drawable.fb_hide_vd,
                info = "Hide videos",
                false
            )
        )
        dataList.add(
            PagerItemData(
                title = getString(R.string.file_cleaner),
                img = com.ixrovel.music.videoplayer.R.drawable.fb_cleaner,
                info = "File cleaner",
                false
            )
        )

        dataList.add(
            PagerItemData(
                title = getString(R.string.video_downloader),
                img = com.ixrovel.music.videoplayer.R.drawable.fb_vd,
                info = "Video downloader",
                false
            )
        )
        dataList.add(
            PagerItemData(
                title = getString(R.string.chromecast),
                img = com.ixrovel.music.videoplayer.R.drawable.fb_chromecast,
                info = "Chromecast",
                false
            )
        )
        dataList.add(
            PagerItemData(
                title = getString(R.string.playback_speed),
                img = com.ixrovel.music.videoplayer.R.drawable.playback_pg,
                info = "Playback speed",
                false
            )
        )
        dataList.add(
            PagerItemData(
                title = getString(R.string.pip_mode),
                img = com.ixrovel.music.videoplayer.R.drawable.fb_pip_mode,
                info = "PIP mode",
                false
            )
        )
        dataList.add(
            PagerItemData(
                title = getString(R.string.subtitle),
                img = com.ixrovel.music.videoplayer.R.drawable.subtitle_pg,
                info = "Subtitle",
                false
            )
        )
        dataList.add(
            PagerItemData(
                title = getString(R.string.dual_audio),
                img = com.ixrovel.music.videoplayer.R.drawable.fb_dual_audio,
                info = "Dual audio",
                false
            )
        )
        binding?.rvFeatures?.layoutManager=LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // The adapter receives the callBackAdapter reference, so a row tap reaches infoData with
        // that row's PagerItemData.
        val adapter= FeedbackViewPagerAdapter(dataList,true, ::callBackAdapter)
       binding?.rvFeatures?.adapter=adapter
    }

    private fun callBackAdapter(item: PagerItemData){
        infoData.invoke(item)
    }

    /**
     * This undoes the view changes tvNext makes for step two but leaves the typed text in
     * etFeedback in place, so it is still there if the user returns to step two.
     */
    fun showFirstStep(){
        if(secondStepShown){
            binding?.stepOneIndicator?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.selected_view_bg)
            binding?.stepTwoIndicator?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.unselected_view_bg)
            binding?.tvQuestion?.text=getString(R.string.what_could_be_improved)
            binding?.tvStepCount?.text="1/2"
            binding?.tvNext?.text=getString(R.string.next)

            binding?.rvFeatures?.visibility=View.VISIBLE
            binding?.ivVoiceInput?.visibility=View.GONE
            binding?.etFeedback?.visibility=View.GONE
            binding?.feedbackInputLayout?.visibility=View.GONE
            secondStepShown=false
        }else{
            // When already on step one, going back is handed to the activity instead of being
            // handled here.
            activity?.onBackPressed()
        }

    }
    fun isSecondStepShown(): Boolean {
        return secondStepShown
    }

    /**
     * This code ties the speech result in onActivityResult to this particular request.
     */
    private val speechRequestCode = 8525

    private fun startVoiceRecognition() {
        // The Throwable catch covers devices that have no speech recognizer, where starting the
        // intent fails; the user then sees a toast instead.
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.feedback_voice_input))
            }
            startActivityForResult(intent, speechRequestCode)
        } catch (e: Throwable) {
            context?.let { Toast.makeText(it, R.string.feedback_voice_unavailable, Toast.LENGTH_SHORT).show() }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled or that carry another request code are ignored.
        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK) {
            // Only the first recognition candidate is used; null data, an empty list or blank
            // speech all collapse to "" and change nothing.
            val spoken = data
                ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                ?.firstOrNull()
                ?.trim()
                .orEmpty()

            if (spoken.isNotEmpty()) {
                binding?.etFeedback?.let { editText ->
                    val existing = editText.text?.toString().orEmpty()
                    // Text is appended to existing text with a single space; for example, "Nice
                    // app  " plus "more themes" gives "Nice app more themes", and blank existing
                    // text is replaced. The cursor is then moved to the end.
                    val newText = if (existing.isBlank()) spoken else "${existing.trimEnd()} $spoken"
                    editText.setText(newText)
                    editText.setSelection(newText.length)
                }
            }
        }
    }

    private fun onVoiceInputClicked(view: View) {
        startVoiceRecognition()
        FirebaseAnalyticsUtils.logEventWithParam(activity, "GuideFragment", "Voice_Input", "Voice_Input")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding=FragmentGuideFlowBinding.inflate(layoutInflater,container,false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) parentFragmentManager.popBackStack()
        loadDataAndAdapter()
        binding?.tvNext?.setOnClickListener {
            // The first click moves to step two and a later click submits; a null text becomes "",
            // so submitDone always receives a non-null string, which may be empty.
            if(secondStepShown) {
                 submitDone.invoke(binding?.etFeedback?.text?.toString() ?: "")
                FirebaseAnalyticsUtils.logEventWithParam(activity, "GuideFragment", "guide_scr_submit", "guide_scr_submit")
            }else{
                binding?.stepTwoIndicator?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.selected_view_bg)
                binding?.tvQuestion?.text=getString(R.string.any_additional_thoughts)
                binding?.tvStepCount?.text="2/2"
                binding?.tvNext?.text=getString(R.string.submit)

                binding?.rvFeatures?.visibility=View.GONE
                binding?.feedbackInputLayout?.visibility=View.VISIBLE
                binding?.etFeedback?.visibility=View.VISIBLE
                binding?.ivVoiceInput?.visibility=View.VISIBLE
            }
            // This runs after either branch, so every later click takes the submit path.
            secondStepShown=true


        }
        binding?.ivBack?.setOnClickListener {
            // The toolbar back arrow also goes through the activity rather than calling
            // showFirstStep directly.
            activity?.onBackPressed()
        }
        binding?.ivVoiceInput?.setOnClickListener { onVoiceInputClicked(it) }
    }

    companion object


}
