/*
 * Shows the referral screen. It loads referral entries through the view model, works out each
 * entry's claimed state and view type, and passes them to a ReferralInviteAdapter along with a
 * fixed set of rows. An end time stored in preferences drives the timer, which shows either a day
 * count or a live hours/minutes countdown. The adapter's callbacks route back into this activity.
 * A sync sets syncPending and reloads the data. The next adapter build then claims the newest
 * unclaimed eligible entry, or shows a premium dialog if there is none.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.core.base.extention.hide
import com.zenlalin.core_pulgin.core.base.extention.show
import com.zenlalin.core_pulgin.core.listeners.TouchAnimationListener
import com.zenlalin.core_pulgin.core.utils.AppConstant
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils
import com.zenlalin.core_pulgin.plugins.referral.data.repository.ReferralRepositoryImpl
import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData
import com.zenlalin.core_pulgin.plugins.referral.utils.CountDownTimerHelper
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils
import com.zenlalin.core_pulgin.plugins.reward.utils.showRewardDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Must be launched through start so the params extra exists, because reading params without it
 * throws IllegalArgumentException.
 */
@AndroidEntryPoint
class ReferralActivity : Hilt_ReferralActivity(), CountDownTimerHelper.TimerFinishListener {
    private lateinit var progressBar: ProgressBar
    private lateinit var timerHours: TextView
    private lateinit var timerMinutes: TextView
    private lateinit var timerTitle: TextView
    private lateinit var timerLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the timer last returned by CountDownTimerHelper, and each startCountDown call replaces
     * the reference.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set by onGiftClaimed and read in onBackPressed to decide whether the referral broadcast goes
     * out.
     */
    private var giftClaimed = false
    /**
     * Row list for the adapter: setAdapter rebuilds it from scratch, and onGiftClaimed resends it,
     * doing nothing while it is empty.
     */
    private val items: ArrayList<AppData> = arrayListOf()
    @Parcelize
    data class Params(
        val userName: String,
        val imagePath: String,
        val isPremiumUser: Boolean
    ) : Parcelable

    companion object {
        /**
         * Stores params under the "params" key, the same key getParamsFromIntent reads back.
         */
        private fun createIntent(context: Context, params: Params): Intent {
            val intent = Intent(context, ReferralActivity::class.java)
            intent.putExtra("params", params)
            return intent
        }

        /**
         * Starts a referral screen for result with the specified parameters.
         *
         * @param activity The context in which to start the activity.
         * @param requestCode The request code to identify the result.
         * @param params The parameters required for the referral screen.
         */
        fun startForResult(activity: Activity, requestCode: Int, params: Params) {
            activity.startActivityForResult(createIntent(activity, params), requestCode)
        }
    }

    private val paramsLazy by lazy { getParamsFromIntent() }
    private val viewModel: ReferralViewModel by viewModels()
    /**
     * Only ever increases, and each increase is copied into the sortOrder of the timer row (and,
     * in setAdapter, the button row).
     */
    private var sortCounter = 0
    /**
     * Set by onSyncData, then cleared by whichever load path handles it: the claim attempt in
     * setAdapter or the empty-list branch in getReferralItems.
     */
    private var syncPending = false
    private var stateJob: Job? = null
    private var eventsJob: Job? = null

    /* This method is used to persist the current profile to our
    shared preferences.*/
    private fun persistProfileDataInPrefs() {
        // Runs on an IO coroutine not tied to the lifecycle, so onCreate does not wait for these
        // preference writes.
        CoroutineScope(Dispatchers.IO).launch {
            AppPreferencesUtils.putString("UserName", params.userName, this@ReferralActivity)
            AppPreferencesUtils.putString("imagePath", params.imagePath, this@ReferralActivity)
            AppPreferencesUtils.putBoolean("isPremiumUser", params.isPremiumUser, this@ReferralActivity)
        }
    }

