/*
 * Implements an equalizer screen that drives a player's Equalizer, BassBoost and Virtualizer from
 * five vertical seek bars, two rotary knobs, a row of preset tags and an on/off switch in the
 * options menu. onActivityCreated first wires the listeners, then, if a playback service is
 * already known, calls setupEqualizer; otherwise onServiceConnected does this later.
 * setupEqualizer loads the effect objects and preset names, restores either the stored custom band
 * levels or the saved preset, and rebuilds the preset tags. Any direct touch or user drag on a
 * band bar switches the selection back to the custom tab (tab 0), stored as the value 101 under
 * "eqz_select_band". The fields selectedPreset, minBandLevel and eqEnabledState are shared by all
 * of these paths and must stay in step with the stored preferences.
 */
package com.ixrovel.music.fragment

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.equilizer.effect.ControlPanelEffect
import com.ixrovel.equilizer.effect.SavedMusicEqzAsyncTask
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicEqualizer
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.EqualizerSingleton
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.TagClickListener
import com.ixrovel.themelibrary.TagModel
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.adapter.MultipleTagItemAdapter
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.utils.AppUtils
import com.sdsmdg.harjot.crollerTest.Croller
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener
import es.dmoral.toasty.Toasty
import java.util.UUID

/**
 * Serves as the listener for its own seek bars, touches, tag clicks and service binding, so one
 * instance tracks all of the equalizer state for the screen.
 */
