/*
 * Runs the referral flow for activities that extend this class: sharing an invite link, turning an
 * incoming link or typed code into a referral record, and counting referrals. Sharing goes share →
 * buildDynamicLink → createShortLink → onShortLinkCreated → shareReferralLink, which sends the
 * link and a banner image to the com.whatsapp package or to a generic chooser. Receiving goes
 * listenForDynamicLink → handleDynamicLinkData → grantReward, which writes a "referrer->invitee"
 * child under Referral/refferal in the Realtime Database, and each branch of that path ends by
 * calling openSplashScreen. fetchFirebaseReferralData reads those children back, moves the current
 * user's ones into Room and reports the Room count, filling referredUsers with names along the
 * way.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.EventLogger
import com.zenlalin.core_pulgin.core.base.NetworkUtils
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils
import com.zenlalin.core_pulgin.plugins.referral.data.local.ReferralDatabase
import com.zenlalin.core_pulgin.plugins.referral.data.local.ReferralPreferenceManager
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralEntity
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.ixrovel.systemcompat.BackCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ReferralBaseActivity : BackCompatActivity() {

    /**
     * Names of referred users. It is cleared when fetchFirebaseReferralData starts and filled from
     * Room on an IO thread, and subclasses reach it through getReferredUsers.
     */
    private var referredUsers = ArrayList<String>()


    /**
     * The sender's uid is appended directly after "invitedBy=", so the link ends in
     * "invitedBy=<uid>". handleDynamicLinkData reads that same query parameter back.
     */
    private val playStoreLink: String = "https://play.google.com/store/apps/details?id=com.ixrovel.music.videoplayer&navigationSource=referral&invitedBy="
    private val dynamicLinkDomain = "https://referral-links.example"

    /*
    1. Share link to others
     */
    private fun shareDynamicLink() {
        val dynamicLink = buildDynamicLink()
        createShortLink(dynamicLink)
    }


    /*
    2. Build dynamic link
     */
    private fun buildDynamicLink(): DynamicLink {
        // The query value is the raw uid from RewardUtils; Uri.parse does not encode it.
        val uid = RewardUtils.getUid(this)
        val link = Uri.parse(playStoreLink + uid)
        // AndroidParameters is built with no options, and only the link and domain prefix are set
        // explicitly.
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(link)
            .setDomainUriPrefix(dynamicLinkDomain)
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder()
                    .build()
            )
            .buildDynamicLink()
    }


    /*
    get banner
     */
    private fun getShareBanner(defaultPremiumValidity: Long): Drawable? {
        var resId = R.drawable.referral_share_banner

        // Values 1 to 14 select sharing_banner_notifiaction; anything else, such as 0 or 30, keeps
        // referral_share_banner. For example, a validity of 5 falls in 4..7.
        when (defaultPremiumValidity) {
            in 1..3 -> {
                resId = R.drawable.sharing_banner_notifiaction
            }
            in 4..7 -> {
                resId = R.drawable.sharing_banner_notifiaction
            }
            in 8..14 -> {
                resId = R.drawable.sharing_banner_notifiaction
            }
        }
        // A null result is possible here; both share methods read it with ?.let and then share
        // without an image.
        return ResourcesCompat.getDrawable(resources, resId, null)
    }


    /*
    3. Handle and Process Dynamic Link Data
     */
    private fun handleDynamicLinkData(referrerUid: String?, data: PendingDynamicLinkData?) {
        // Pending link data takes priority over referrerUid. The referrerUid passed in by the
        // caller is used only when no link data came back.
        if (data != null) {
            // Has link data
            val deepLink = data.link
            // If data arrives but carries no link, the elvis branch opens the splash screen
            // without granting anything.
            deepLink?.let { uri ->
                Log.d("TAG", "==> $deepLink")
                // getBooleanQueryParameter is true when the parameter is present and its value is
                // not "false" or "0", so a uid value passes. If the parameter is absent, "" is
                // passed on, and grantReward then only opens the splash screen.
                val invitedBy = if (uri.getBooleanQueryParameter("invitedBy", false)) {
                    uri.getQueryParameter("invitedBy") ?: ""
                } else {
                    ""
                }
                grantReward(invitedBy)
            } ?: openSplashScreen()
        } else if (!referrerUid.isNullOrEmpty()) {
            // Has referrer data
            grantReward(referrerUid)
        } else {
            // Missing dynamic link data
            openSplashScreen()
        }
    }

    /**
     * A failed lookup is logged and then treated the same as having no link at all.
     */
    private fun handleDynamicLinkError(e: Exception) {
        Log.w("DynamicLink", "getDynamicLink:onFailure", e)
        openSplashScreen()
    }


    /*
    2.1 Share with WhatsApp
    2.2 Share with other than app
     */
    private fun shareReferralLink(deepLink: String) {

        val shareMessage = getString(R.string.core_referral_share_message)

        // isPackageInstalled is open, so subclasses can change which route is chosen.
        if (isPackageInstalled("com.whatsapp")) {
            shareViaWhatsApp(deepLink, shareMessage)
        } else {
            shareViaChooser(deepLink, shareMessage)
        }


        // The event is logged once the share attempt has run, whichever route was taken and
        // whether or not it succeeded.
        EventLogger.sendEventWithParameter(
            this,
            "Referral_Share",
            "Referral_Share",
            "Referral_share"
        )
    }


    /*
    2. Short Link Creation Completion Listener
    */
    private fun onShortLinkCreated(dynamicLink: DynamicLink?, task: Task<ShortDynamicLink>) {
        // On success this is the short link, or "" if the result holds none. On failure it falls
        // back to the long link's Uri. The branches differ in type, so toString produces the text
        // that is shared.
        val finalUrl = if (task.isSuccessful) task.result?.shortLink ?: "" else dynamicLink?.uri
        shareReferralLink(finalUrl.toString())
    }

    /**
     * A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size. createBitmap throws if that size is not positive,
     * and both share methods call this inside try blocks.
     */
    open fun drawableToBitmap(drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Fetch referral data from Firebase and sync it to Room.
     * When new Firebase entries are found, waits 1 second before reading from Room.
     *
     * @param callBack Invoked on the main thread with the total referral count (or -1 on cancel).
     */
    protected fun fetchFirebaseReferralData(
        context: Context,
        callBack: (Int) -> Unit
    ) {
        // Names are appended again on every data event, so the list is reset only here, when
        // fetching starts.
        referredUsers.clear()
        val currentUserUid = RewardUtils.getUid(this)
        val referralsRef = FirebaseDatabase.getInstance().getReference("Referral")
        // keepSynced keeps a local copy of Referral and its refferal child, so reads can be served
        // from the cache.
        referralsRef.keepSynced(true)
        val refferalRef = referralsRef.child("refferal")
        refferalRef.keepSynced(true)

        // A value listener fires once with the current data and again on every later change. It is
        // never removed here, so callBack can run many times.
        refferalRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                // Launch in lifecycleScope; Room work runs on Dispatchers.IO
                lifecycleScope.launch(Dispatchers.IO) {

                    // onDataChange runs on the main thread, so the DAO calls below are moved to
                    // Dispatchers.IO.
                    val dao = ReferralDatabase.getInstance(context).referralDao()
                    var newDataProcessed = false

                    // ── Step 1: Persist new Firebase entries to Room ──────────────
                    dataSnapshot.children.forEach { snapshot ->
                        val referralKey = snapshot.key?.split("->")
                        // split always returns at least one element, so this check only skips
                        // children whose key is null.
                        if (referralKey.isNullOrEmpty()) return@forEach

                        // For "A1->B2", callerKey is "A1" and invitedKey is "B2". A key without
                        // "->" leaves both as "", which the next check treats as a self-referral
                        // and skips.
                        val callerKey = if (referralKey.size > 1) referralKey[0] else ""
                        val invitedKey = if (referralKey.size > 1) referralKey[1] else ""

                        // Skip self-referrals
                        if (callerKey == invitedKey) return@forEach

                        // Only entries where the current user is the referrer are stored. The rest
                        // stay in Firebase for their own referrer to collect.
                        if (currentUserUid != callerKey) return@forEach

                        // Because of the "User" fallback, the name is never empty, so the
                        // condition below depends only on the two keys.
                        val referredUserName = snapshot.child("UserName")
                            .value?.toString().orEmpty().ifEmpty { "User" }

                        if (callerKey.isNotEmpty() && invitedKey.isNotEmpty() && referredUserName.isNotEmpty()) {
                            dao.insert(
                                ReferralEntity(
                                    referrerUid = callerKey,
                                    referredUid = invitedKey,
                                    referredUserName = referredUserName
                                )
                            )
                            // Marks that at least one entry was inserted, which is what triggers
                            // the wait in step 2.
                            newDataProcessed = true
                        }

                        // Remove processed entry from Firebase
                        snapshot.ref.removeValue()
                    }

                    // ── Step 2: If new data was found, wait 1 second ──
                    if (newDataProcessed) {
                        // The wait happens only when something was inserted. With no new entries,
                        // the count is read at once.
                        delay(1000L)
                    }

                    // ── Step 3: Read total referral count from Room ───────────────
                    val referrals = dao.getReferrals(currentUserUid)
                    // The count covers every Room row for this uid, including rows stored on
                    // earlier fetches, not just the new ones.
                    val referralCount = referrals.size

                    referrals.forEach { entity ->
                        if (entity.referredUserName.isNotEmpty()) {
                            getReferredUsers().add(entity.referredUserName)
                        }
                    }

                    // ── Step 4: Return result to caller on the Main thread ────────
                    withContext(Dispatchers.Main) {
                        // The count is saved to ReferralPreferenceManager before the caller
                        // receives it.
                        ReferralPreferenceManager(this@ReferralBaseActivity)
                            .saveCount(this@ReferralBaseActivity, referralCount)
                        callBack(referralCount)
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // -1 tells the caller the read was cancelled. checkAndClaimUserReward turns it
                // into 0.
                callBack(-1)
            }
        })
    }

    protected fun getReferredUsers(): ArrayList<String> = referredUsers


    fun grantReward(referrerUid: String) {

        // current user uid
        val currentUid = RewardUtils.getUid(this)
        // The match is a case-insensitive substring test. For example, if the current uid is
        // "ab12", then "AB12" or "xAB12y" as the referrer both count as the user's own code and
        // only open the splash screen.
        if (
            referrerUid.isEmpty() ||
            currentUid.isNullOrEmpty() ||
            referrerUid.contains(currentUid, ignoreCase = true)
        ) {
            openSplashScreen()
            return
        }


        // Without a network, the user gets a toast and is sent on, and nothing is written.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, NetworkUtils.message, Toast.LENGTH_LONG).show()
            openSplashScreen()
            return
        }

        // This scope is not tied to the activity lifecycle, so the write continues even if the
        // activity is finished.
        CoroutineScope(Dispatchers.IO).launch {
            // get username and image path of the current user
            val userName = AppPreferencesUtils.getString("UserName", this@ReferralBaseActivity)
            val imagePath = AppPreferencesUtils.getString("imagePath", this@ReferralBaseActivity)
            val isGrantedToRefferred =
                AppPreferencesUtils.getBoolean("isPremiumUser", this@ReferralBaseActivity)

            // The map is the value stored under the referral key. fetchFirebaseReferralData later
            // reads its "UserName" child as the referred user's name.
            val map: LinkedHashMap<String, String?> = LinkedHashMap()
            map["UserName"] = userName
            map["uid"] = currentUid

            val referalDatabase =
                FirebaseDatabase.getInstance().getReference("Referral").apply {
                    keepSynced(true)
                }

            // key of invitedBy
            val invited = referrerUid + "->" + currentUid

            val rewardDays = ReferralUtils.getDefaultPremiumValidity(this@ReferralBaseActivity)
            // The granted flag is set in ReferralPreferenceManager before the Firebase write is
            // attempted.
            val isGrantedToSave = ReferralPreferenceManager(this@ReferralBaseActivity).setRewardGranted(this@ReferralBaseActivity,true)

            withContext(Dispatchers.Main) {

                if (referrerUid == currentUid) {
                    // User clicked own link
                    openSplashScreen()

                } else {
                    EventLogger.sendEventWithParameter(
                        this@ReferralBaseActivity,
                        "Referral_Installed",
                        "Referral_Installed",
                        "Referral_Installed"
                    )
                    // Success sets the local premium flag. Both success and failure end at the
                    // splash screen.
                    referalDatabase.child("refferal").child(invited).setValue(map)
                        .addOnSuccessListener {
                            AppPreferencesUtils.putBoolean2(
                                "isPremiumUser", true, this@ReferralBaseActivity
                            )

                            openSplashScreen()
                        }.addOnFailureListener {
                            openSplashScreen()
                        }
                }
            }
        }
    }


    protected fun listenForDynamicLink(referrerUid: String?) {

        // The pending link is read from the intent that started this activity.
        val dynamicLinkResultTask = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)

        // Both listeners are bound to the activity, so they stop being called once it stops.
        dynamicLinkResultTask.addOnSuccessListener(this) { data ->
            handleDynamicLinkData(referrerUid, data)
        }.addOnFailureListener(this) { e ->
            handleDynamicLinkError(e)
        }

    }

    open fun isPackageInstalled(name: String): Boolean {
        return try {
            // NameNotFoundException means the package is not installed; any other exception from
            // the lookup is not caught here.
            packageManager.getPackageInfo(name, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * Reopen app in the Splash screen
     */
    protected fun openSplashScreen() {
        try {
            // The splash screen is started through an implicit action string, not a class
            // reference.
            val intent = Intent("com.ixrovel.music.videoplayer.SSSplash")
            // CLEAR_TASK together with NEW_TASK clears the existing task, so the splash screen
            // becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            // finish runs only if startActivity did not throw. On failure the user sees a toast
            // and this activity stays open.
            finish()
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.core_something_went_wrong_try_later), Toast.LENGTH_LONG).show()
        }
    }


    // -- main method --
    fun share() {
        shareDynamicLink()
    }


    open fun shareViaWhatsApp(url: String, message: String) {

        // The validity in days decides which banner is attached; see getShareBanner.
        val defaultPremiumValidity =
            ReferralUtils.getDefaultPremiumValidity(this)

        val shareIntent: Intent
        try {
            // Create the share intent for an image
            shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
        } catch (e: ActivityNotFoundException) {
            shareViaChooser(url, message)
            return
        }

        // Add image to share
        try {
            // Any failure while building or inserting the image is swallowed, and the share goes
            // ahead with text only.
            getShareBanner(defaultPremiumValidity.toLong())?.let {
                val bitmap = drawableToBitmap(it)
                val resolver = this.contentResolver
                if (bitmap != null && contentResolver != null) {
                    // Insert the bitmap into the ContentResolver and get the Uri.
                    // The insertImage method returns a String path, not a Uri.
                    val path = MediaStore.Images.Media.insertImage(resolver, bitmap, "fileManagerInvite", null)

                    // Create a Uri from the returned String path.
                    if (!TextUtils.isEmpty(path)) {
                        val bmpUri: Uri = Uri.parse(path) ?: return@let

                        // Add the URI to the intent extra
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
                    }
                }
            }
        } catch (ignored: Exception) {

        }


        // set text / url
        try {
            // WhatsApp gets the message and the link in one text field, while shareViaChooser
            // sends them as subject and text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "$message \n $url")

            // Target WhatsApp and open the chooser
            shareIntent.setPackage("com.whatsapp")
            // setPackage limits the chooser to that package. If it cannot be resolved, the catch
            // falls through to the generic chooser below.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.core_invite_a_friend)))
            return
        } catch (ignored: ActivityNotFoundException) {

        }
        shareViaChooser(url, message)

    }

    /**
     * Open so that subclasses can replace the fallback share path.
     */
    open fun shareViaChooser(url: String, message:String) {

        val defaultPremiumValidity =
            ReferralUtils.getDefaultPremiumValidity(this)

        // create generic share intent
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        try {
            getShareBanner(defaultPremiumValidity.toLong())?.let {
                val bitmap = drawableToBitmap(it)

                // Unlike shareViaWhatsApp, there is no null check on the bitmap before it is
                // inserted; the surrounding catch handles any failure.
                val path = MediaStore.Images.Media.insertImage(
                    contentResolver, bitmap, "VideoPlayerReferral", null
                )

                // Create a Uri from the returned String path.
                if (!TextUtils.isEmpty(path)) {
                    val bmpUri: Uri = Uri.parse(path) ?: return@let

                    // Add the URI to the intent extra
                    share.putExtra(Intent.EXTRA_STREAM, bmpUri)
                }
            }
        } catch (ignored: Exception) {

        }

        // The message goes in as the subject and only the URL goes in as the text.
        share.putExtra(Intent.EXTRA_SUBJECT, message)
        share.putExtra(Intent.EXTRA_TEXT, url)
        try {
            startActivity(Intent.createChooser(share, getString(R.string.core_invite_a_friend)))
        } catch (e: ActivityNotFoundException) {
            // If no app can take the share, the user is shown a toast instead of a crash.
            Toast.makeText(this@ReferralBaseActivity, getString(R.string.core_something_went_wrong), Toast.LENGTH_LONG).show()
        }

    }

    /*
          * 1. Create short link
          */
    fun createShortLink(dynamicLink: DynamicLink) {
        // The long link is sent to Firebase to be shortened. onShortLinkCreated runs on success or
        // failure, and it falls back to the long link on failure.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(dynamicLink.uri)
            .buildShortDynamicLink()
            .addOnCompleteListener(this) { task ->
                onShortLinkCreated(dynamicLink, task)
            }
    }

    /*
  * 2. Persist referral data to local Room database
  */
    private fun persistReferralDataToDb(context: Context, currentUid: String, referredUid: String, referredUserName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val referralDatabase = ReferralDatabase.getInstance(context)
            val referralDao = referralDatabase.referralDao()

            // Create a referral entity
            val referralEntity = ReferralEntity(currentUid, referredUid, referredUserName)


            // Insert the entity into the database
            referralDao.insertReferral(referralEntity)
        }
    }

    /**
     * This user's referral code, which friends enter or receive in the shared link.
     */
    fun getUserReferralKey(): String = RewardUtils.getUid(this)

    fun onShareToFriend() = share()

    /**
     * A friend's code entered by hand is handled like a referral link carrying that code.
     */
    fun checkReferralCode(code: String) = grantReward(code.trim())

    /**
     * Counts the friends this user has referred and hands the count on.
     */
    fun checkAndClaimUserReward(context: Context, callBack: (Int) -> Unit) {
        // coerceAtLeast turns the -1 cancel value into 0, so the caller only ever gets counts from
        // 0 up.
        fetchFirebaseReferralData(context) { count -> callBack(count.coerceAtLeast(0)) }
    }

    protected fun openReferral(referrerUid: String?) = listenForDynamicLink(referrerUid)

    protected fun onNoNetwork() = openSplashScreen()
}