    /*This method is used to handle calculate and set up the rview adapter.
    * @param referralArr The list of the referral items.
    * */
    private fun setAdapter(referralArr: List<ReferralMetaData>) {
        // Row order is always AppData 0, the timer row 2, the button row 9, then 1 and 8, while
        // the referral entries reach the adapter separately as referralArr.
        items.clear()
        items.add(AppData(0))
        // A positive stored end time increments sortCounter before the timer and button rows take
        // it; with the -1 default, both rows keep the current counter.
        if (AppPreferencesUtils.getLong("RemainingTime", -1L, this)
            > 0
        ) {
            sortCounter++
        }
        val timerObject = AppData(2)
        timerObject.sortOrder = sortCounter
        items.add(timerObject)
        val btnObject = AppData(9)
        btnObject.sortOrder = sortCounter
        items.add(btnObject)
        items.add(AppData(1))
        items.add(AppData(8))

        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = ReferralInviteAdapter(
            this,
            items,
            getUserReferralKey(),
            referralArr,
            { onShareToFriend() },
            {onClickOfEnterFriendsCode(it)},
            { days -> onSetValidity(days) },
            { isClaimed ->
                onGiftClaimed(isClaimed)
            },
            { onSyncData()}
        )
        // The flag is cleared before the coroutine starts, so another adapter build does not
        // repeat the claim.
        if(syncPending){
            syncPending = false
            lifecycleScope.launch(Dispatchers.IO) {
                runCatching {
                    // get the last day wise item that is not claimed yet
                    val item = referralArr.lastOrNull {
                        it.viewType == 5 && !it.isClaimed
                    }
                    withContext(Dispatchers.Main){
                        // Order of steps: refresh the timer row, show the sheet, add the entry's
                        // days to the stored end time, then mark the entry claimed and write it to
                        // the database.
                        if(item != null){
                            // set validity to ui and show claim dialog
                            onGiftClaimed(true)
                            GiftClaimedBottomSheet.showGiftClaimedSheet(this@ReferralActivity,item.daysValidity)
                            onSetValidity(item.daysValidity)
                            item.isClaimed = true
                            ReferralRepositoryImpl().updateMetaDataToDb(item, this@ReferralActivity)
                        } else {
                            // show premium dialog
                            showPremiumDialog()
                        }
                    }
                }.onFailure {
                    // Any exception in the lookup or claim also ends in the premium dialog, shown
                    // on the main thread.
                    withContext(Dispatchers.Main){
                        showPremiumDialog()
                    }
                }
            }
            syncPending = false
        }
    }