@SuppressLint("NewApi")
class AudioEqualizerFragment : Fragment(), SeekBar.OnSeekBarChangeListener, TagClickListener, ServiceConnection,
    View.OnTouchListener {
    /**
     * Master switch state as stored under "EQ_ENABLED": 0 means effects are on and 1 means off,
     * with 1 as the default when nothing is stored.
     */
    private var eqEnabledState = 0

    private var player: ExoPlayer? = null
    private var equalizer: Equalizer? = null
    private var audioSessionId: Int = 0
    private var service: MediaPlaybackService? = null
    private var rootView: View? = null
    private var disableView: View? = null
    /**
     * Lowest band level reported by the equalizer; seek-bar progress is an offset from it, so
     * level = minBandLevel + progress.
     */
    private var minBandLevel: Short = 0


    /**
     * Check if virtualizer and bass boost are available on the device
     */
    private var virtualizerAvailable = false
    /**
     * Set only when a virtualizer descriptor also matches the specific UUID checked in
     * checkEffectSupport; either flag allows the saved virtualizer value to be restored.
     */
    private var virtualizerUuidFound = false
    private var bassBoostAvailable = false

    private var tabRecyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null

    /** Visible item count for positioning of selected tag */
    private var visibleItemCount = 0
    private var tagAdapter: MultipleTagItemAdapter? = null
    /**
     * Bass boost strength as written to preferences: knob position times 20, so position 5 gives
     * 100.
     */
    private var bassBoostProgressValue: Int = 0
    /**
     * Virtualizer strength on the same scale as bassBoostProgressValue (knob position times 20).
     */
    private var virtualizerValue: Int = 0
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null

    /**
     * Band bar IDs in equalizer band order; index i here pairs with bandFrequencies[i], and
     * onProgressChanged maps each ID straight to band index 0 to 4.
     */
    private val bandViewIds = intArrayOf(R.id.equalizer50Hz, R.id.equalizer130Hz, R.id.equalizer320Hz, R.id.equalizer800Hz, R.id.equalizer2kHz)
    /**
     * Preset names in the order the equalizer numbers them, so the list index equals the preset
     * number passed to usePreset.
     */
    private var presetNames: ArrayList<String> = ArrayList()
    /**
     * Frequencies passed to Equalizer.getBand, which takes milliHertz and returns the band that
     * contains each one, matched by index to bandViewIds.
     */
    private val bandFrequencies = intArrayOf(60000,230000,910000,3600000,14000000)

    /**
     * Prefers the bass boost owned by the playback service and falls back to the shared
     * EqualizerSingleton instance. A saved strength above 0 is applied; otherwise strength 10 is
     * used. Any failure, including a null effect, is swallowed and leaves bassBoost as it was.
     */
    private fun initBassBoost(sessionId: Int) {
        try {
            if (MusicUtils.sService?.bassBoost != null) {
                bassBoost = MusicUtils.sService!!.bassBoost
            } else {
                bassBoost = EqualizerSingleton.getBassBoost(player)
            }

            val savedValue = AppThemePrefrences.readInt(activity, "music_bb_value")
            if (savedValue > 0) {
                bassBoost!!.setStrength(savedValue.toShort())
            } else {
                bassBoost!!.setStrength(10)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same pattern as initBassBoost for the virtualizer: service instance first, then the
     * singleton, then the saved strength or 10 when none above 0 is stored.
     */
    private fun initVirtualizer(sessionId: Int) {

        try {
            if (MusicUtils.sService?.virtualizer != null) {
                virtualizer = MusicUtils.sService!!.virtualizer
            } else {
                virtualizer = EqualizerSingleton.getVirtualizer(player)
            }

            val savedValue = AppThemePrefrences.readInt(activity, "music_vr_last_value")
            if (savedValue > 0) {
                virtualizer!!.setStrength(savedValue.toShort())
            } else {
                virtualizer!!.setStrength(10)
            }
        } catch (e: java.lang.Exception) {
        }

    }

    /**
     * Scans every effect the platform reports and sets the availability flags used by
     * setupListeners to decide whether to restore the saved knob positions.
     */
    private fun checkEffectSupport() {
        try {
            val effects: Array<AudioEffect.Descriptor> = AudioEffect.queryEffects()
            for (i in effects.indices) {
                if (effects[i].type == AudioEffect.EFFECT_TYPE_VIRTUALIZER) {
                    virtualizerAvailable = true
                    if (effects[i].uuid == UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b"))
                        virtualizerUuidFound = true
                    // A virtualizer descriptor cannot also be a bass boost, so the loop skips the
                    // bass check for it.
                    continue
                }
                if (effects[i].type == AudioEffect.EFFECT_TYPE_BASS_BOOST) {
                    bassBoostAvailable = true
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /** Build the tag list from presetNames */
    private fun buildTagList(): List<TagModel?>? {
        // Makes one tag per preset, using the list index as the id, so a tag's id can be passed
        // straight to usePreset in onTagClick. Only the tag whose index equals selectedPreset is
        // marked; when selectedPreset is 101, none is.
        if (presetNames != null) {
            val tags: MutableList<TagModel> = ArrayList<TagModel>()
            for (i in presetNames.indices) {
                val tagModel = TagModel()
                tagModel.id = "" + (i)
                tagModel.name = presetNames[i]
                if (selectedPreset == i) {
                    tagModel.selected = true
                }
                tags.add(tagModel)
            }
            return tags
        }else{
            return null
        }
    }

    /**
     * Passed as the package argument to every ControlPanelEffect.setParameterBoolean call in this
     * class.
     */
    private val packageName: String = "com.ixrovel.music"

    /**
     * Current selection: a preset number, or 101 for the custom tab. It defaults to 2 and is
     * overwritten from "eqz_select_band" in setupEqualizer.
     */
    private var selectedPreset: Int = 2


    /**
     * Must run after setupListeners, because refreshPresetTabs needs tabRecyclerView. loadPresets
     * runs first so that the equalizer exists before the saved selection is applied.
     */
    private fun setupEqualizer(mediaPlayer: ExoPlayer?) {
        try {
            this.player = mediaPlayer

            loadPresets()
            selectedPreset = AppThemePrefrences.readIntOrDefault(activity, "eqz_select_band", 2)

            // 101 marks the custom selection: bar positions come from the band levels stored by
            // MusicEqualizer rather than from a preset.
            if ("101" == selectedPreset.toString()){
                if (equalizer != null) {
                    val bandLevelRange = equalizer!!.bandLevelRange
                    val lowerEqualizerBandLevel = bandLevelRange[0]
                    val upperEqualizerBandLevel = bandLevelRange[1]

                    this.minBandLevel = lowerEqualizerBandLevel
                    val numberOfBands = equalizer!!.numberOfBands
                    val bandLevels = MusicEqualizer.getBandLevels()

                    for (i in 0 until numberOfBands) {
                        try {
                            val seekBar = rootView!!.findViewById<VerticalSeekBar>(bandViewIds[i])
                            if (seekBar != null) {
                                // Bar range covers the full level span; for example, a range of
                                // [-1500, 1500] gives max 3000.
                                seekBar.max = upperEqualizerBandLevel - lowerEqualizerBandLevel
                                // Stored values are used directly as progress, so they must be
                                // offsets from the minimum level, as onProgressChanged and
                                // updateBandModel record them.
                                seekBar.progress = bandLevels!![i]
                                seekBar.setOnSeekBarChangeListener(this)
                            }
                        } catch (e: Exception) {


                        }
                    }
                }
            }else{
                // If equalizer is null this throws, and the outer catch skips refreshPresetTabs
                // and the menu refresh.
                equalizer!!.usePreset(selectedPreset.toShort())
                val bandLevelRange = equalizer!!.bandLevelRange
                val lowerEqualizerBandLevel = bandLevelRange[0]
                val upperEqualizerBandLevel = bandLevelRange[1]

                this.minBandLevel = lowerEqualizerBandLevel
                val numberOfBands = equalizer!!.numberOfBands

                for (i in 0 until numberOfBands) {
                    try {
                        // Finds the band by frequency rather than by loop index, so the bar shows
                        // the band that holds that frequency.
                        val equalizerBandIndex: Short = equalizer!!.getBand(bandFrequencies[i]).toInt().toShort()
                        val seekBar = rootView!!.findViewById<VerticalSeekBar>(bandViewIds[i])
                        if (seekBar != null) {
                            seekBar.max = upperEqualizerBandLevel - lowerEqualizerBandLevel
                            var savedValue = equalizer!!.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel

                            // A band at the minimum level is shown at progress 30 instead of 0,
                            // while updateBandModel below still receives the real offset of 0.
                            if (savedValue == 0) {
                                savedValue = 30

                            }
                            // Detaching the listener keeps onProgressChanged from writing the
                            // displayed value, including the substituted 30, back into the
                            // equalizer.
                            seekBar.setOnSeekBarChangeListener(null)
                            seekBar.progress = (savedValue)
                            seekBar.setOnSeekBarChangeListener(this)

                            updateBandModel(bandViewIds[i],equalizer!!.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel)
                        }
                    } catch (e: Exception) {


                    }
                }
            }

            // Rebuilds the tag row, and for a preset it applies the preset again;
            // invalidateOptionsMenu then reruns onCreateOptionsMenu so the switch can act now that
            // equalizer is set.
            refreshPresetTabs()
            this.activity?.invalidateOptionsMenu()
        } catch (e: Exception) {

            Log.e("Error", e.toString())
        }
    }

    /**
     * Also captures tabRecyclerView, which later code dereferences with !!. checkEffectSupport
     * must run before the availability flags are read further down.
     */
    private fun setupListeners() {
        try {
            this.tabRecyclerView = this.rootView!!.findViewById<RecyclerView>(R.id.tab_rv)
            (rootView!!.findViewById<View>(R.id.equalizer50Hz) as VerticalSeekBar).setOnSeekBarChangeListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer50Hz) as VerticalSeekBar).setOnTouchListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer130Hz) as VerticalSeekBar).setOnSeekBarChangeListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer130Hz) as VerticalSeekBar).setOnTouchListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer320Hz) as VerticalSeekBar).setOnSeekBarChangeListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer320Hz) as VerticalSeekBar).setOnTouchListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer800Hz) as VerticalSeekBar).setOnSeekBarChangeListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer800Hz) as VerticalSeekBar).setOnTouchListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer2kHz) as VerticalSeekBar).setOnSeekBarChangeListener(this)
            (rootView!!.findViewById<View>(R.id.equalizer2kHz) as VerticalSeekBar).setOnTouchListener(this)

            checkEffectSupport()

            (rootView!!.findViewById<View>(R.id.vertualize) as Croller).setOnCrollerChangeListener(object : OnCrollerChangeListener {
                override fun onStartTrackingTouch(croller: Croller) {
                    // Pressing a knob that sits at 0 sets virt_enabled to false; releasing it at 0
                    // in onStopTrackingTouch sets it to true.
                    if (croller.progress == 0) {
                        ControlPanelEffect.setParameterBoolean(activity!!, packageName, getAudioSessionId(), ControlPanelEffect.Key.virt_enabled, false)
                    }
                }

                override fun onStopTrackingTouch(croller: Croller) {
                    // Knob steps are scaled by 20 before saving, so step 3 is stored as 60.
                    virtualizerValue = croller.progress * 20
                    AppThemePrefrences.saveInt(context, "music_vr_last_value", virtualizerValue)
                    if (croller.progress == 0) {
                        ControlPanelEffect.setParameterBoolean(activity!!, packageName, getAudioSessionId(), ControlPanelEffect.Key.virt_enabled, true)
                    }

                }

                override fun onProgressChanged(croller: Croller?, progress: Int) {
                    val progressValue = progress * 20
                    try {
                        if (virtualizer != null) {
                            // The effect is switched on or off only while the master switch is on
                            // (state 0); with it off, dragging changes strength but leaves the
                            // effect disabled.
                            if (eqEnabledState == 0) {
                                virtualizer!!.enabled = progressValue > 0
                            }
                            virtualizer!!.setStrength(progressValue.toShort()) }
                    } catch (e: java.lang.Exception) {

                        Log.e("Error in V", e.toString())
                    }
                }
            })
            if (virtualizerAvailable || virtualizerUuidFound) {
                // Stored strength is divided by 20 to get the knob step; 60 becomes step 3, and an
                // unset value reads as 0.
                virtualizerValue = AppThemePrefrences.readInt(context, "music_vr_last_value")
                (rootView!!.findViewById<View>(R.id.vertualize) as Croller).progress = virtualizerValue / 20
            }
            val bassboostProgress: Int
            val bassboostProgressInner = (rootView!!.findViewById<View>(R.id.bassboost) as Croller?)

            if (bassBoostAvailable) {
                bassBoostProgressValue = AppThemePrefrences.readInt(activity, "music_bb_value")
                bassboostProgress = bassBoostProgressValue / 20
                bassboostProgressInner?.progress = bassboostProgress
            }

            // A missing bass knob throws here and ends setup through the outer catch.
            bassboostProgressInner!!.setOnCrollerChangeListener(object : OnCrollerChangeListener {
                override fun onStartTrackingTouch(croller: Croller) {
                    if (croller.progress == 0) {
                        ControlPanelEffect.setParameterBoolean(activity!!, packageName, getAudioSessionId(), ControlPanelEffect.Key.bb_enabled, false)
                    }
                }

                override fun onStopTrackingTouch(croller: Croller) {
                    // Same scaling as the virtualizer knob: step times 20, saved under
                    // "music_bb_value", which initBassBoost reads back.
                    bassBoostProgressValue = croller.progress * 20
                    AppThemePrefrences.saveInt(activity, "music_bb_value", bassBoostProgressValue)
                    if (croller.progress == 0) {
                        ControlPanelEffect.setParameterBoolean(activity!!, packageName, getAudioSessionId(), ControlPanelEffect.Key.bb_enabled, true)
                    }
                }

                override fun onProgressChanged(croller: Croller?, progress: Int) {
                    val progressValue = progress * 20
                    try {
                        if (bassBoost != null) {
                            // As with the virtualizer, enabled is toggled only while the master
                            // switch is on.
                            if (eqEnabledState == 0) {
                                bassBoost!!.enabled = progressValue > 0
                            }

                            bassBoost!!.setStrength(progressValue.toShort())
                        }
                    } catch (e: java.lang.Exception) {

                        Log.e("Error in E", e.toString())
                    }
                }
            })
        } catch (e: java.lang.Exception) {
            Log.e("ERROR BASS", e.toString())
        }
    }


    /** Resets the equalizer to Tab 0 */
    private fun resetToCustomTab() {
        try {
            // Already on tab 0 means nothing to change, which keeps repeated touches during one
            // drag from redrawing the list.
            if (tagAdapter!!.getSelectedPosition() == 0) {
                return
            }
            val customBandValues = tagAdapter!!.getTags()
            for (i in customBandValues.indices) {
                // Only the first tag stays marked, so the tags and the adapter's selected position
                // agree.
                val model = customBandValues[i] as TagModel
                if (i == 0) {
                    model.selected = true
                } else {
                    model.selected = false
                }
            }
            tabRecyclerView!!.scrollToPosition(0)
            tagAdapter!!.setSelectedPosition(0)
            tagAdapter!!.notifyDataSetChanged()

            // Persisting 101 makes the next setupEqualizer restore the stored custom levels
            // instead of a preset.
            selectedPreset = 101
            AppThemePrefrences.saveInt(context, "eqz_select_band", selectedPreset)
        } catch (e: java.lang.Exception) {
            logThrowable(Throwable("Error in exo resetToCustomTab", e))
        }
    }

    private fun loadPresets() {
        // Nothing is loaded without a player, so equalizer and presetNames keep their previous
        // values.
        player?.let {
            this.audioSessionId = it.audioSessionId
            // The equalizer comes from EqualizerSingleton for this player, while bass boost and
            // virtualizer may come from the service.
            equalizer = EqualizerSingleton.getEqualizer(player)
            initBassBoost(this.audioSessionId)
            initVirtualizer(this.audioSessionId)

            // Clearing first keeps repeated calls from duplicating names.
            presetNames.clear()

            val numberOfPresets = equalizer!!.numberOfPresets
            for (i in 0 until numberOfPresets) {
                val presetName = equalizer!!.getPresetName(i.toShort())
                presetNames.add(presetName)
            }
        }
    }

    /**
     * Return the root view of fragment
     * @return the view
     */
    fun getRootView(): View? {
        return rootView
    }

    /**
     * Return the audio session id
     * @return the value
     */
    fun getAudioSessionId(): Int {
        return audioSessionId
    }

    /**
     * Return the equalizer object
     * @return the equalizer
     */
    fun getEqualizer(): Equalizer? {
        return equalizer
    }

    /**
     * Reads the switch state before setupListeners so the knob listeners see the current value. If
     * no service is bound yet, the effects are set up later by onServiceConnected.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            eqEnabledState = AppThemePrefrences.readIntOrDefault(activity, "EQ_ENABLED", 1)
            setupListeners()
            MusicUtils.sService?.let {
                player = it.getPlayer()
                setupEqualizer(player)
            }
        } catch (e: java.lang.Exception) {
            // The error toast is shown only while the activity is alive, since requireActivity
            // would throw otherwise.
            if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.error(requireActivity(), requireActivity().getString(com.ixrovel.themelibrary.R.string.equalizer_not_supported), Toast.LENGTH_SHORT).show()
            }
        }
        AppUtils.logScreen(activity,"EQUALIZER")

        // Enables the menu, and invalidateOptionsMenu makes onCreateOptionsMenu run so the on/off
        // switch appears.
        setHasOptionsMenu(true)

        this.activity?.invalidateOptionsMenu()
    }

    /**
     * Rebuilds the on/off switch each time the menu is created, reading "EQ_ENABLED" again so the
     * switch and effects match the stored state.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(com.ixrovel.themelibrary.R.menu.switch_menu, menu)
        val item = menu.findItem(com.ixrovel.themelibrary.R.id.switchOnOffItem) as MenuItem
        item.setActionView(com.ixrovel.themelibrary.R.layout.switch_layout)
        eqEnabledState = AppThemePrefrences.readIntOrDefault(activity, "EQ_ENABLED", 1)
        val actionView = item.actionView!!
        val switch = actionView.findViewById<SwitchCompat>(com.ixrovel.themelibrary.R.id.switchOnOff)
        // Without an equalizer the switch is left unchecked and the overlay is not changed.
        if (equalizer != null) {
            if (eqEnabledState == 0) {
                switch.isChecked = true
                setEffectsEnabled(true)
                // Hiding disableView exposes the controls; showing it covers them, and because it
                // is clickable it takes the touches.
                rootView!!.findViewById<View>(R.id.disableView).visibility = View.GONE
            } else {
                switch.isChecked = false
                rootView!!.findViewById<View>(R.id.disableView).visibility = View.VISIBLE
                setEffectsEnabled(false)
            }
        }

        // Each change updates the effects, the overlay, the in-memory state and the stored
        // preference together. It does nothing while no equalizer is set.
        switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    if (getEqualizer() != null) {
                        setEffectsEnabled(true)
                        getRootView()!!.findViewById<View>(R.id.disableView).visibility = View.GONE
                        eqEnabledState = 0
                        FirebaseAnalyticsUtils.sendEvent(context, "Audio_Equalizer", "Enable", "Enable")
                        AppThemePrefrences.saveInt(activity!!.applicationContext, "EQ_ENABLED", 0)
                    }
                } else {
                    if (getEqualizer() != null) {
                        setEffectsEnabled(false)
                        eqEnabledState = 1
                        getRootView()!!.findViewById<View>(R.id.disableView).visibility = View.VISIBLE
                        AppThemePrefrences.saveInt(activity!!.applicationContext, "EQ_ENABLED", 1)
                        FirebaseAnalyticsUtils.sendEvent(context, "Audio_Equalizer", "Disable", "Disable")
                    }
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Points the hardware volume keys at the music stream while this screen is shown.
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC
        rootView = inflater.inflate(R.layout.fragment_equalizer, container, false)
        disableView = rootView!!.findViewById(R.id.disableView)
        // Clickable so it consumes touches while visible.
        disableView!!.isClickable = true
        MyApplication.onScreenCreated()
        return rootView as View
    }

    override fun onDestroy() {
        super.onDestroy()

        // Passes the last knob strengths, in their times-20 form, when the fragment is destroyed.
        SavedMusicEqzAsyncTask(context,bassBoostProgressValue,virtualizerValue).execute()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each bar sets the band at its fixed index to minBandLevel + progress; with a minimum of
     * -1500, progress 1800 gives level 300.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (equalizer != null){
            // This logs every change, including programmatic ones such as those from onTagClick,
            // where the listener stays attached.
            Log.e("From User ", "" + fromUser)
            if (seekBar.id == R.id.equalizer50Hz) {
                try {
                    equalizer!!.setBandLevel(0.toShort(), (this.minBandLevel + progress).toShort())
                } catch (ignored: Exception) {
                }
            }
            if (seekBar.id == R.id.equalizer130Hz) {
                try {
                    equalizer!!.setBandLevel(1.toShort(), (this.minBandLevel + progress).toShort())
                } catch (ignored: Exception) {
                }
            }
            if (seekBar.id == R.id.equalizer320Hz) {
                try {
                    equalizer!!.setBandLevel(2.toShort(), (this.minBandLevel + progress).toShort())
                } catch (ignored: Exception) {
                }
            }
            if (seekBar.id == R.id.equalizer800Hz) {
                try {
                    equalizer!!.setBandLevel(3.toShort(), (this.minBandLevel + progress).toShort())
                } catch (ignored: Exception) {
                }
            }
            if (seekBar.id == R.id.equalizer2kHz) {
                try {
                    equalizer!!.setBandLevel(4.toShort(), (this.minBandLevel + progress).toShort())
                } catch (ignored: Exception) {
                }
            }

            updateBandModel(seekBar.id,progress)

            // Only user drags switch to the custom tab; programmatic progress changes keep the
            // selected preset.
            if (fromUser) {
                resetToCustomTab()
            }
        }

    }

    /**
     * Copies the bar offset into the matching field of the shared MusicEqualizer model; an unknown
     * ID or a missing model changes nothing.
     */
    private fun updateBandModel(ewuId :Int,value:Int){
        if (MusicEqualizer.getEqualizerModel() != null){
            if (ewuId  == R.id.equalizer50Hz){
                MusicEqualizer.getEqualizerModel()!!.band50Hz = value
            }
            else if (ewuId  == R.id.equalizer130Hz){
                MusicEqualizer.getEqualizerModel()!!.band130Hz = value
            }
            else if (ewuId  == R.id.equalizer320Hz){
                MusicEqualizer.getEqualizerModel()!!.band320Hz = value
            }
            else if (ewuId  == R.id.equalizer800Hz){
                MusicEqualizer.getEqualizerModel()!!.band800Hz = value
            }
            else if (ewuId  == R.id.equalizer2kHz){
                MusicEqualizer.getEqualizerModel()!!.band2kHz = value
            }
        }
    }



    override fun onResume() {
        super.onResume()

    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The binder must be a MediaPlaybackService.MyBinder. The service is also stored in
        // MusicUtils.sService, which initBassBoost and initVirtualizer read next.
        this.service = (service as MediaPlaybackService.MyBinder).getService()
        MusicUtils.sService = this.service
        // The player is stored on the fragment before setupEqualizer receives it.
        setupEqualizer(this.service!!.getPlayer().also { this.player = it })
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onBindingDied(name: ComponentName?) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /** Refresh Preset Tabs */
    private fun refreshPresetTabs() {
        try {
            // For a preset, applies it again, saves the selection and redraws each bar with its
            // listener detached, using the same rules as setupEqualizer, including the 30
            // substitution. For the custom value 101, the bars are left as they are.
            if (  "101" != selectedPreset.toString()){
                equalizer!!.usePreset(selectedPreset.toShort())

                val numberOfBands = equalizer!!.numberOfBands
                val bandLevelRange = equalizer!!.bandLevelRange
                val lowerEqualizerBandLevel = bandLevelRange[0]

                this.minBandLevel = lowerEqualizerBandLevel
                AppThemePrefrences.saveInt(activity, "eqz_select_band", selectedPreset)

                for (i in 0 until numberOfBands) {
                    try {
                        val equalizerBandIndex: Short = equalizer!!.getBand(bandFrequencies[i]).toInt().toShort()
                        val seekBar = rootView!!.findViewById<VerticalSeekBar>(bandViewIds[i])

                        if (seekBar != null) {
                            seekBar.max = bandLevelRange[1] - bandLevelRange[0]
                            var savedValue = equalizer!!.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel

                            if (savedValue == 0) {
                                savedValue = 30

                            }
                            seekBar.setOnSeekBarChangeListener(null)
                            seekBar.progress = savedValue

                            seekBar.setOnSeekBarChangeListener(this)
                            updateBandModel(bandViewIds[i],equalizer!!.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Log.d("Exception ", "" + e.toString())
        }
        try {
            // The adapter and layout manager are recreated on every call, so tags reflect the
            // current presetNames and selection.
            tabRecyclerView!!.visibility = View.VISIBLE
            tabRecyclerView!!.setHasFixedSize(true)

            val listModel : List<TagModel?>? = buildTagList()
            listModel?.let {

                tagAdapter = MultipleTagItemAdapter(activity, this, it, MultipleTagItemAdapter.FROM_INPUT.FROM_EQUALIZER, false)
                tabRecyclerView!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                tabRecyclerView!!.adapter = tagAdapter
                if (  "101" == selectedPreset.toString()){

                    // Custom selection uses position 0. A preset passes selectedPreset + 1 as the
                    // adapter position and scrolls to selectedPreset.
                    tagAdapter!!.setSelectedPosition(0)
                    tabRecyclerView!!.scrollToPosition(0)
                }else {
                    tagAdapter!!.setSelectedPosition(selectedPreset + 1)
                    tabRecyclerView!!.scrollToPosition(selectedPreset)
                }
            }
        } catch (e: java.lang.Exception) {
            Log.d("Exception e", "" + e.toString())
        }
    }


    /**
     * Sets the master state of all three effects together; any null effect is skipped.
     */
    private fun setEffectsEnabled(status: Boolean) {
        try {
            equalizer?.enabled = status
            bassBoost?.enabled = status
            virtualizer?.enabled = status
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Saves the tag id as the selection and applies it as a preset unless it is 101. It then reads
     * every band by its loop index into the bars. Any failure, such as a missing bar or layout
     * manager, is swallowed.
     */
    override fun onTagClick(tag: TagModel, selectedPosition: Int) {
        try {

            AppThemePrefrences.saveInt(activity, "eqz_select_band", tag.id.toInt())
            if (!("101").equals( tag.id, true)) {
                equalizer!!.usePreset(tag.id.toShort())
            }


            val numberOfBands = equalizer!!.numberOfBands
            val bandRange = equalizer!!.bandLevelRange
            val lowerEqualizerBandLevel = bandRange[0]

            this.minBandLevel = lowerEqualizerBandLevel

            for (i in 0 until numberOfBands) {
                val equalizerBandIndex = i.toShort()
                val seekBar = rootView!!.findViewById<VerticalSeekBar>(bandViewIds[i])
                seekBar!!.max = bandRange[1] - bandRange[0]
                // The listener is still attached here, so onProgressChanged fires with fromUser
                // false and writes the same level back without resetting to the custom tab.
                seekBar.progress = equalizer!!.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel

                seekBar.setOnSeekBarChangeListener(this)


                updateBandModel(bandViewIds[i],equalizer!!.getBandLevel(equalizerBandIndex) - lowerEqualizerBandLevel)

            }
            if (tabRecyclerView != null) {
                layoutManager = tabRecyclerView!!.layoutManager as LinearLayoutManager?
            }
            // Half the visible span becomes the scroll offset, together with a scroll to two
            // positions past the clicked tag.
            visibleItemCount = layoutManager!!.findLastVisibleItemPosition() - layoutManager!!.findFirstVisibleItemPosition()
            val finalItem = visibleItemCount / 2
            tabRecyclerView!!.smoothScrollToPosition(selectedPosition + 2)
            tabRecyclerView!!.scrollY=(finalItem+2)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Returning false lets the seek bar still handle the touch, while any touch on a band bar
     * switches the selection to the custom tab.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        resetToCustomTab()

        return false
    }



    /**
     * Creates the fragment with no arguments; all state is read from preferences and the service
     * once it is attached.
     */
    companion object {

        /**
         * Create a new instance of the fragment
         * @return the object
         */
        @JvmStatic
        fun newInstance(): AudioEqualizerFragment {
            return AudioEqualizerFragment()
        }
    }
}