    /* This method is use for bind the button listener*/
    private fun bindListener() {
        // Goes through onBackPressed so the broadcast check still applies.
        findViewById<ImageView>(R.id.ivBackward).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.llShareUrl).setOnTouchListener(object : TouchAnimationListener() {
            override fun onAnimationFinished() {
                onShareToFriend()
            }
        })

    }
    /**
     * Touches the timer only when a positive end time is stored.
     */
    private fun startTimerIfNeeded() {
        val startTimeInMilli = ReferralUtils.getRemainingTime(this)
        if (startTimeInMilli > 0) {
            updateTimerDisplay(startTimeInMilli)
        }
    }

    private fun showPremiumDialog(){
        showRewardDialog(
            this,
            getString(R.string.to_access_premium_ask_your),
            getString(R.string.note_for_more_details))
    }

    /**
     * startTimeInMilli is an absolute end time; for example, an end 90 minutes ahead gives an
     * initialTime of 5,400,000 ms, and this activity is registered as the finish listener.
     */
    private fun startCountDown(startTimeInMilli: Long) {
        val timerHelper = CountDownTimerHelper(this)
        timerHelper.setTimerFinishListener(this)
        val initialTime = startTimeInMilli - Date().time
        countDownTimer = timerHelper.startTimer(initialTime, timerHours, timerMinutes)
        show(timerLayout)
    }


    private val params: Params
        get() = paramsLazy

    /**
     * e comes from checkAndClaimUserReward and serves as the maximum days validity. Each call
     * replaces the state and event collectors in lifecycleScope.
     */
    private fun getReferralItems(e:Int) {
        // Collect flow within the lifecycle of the activity
        stateJob?.cancel()
        stateJob = lifecycleScope.launch {
            viewModel.loadReferralData(this@ReferralActivity)
            // Loading states are ignored, and a non-empty list hides the loader and rebuilds the
            // rows.
            viewModel.state.collect { state ->
            // Update UI for the referral list
                if (!state.isLoading) {
                    if(state.items.isNotEmpty()) {
                        hide(progressBar)
                        handleReferralDataItems(e,state.items)
                    } else {
                        // An empty list during a sync means nothing can be claimed, so the premium
                        // dialog is shown instead.
                        if(syncPending){
                            syncPending = false
                            showPremiumDialog()
                        }
                        syncPending = false
                    }
                }
            }
        }
        handleUiEvents()
    }

    /**
     * Walks entries from the highest to the lowest daysValidity. Once a claimed entry appears, it
     * and every lower entry become claimed with viewType 5. Above that point, an entry gets 5 when
     * maxDaysValidity reaches its friendDisplayCount, and 4 otherwise. For example, with
     * validities 30, 15 and 7, only 15 claimed, and maxDaysValidity 3: the 30 entry needing 5
     * friends gets 4, and 15 and 7 become claimed 5.
     */
    private fun handleReferralDataItems(maxDaysValidity: Int, referralArr: List<ReferralMetaData>) {
        var isLastRequiredCountReached = false
        // The sorted list holds the same objects, so the changes below also appear in referralArr,
        // which setAdapter receives in its original order.
        val referralList = referralArr.sortedByDescending { it.daysValidity }
        referralList.forEach {
            if(!isLastRequiredCountReached){
                isLastRequiredCountReached = it.isClaimed
            }

            if(isLastRequiredCountReached) {
                it.isClaimed = true
                it.viewType = 5
            }else {
                it.viewType = if(maxDaysValidity >= it.friendDisplayCount) 5 else 4
            }
        }
        startTimerIfNeeded()
        setAdapter(referralArr)
    }

    /**
     * Mirrors the view model's loader events onto the progress bar.
     */
    private fun handleUiEvents() {
        eventsJob?.cancel()
        eventsJob = lifecycleScope.launch {
            viewModel.events.collectLatest { events ->
                when (events) {
                    is ReferralViewModel.UIEvent.ShowLoader -> show(progressBar)
                    is ReferralViewModel.UIEvent.HideLoader -> hide(progressBar)
                    is ReferralViewModel.UIEvent.ShowSnackbar -> {}
                }
            }
        }
    }
    /**
     * Must run before anything reads the lateinit views, which is why onCreate calls it first.
     */
    private fun initViews(){
        setContentView(R.layout.referral_activity)
        recyclerView = findViewById(R.id.recyclerview)
        progressBar = findViewById(R.id.loadingProgressbar)
        timerTitle = findViewById(R.id.tvTimerTitle)
        timerHours = findViewById(R.id.tvTimerHr)
        timerMinutes = findViewById(R.id.tvTimerMin)
        timerLayout = findViewById(R.id.llTimer)
        bindListener()
    }

    private fun onClickOfEnterFriendsCode(code: String){
        checkReferralCode(code)
    }
    /**
     * Records the flag for onBackPressed, then gives the timer row a new sortOrder and resends the
     * list; before setAdapter has filled items, it only records the flag.
     */
    private fun onGiftClaimed(isClaimGift:Boolean) {
        giftClaimed = isClaimGift
        if(items.isEmpty()){
            return
        }
        val item = items.find {
            it.viewType == 2
        }
        item?.let {
            sortCounter++
            it.sortOrder = sortCounter
        }
        if(recyclerView.adapter != null){
            (recyclerView.adapter as ReferralInviteAdapter).updateItems(items)
        }
    }

    /**
     * Adds whole days to the end time. For 7 days with an active timer ending at T, the new end is
     * T + 604,800,000 ms; with no active timer, it is now + 604,800,000. A value of zero or less
     * saves nothing and passes 0 to the display. The Int-by-Long product is computed as a Long.
     */
    private fun onSetValidity(maxDaysValidity: Int){
        /* With multiple gift claims the days validity is added on top of
        the existing end time while the timer is still active*/
        var updatedTimeInMillis = 0L
        if(maxDaysValidity > 0) {
            val previousTimerValue = ReferralUtils.getRemainingTime(this)
            // Extending the old end time only while the timer is active makes repeated claims add
            // up instead of restarting from now.
            if (previousTimerValue > 0 && ReferralUtils.isTimerActive(this)) {
                val oneDayInMillis = 86_400_000L
                updatedTimeInMillis = previousTimerValue + (maxDaysValidity * oneDayInMillis)
            } else {
                updatedTimeInMillis = System.currentTimeMillis() + (maxDaysValidity * 86_400_000L) // days to milliseconds
            }
            ReferralUtils.saveRemainingTime(this, updatedTimeInMillis)
        }
        updateTimerDisplay(updatedTimeInMillis)
    }

    /**
     * The initialization check covers a call made before initViews. The actual claim happens
     * later, when the reloaded data reaches setAdapter with syncPending set.
     */
    private fun onSyncData(){
       if(::progressBar.isInitialized) {
           show(progressBar)
       }
        syncPending = true
        checkAndClaimUserReward(this) {
            getReferralItems(it)
        }
    }

    private fun sendReferralBroadcast(){
        val intent = Intent().apply {
            action = AppConstant.REFERRAL_BROADCAST_ACTION
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
    private fun getParamsFromIntent(): Params {
        return intent.getParcelableExtra("params")
            ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun onTimerFinished() {
        timerHours.text = "00"
        timerMinutes.text = "00"
        timerTitle.setText(R.string.expired)
    }

    /**
     * The broadcast is sent only when a gift was claimed during this visit, and it goes out before
     * the activity finishes.
     */
    override fun onBackPressed() {
        if(giftClaimed) {
            sendReferralBroadcast()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets up the views before the reward check, so later callbacks find the lateinit fields
        // assigned.
        initViews()
        // getting max eligible validity
        checkAndClaimUserReward(this){ getReferralItems(it) }
        persistProfileDataInPrefs()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    private fun updateTimerDisplay(millis: Long) {
        // Time left until millis, which is negative once that time has passed; hour below is total
        // hours left, not an hour of the day.
        val countTime = millis - Date().time
        val startCalendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis() // Start time in milliseconds
        }

        // End calendar
        val endCalendar = Calendar.getInstance().apply {
            timeInMillis = millis // End time in milliseconds
        }

        // Compares local calendar dates, while days, hour, min and sec are totals of
        // countTime; most of these values feed only the log line.
        val day = (TimeUnit.MILLISECONDS.toDays(endCalendar.timeInMillis + endCalendar.get(Calendar.ZONE_OFFSET) + endCalendar.get(Calendar.DST_OFFSET)) -
            TimeUnit.MILLISECONDS.toDays(startCalendar.timeInMillis + startCalendar.get(Calendar.ZONE_OFFSET) + startCalendar.get(Calendar.DST_OFFSET))).toInt()
        val days = TimeUnit.MILLISECONDS.toDays(countTime)
        val hour = TimeUnit.MILLISECONDS.toHours(countTime)
        val totalHoursInDayFormat = TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(countTime)) // 4 days to 96 hours
        val min = TimeUnit.MILLISECONDS.toMinutes(countTime)
        val totalMinutesInHoursFormat = TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(countTime)) // 4 hours to 240 minutes
        val sec = TimeUnit.MILLISECONDS.toSeconds(countTime)
        val totalSecondsInMinutsFormat = TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(countTime)) // 1 minute to 60 sec
        val remTime = Date(countTime)
        val endTime = Date(millis)
        Log.d("FormattedTime", "$days, $hour, $min, $sec \t $remTime\t$endTime")
        // Nothing is shown unless the RemainingTime preference holds a positive value.
        val startTimeInMilli = AppPreferencesUtils.getLong("RemainingTime", -1L, this)
        if(startTimeInMilli > 0) {
            countDownTimer?.cancel()
            // With 1 to 24 hours left, the live countdown starts. Otherwise, a day difference
            // above 1 shows a plural day count in the hours view with minutes hidden, and anything
            // else also starts the countdown. For example, 10 hours left gives hour 10 and a
            // countdown, while 3 days 5 hours left gives hour 77 and a day text.
            if(hour in 1..24){
                startCountDown(millis)
            }  else if(day > 1) {
                show(timerLayout)
                hide(timerMinutes)
                timerHours.apply {
                    text = resources.getQuantityString(R.plurals.core_days_count, day, day)
                }
            } else {
                startCountDown(millis)
            }
        }
    }
}
