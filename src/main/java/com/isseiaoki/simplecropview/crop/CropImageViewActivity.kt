/*
 * Runs an image editing screen: it decodes an image from a file path or document URI into the crop
 * view, lets the user rotate it with a wheel, skew it along X or Y with two more wheels, pick a
 * crop shape, and then crop and save it. Rotation and skew jobs run in the background and pass
 * their results through the shared fields workingBitmap, previewBitmap and sourceBitmap before
 * reloading the crop view on the main thread. Saving goes through cropCallback, which writes the
 * file, raises the saved-crop counter and opens FinalDataSavingActivity. For non-premium users,
 * that counter and a free crop limit decide whether the crop is saved at once, an ad is shown
 * first, or the premium screen opens. The rewarded-ad path uses two shared flags, so that either a
 * loaded ad or a delayed fallback triggers the save, but not both.
 */
package com.isseiaoki.simplecropview.crop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.isseiaoki.simplecropview.BitmapHolder
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.FinalDataSavingActivity
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.isseiaoki.simplecropview.crop.horizontalwheel.HorizontalWheelView
import com.isseiaoki.simplecropview.util.BitmapTransformer
import com.isseiaoki.simplecropview.util.CreateFileBitmapToString
import com.isseiaoki.simplecropview.util.OnCreateBitmap
import com.ixrovel.themelibrary.AdConfig
import com.ixrovel.themelibrary.AdLoader2
import com.ixrovel.themelibrary.AnalyticsUtils
import com.ixrovel.themelibrary.AppConfig
import com.ixrovel.themelibrary.CommonUtils
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.ImageLoader
import com.ixrovel.themelibrary.PrefsHelper
import com.ixrovel.themelibrary.dbstorage.MediaScanner
import com.ixrovel.themelibrary.firstFullyVisiblePosition
import com.ixrovel.themelibrary.firstVisiblePosition
import com.ixrovel.themelibrary.lastFullyVisiblePosition
import com.ixrovel.themelibrary.lastVisiblePosition
import com.ixrovel.themelibrary.model.PremiumThresholdModal
import com.ixrovel.themelibrary.model.optOption
import com.ixrovel.themelibrary.pathExtraKey
import com.ixrovel.themelibrary.runInBackground
import com.ixrovel.themelibrary.runOnMain
import com.ixrovel.themelibrary.scrollToItem
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.ui.LoadingDialog
import croplib.R
import com.jaltatec.cropiwa.databinding.ActivityCropImageViewBinding
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The activity is its own click listener for the toolbar subtitle and the done and down buttons.
 * It is also the crop-mode adapter's listener, so mode taps arrive in onCropModeChanged.
 */
class CropImageViewActivity : AppCompatActivity(), CropModeAdapter.Listener,
    View.OnClickListener {

    /**
     * Base bitmap for a skew. It is set when an axis opens, so each wheel step on that axis skews
     * this same base rather than the last skewed result. Rotation also writes its result here.
     */
    private var workingBitmap: Bitmap? = null

    /**
     * Latest rotated or skewed result shown in the crop view. When it is set, opening an axis
     * starts from it.
     */
    private var previewBitmap: Bitmap? = null

    /**
     * The bitmap the rotation wheel rotates. It starts as the decoded image and is replaced by
     * each skew result and by the index 99 reset. Rotation leaves it unchanged, so each wheel
     * angle is measured from it, not added to the last angle.
     */
    private var sourceBitmap: Bitmap? = null

    /**
     * Four x,y corner pairs in the order top-left, bottom-left, bottom-right, top-right. They are
     * passed to Matrix.setPolyToPoly with a count of 4.
     */
    private var srcPoints: FloatArray? = null

    /**
     * Where each srcPoints corner lands, in the same order. loadTransformation builds it for each
     * axis and direction.
     */
    private var dstPoints: FloatArray? = null

    /**
     * Skew strength as a percent of the image side. It equals the wheel index for indices 100 and
     * up, and 300 minus twice the index below 99.
     */
    private var transformPosition = 0f

    /**
     * Either "+position" or "-position"; it picks which edge loadTransformation moves.
     */
    private var transformDirection: String? = null

    // Skips the wheel callback fired by selecting the stored value programmatically
    private var wheelSuppressed = false

    /**
     * Path or URI string from the intent. It also decides, in cropCallback, whether the crop is
     * saved to a file or returned through BitmapHolder.
     */
    private var imagePath: String? = null
    /**
     * Dialog shown during crop, save and ad steps. dismissLoadingDialog closes it and clears the
     * reference.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Dialog shown while the first image decodes. loadingCallback or the failure branches in
     * onCreate dismiss it.
     */
    private var startupDialog: LoadingDialog? = null
    private var adapter: CropModeAdapter? = null
    /**
     * Set to true once the mode list shows item 9 or later, and back to false when item 0 is
     * visible again. It flips the scroll button's arrow and direction.
     */
    var reverseScroll = false
    /**
     * Set by RewardedLoadCallback and shown by showAdIfLoaded, which clears it after one attempt.
     */
    var rewardedAd: RewardedAd? = null
    /**
     * Set by InterstitialLoadCallback; showAdIfLoaded offers it once and clears it.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * False between onPause and onPostResume. Every ad show call checks it, so ads are only shown
     * while the screen is resumed.
     */
    private var isActive = true
    /**
     * Last selected index of each skew wheel, restored when that axis is reopened. 99 is the index
     * of the "0" label.
     */
    private var xWheelValue = 99
    private var yWheelValue = 99

    /**
     * Inflated on first access; setContentView in onCreate is its first use.
     */
    private val binding by lazy {  ActivityCropImageViewBinding.inflate(layoutInflater) }

    /**
     * Passed to every cropImageView.load call, including the reloads after rotation and skew.
     * After the first load the startup dialog is no longer showing, so later calls do nothing.
     */
    private val loadingCallback = object : LoadCallback {
        override fun onSuccess() {
            if (this@CropImageViewActivity.startupDialog != null) {
                val dialog = startupDialog
                if (dialog != null && dialog.isShowing) {
                    this@CropImageViewActivity.startupDialog?.dismiss()
                }
            }
        }

        override fun onError(e: Throwable) {
            if (startupDialog?.isShowing == true) {
                startupDialog?.dismiss()
            }
        }
    }

    /**
     * Receives the result of binding.cropImageView.crop. When there is an image path, the crop is
     * written to a file and opened in FinalDataSavingActivity. When there is none, the bitmap is
     * handed back through BitmapHolder.
     */
    private val cropCallback = object : CropCallback {
        override fun onSuccess(cropped: Bitmap) {
            if (!TextUtils.isEmpty(imagePath)) {
                // CreateFileBitmapToString writes the bitmap and reports the resulting path string
                // s through onBitmapCreated once load() runs.
                CreateFileBitmapToString(cropped, object : OnCreateBitmap {
                    override fun onBitmapCreated(s: String) {
                        // The dialog is dismissed through runOnMain, and the media scan and
                        // counter update below do not wait for it.
                        runOnMain {
                            if (CommonUtils.isActivityAlive(this@CropImageViewActivity)) {
                                dismissLoadingDialog()
                            }
                        }
                        try {
                            this@CropImageViewActivity.baseContext?.run { MediaScanner(this).scan(s) }

                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    // Counts saved crops against the free crop limit
                                    val savedCount = PrefsHelper.getLong(this@CropImageViewActivity, "CROP_PREMIUM", 0L)
                                    // Each save with a non-empty path raises the count by one, for
                                    // example 2 becomes 3. onSaveClicked and updatePremiumBadge
                                    // compare this count with the free crop limit.
                                    PrefsHelper.putLong(this@CropImageViewActivity, "CROP_PREMIUM", savedCount + 1L)
                                    if (!CommonUtils.isPremiumUser(this@CropImageViewActivity)) {
                                        openFinalSaving(s!!)
                                    } else {
                                        openFinalSaving(s!!)
                                    }
                                } catch (_: Throwable) {
                                }
                            }
                        } catch (_: Exception) {
                        }
                    }
                }).load()
            } else {
                // With no path, the crop goes back through the shared BitmapHolder, which is
                // cleared first so it holds only this result.
                BitmapHolder.clear()
                BitmapHolder.setBitmap(cropped)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // A failed crop only closes the save dialog: no file is written and the counter stays as
        // it was.
        override fun onError(e: Throwable) {
            runOnMain {
                if (CommonUtils.isActivityAlive(this@CropImageViewActivity)) {
                    dismissLoadingDialog()
                }
            }
        }

    }



    /**
     * Width and height of workingBitmap, taken when an axis opens. The corner arrays in
     * loadTransformation are built from them.
     */
    private var imageWidth = 0


    private var imageHeight = 0

    /**
     * Tells loadTransformation which axis to skew. Opening one axis sets its own flag and clears
     * the other.
     */
    private var transformsX = false

    private var transformsY = false


    /**
     * The order matters: the theme is applied before setContentView, the adapter is created before
     * setupViews attaches it, and the startup dialog is shown before the decode that dismisses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means no saved view or fragment state is restored when the activity is
        // recreated; the image is loaded from the intent again.
        super.onCreate(null)
        CommonUtils.applyTheme(this)
        // Reads the extra named by pathExtraKey and falls back to "PATH". If reading the intent
        // throws, the activity finishes and imagePath stays null.
        imagePath = try {
            intent.getStringExtra(pathExtraKey()) ?: intent.getStringExtra("PATH")
        } catch (_: Exception) {
            finish()
            null
        }
        setContentView(binding.root)
        val context: Context = this
        // The toolbar home icon closes the screen without the ad step that onBackPressed applies.
        binding.toolbar.homeIcon.setOnClickListener { v: View -> onBackButtonClick(v) }
        adapter = CropModeAdapter(context, this)
        startupDialog = LoadingDialog(this)
        startupDialog!!.show()
        // Returns true only when free crops remain, and that result later starts the interstitial
        // preload.
        val show = updatePremiumBadge()
        setupViews()
        if (!imagePath.isNullOrEmpty()) {
            val path = imagePath
            val file: File? = path?.let { File(it) }
            // A file that exists is decoded by ImageLoader. A null bitmap only closes the startup
            // dialog.
            if (file != null && file.exists()) {
                val extraStream = Uri.fromFile(file)
                ImageLoader(extraStream, binding.cropImageView) { bitmap ->
                    sourceBitmap = bitmap
                    if (sourceBitmap != null) {
                        binding.cropImageView.load(sourceBitmap).execute(loadingCallback)
                    } else {
                        startupDialog?.dismiss()
                    }
                }.load()
            } else {
                // When the string is not an existing file, document URIs are decoded with Glide.
                // Anything else, or any exception, only closes the startup dialog.
                try {
                    val isDUri = DocumentFile.isDocumentUri(this, Uri.parse(imagePath))
                    if (isDUri) {
                        // Glide delivers the decoded bitmap to onResourceReady, which stores it in
                        // sourceBitmap. Nothing is released in onLoadCleared.
                        Glide.with(this).asBitmap().load(imagePath).into(object :
                            CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                try {
                                    sourceBitmap = resource
                                    if (sourceBitmap != null) {
                                        binding.cropImageView.load(sourceBitmap).execute(loadingCallback)
                                    }
                                } catch (ignored: Throwable) {

                                }
                            }
                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                    } else {
                        startupDialog?.dismiss()
                    }
                } catch (_: Throwable) {
                    startupDialog?.dismiss()
                }
            }
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        AnalyticsUtils.logEvent(this, "Crop_Screen", "Crop_Screen")
        // The interstitial is preloaded only when updatePremiumBadge reported remaining free
        // crops.
        if (show) startInterstitialPreload()
    }

    /**
     * Clearing isActive here keeps ads from being shown while paused. onPostResume sets it back
     * only after the resume has completed.
     */
    override fun onPause() {
        isActive = false
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        isActive = true
    }

    private fun onBackButtonClick(v: View) {
        finish()
    }

    private fun setupViews() {

        binding.toolbar.subtitleText.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)

        binding.btnDown.setOnClickListener(this)

        binding.toolbar.titleText.typeface = Typeface.DEFAULT_BOLD

        binding.cropShapeButtons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.cropShapeButtons.adapter = adapter

        // Builds 200 wheel labels: i = 1 gives "-99" at index 0, i = 99 gives "-1" at index 98, i
        // = 100 gives "0" at index 99, and i = 200 gives "100" at index 199.
        val lists: MutableList<String> = ArrayList()
        for (i in 1..200) {
            if (i < 100)
                lists.add("-" + (100 - i))
            else
                lists.add((i - 100).toString())
        }

        binding.transformationLayout.xWheel.setItems(lists)

        binding.transformationLayout.yWheel.setItems(lists)

        setupListeners()

    }

    /**
     * TRANSFORMS only switches the adapter to its transform items and closes an open skew panel.
     * TRANSFORMS_X and TRANSFORMS_Y open the skew panel for one axis. Any other mode is a crop
     * shape that is passed to the crop view and marked as selected in the adapter.
     */
    override fun onCropModeChanged(cropMode: CropImageView.CropMode?) {
        if (cropMode == CropImageView.CropMode.TRANSFORMS) {
            if (binding.transformationLayout.transformContainer.visibility == View.VISIBLE) {
                binding.transformationLayout.transformContainer.visibility = View.GONE
            }
            adapter?.showTransformItems()
        } else if (cropMode == CropImageView.CropMode.TRANSFORMS_X) {
            binding.transformationLayout.transformContainer.visibility = View.VISIBLE
            // The width and height used for the corner points come from the bitmap the skew starts
            // from, which is previewBitmap when one exists.
            workingBitmap = previewBitmap ?: sourceBitmap
            if (workingBitmap != null) {
                imageWidth = workingBitmap!!.width
                imageHeight = workingBitmap!!.height
            }
            binding.transformationLayout.yWheel.visibility = View.GONE
            binding.transformationLayout.xWheel.visibility = View.VISIBLE
            transformsX = true
            transformsY = false
            syncPreviewToWorking()
            // The flag is set right before selectIndex, so the wheel listener skips the selection
            // this call triggers instead of skewing again when the axis reopens.
            wheelSuppressed = true
            binding.transformationLayout.xWheel.selectIndex(xWheelValue)
        } else if (cropMode == CropImageView.CropMode.TRANSFORMS_Y) {
            binding.transformationLayout.transformContainer.visibility = View.VISIBLE
            workingBitmap = previewBitmap ?: sourceBitmap
            if (workingBitmap != null) {
                imageWidth = workingBitmap!!.width
                imageHeight = workingBitmap!!.height
            }
            binding.transformationLayout.xWheel.visibility = View.GONE
            binding.transformationLayout.yWheel.visibility = View.VISIBLE
            transformsY = true
            transformsX = false
            syncPreviewToWorking()
            wheelSuppressed = true
            binding.transformationLayout.yWheel.selectIndex(yWheelValue)
        } else {
            if (cropMode != null) {
                binding.cropImageView.setCropMode(cropMode)
            }
            if (cropMode != null) {
                adapter?.setSelectedMode(cropMode)
            }
        }
    }

    private fun setupListeners() {
        // The listener returns true for every touch, so the progress bar consumes all touches on
        // itself while it is visible.
        binding.mProgressBar.setOnTouchListener { _, _ -> true }
        binding.horizontalWheelView.setListener(object : HorizontalWheelView.Listener {
            override fun onRotationChanged(angle: Double) {
                // Rotation is ignored until an image has been decoded.
                if (sourceBitmap == null) return
                val degree = binding.horizontalWheelView.degreesAngle.toInt()
                // Only one rotation job runs at a time. Wheel changes that arrive while the
                // progress bar is visible start no new job.
                if (binding.mProgressBar.visibility == View.GONE) {
                    binding.mProgressBar.visibility = View.VISIBLE
                    // Rotates sourceBitmap off the main thread. The result becomes both
                    // workingBitmap and previewBitmap, so a skew opened afterwards starts from the
                    // rotated image.
                    runInBackground {
                        val sourceBitmap = this@CropImageViewActivity.sourceBitmap
                        workingBitmap = BitmapTransformer.rotate(sourceBitmap, degree)
                        runOnMain {
                            if (CommonUtils.isActivityAlive(this@CropImageViewActivity) &&
                                workingBitmap != null
                            ) {
                                previewBitmap = workingBitmap
                                binding.cropImageView.load(workingBitmap).execute(loadingCallback)
                                if (binding.mProgressBar.visibility == View.VISIBLE) {
                                    binding.mProgressBar.visibility = View.GONE
                                }
                                // Locale.US keeps the digits ASCII on any device locale; an angle
                                // of 12.6 shows as "13°".
                                binding.tvAngle.text = String.format(Locale.US, "%.0f°", binding.horizontalWheelView.degreesAngle)
                            }
                        }
                    }
                }
            }
        })
        // Any index other than 99 starts a skew, but only when no job is running. Selections made
        // during a job are skipped, though their index is still stored.
        binding.transformationLayout.yWheel.setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener {
            override fun onWheelItemSelected(pos: Int) {
                if (wheelSuppressed) {
                    wheelSuppressed = false
                    return
                }
                // Index 99 is the "0" label, so it shows the bitmap the axis started from. The
                // position is still stored so reopening the axis restores it.
                if (pos != 99) {
                    if (binding.mProgressBar.visibility == View.GONE) {
                        binding.mProgressBar.visibility = View.VISIBLE
                        loadTransformation(pos)
                    }
                } else if (workingBitmap != null && binding.mProgressBar.visibility == View.GONE) {
                    // Resets the axis to the bitmap it was opened with. sourceBitmap is reset too,
                    // so rotation also starts from that bitmap again.
                    previewBitmap = workingBitmap
                    sourceBitmap = workingBitmap
                    binding.cropImageView.load(workingBitmap).execute(loadingCallback)
                }
                yWheelValue = pos
            }
        })
        // Follows the same rules as the Y wheel, storing its index in xWheelValue.
        binding.transformationLayout.xWheel.setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener {
            override fun onWheelItemSelected(pos: Int) {
                if (wheelSuppressed) {
                    wheelSuppressed = false
                    return
                }
                if (pos != 99) {
                    if (binding.mProgressBar.visibility == View.GONE) {
                        binding.mProgressBar.visibility = View.VISIBLE
                        loadTransformation(pos)
                    }
                } else if (workingBitmap != null && binding.mProgressBar.visibility == View.GONE) {
                    previewBitmap = workingBitmap
                    sourceBitmap = workingBitmap
                    binding.cropImageView.load(workingBitmap).execute(loadingCallback)
                }
                xWheelValue = pos
            }
        })
        // Starts both wheels on the "0" label at index 99.
        binding.transformationLayout.xWheel.selectIndex(99)
        binding.transformationLayout.yWheel.selectIndex(99)
        binding.cropShapeButtons.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisiblePosition = recyclerView.firstVisiblePosition()
                if (firstVisiblePosition != null && firstVisiblePosition == 0) {
                    reverseScroll = false
                    binding.imageScroll.rotation = 0f
                }
                // From item 9 onward the scroll button points backward; seeing item 0 again turns
                // it forward.
                if (recyclerView.lastVisiblePosition()!! >= 9) {
                    reverseScroll = true
                    binding.imageScroll.rotation = 180f
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // The scroll button moves the mode list by one item in the current direction.
        binding.imageScroll.setOnClickListener { view -> onScrollButtonClick(this, view) }
    }

    /**
     * Runs on a background thread and reads imageWidth, imageHeight, transformsX, transformsY and
     * workingBitmap as onCropModeChanged left them. It moves two image corners, maps the image
     * through a four-point perspective matrix, and posts the result to the crop view.
     */
    private fun loadTransformation(pos: Int) {
        runInBackground {
            // Indices 100 to 199 use "+position" with strength pos, so 150 gives 150. Indices 0 to
            // 98 use "-position" with strength 300 - 2·pos, so 90 gives 120 and 98 gives 104.
            transformPosition = if (pos / 100.0f >= 1.0) {
                transformDirection = "+position"
                pos.toFloat()
            } else {
                transformDirection = "-position"
                (300 - pos * 2).toFloat()
            }
            // X axis, "+position": the left edge stays put and the right corners move vertically.
            // With h = 1000 and strength 120, bottom-right goes to y = 1200 and top-right to y =
            // -200. Strength 100 leaves the image unchanged.
            if (transformsX) {
                if (transformDirection == "+position") {
                    srcPoints = floatArrayOf(
                        0f, 0f, 0f,
                        imageHeight.toFloat(),
                        imageWidth.toFloat(),
                        imageHeight.toFloat(), imageWidth.toFloat(), 0f
                    )
                    dstPoints = floatArrayOf(
                        0f,
                        0f,
                        0f,
                        imageHeight.toFloat(),
                        imageWidth.toFloat(),
                        transformPosition / 100 * imageHeight,
                        imageWidth.toFloat(),
                        (1 - transformPosition /
                                100) * imageHeight
                    )
                } else if (transformDirection == "-position") {
                    // X axis, "-position": the right edge stays put and the left corners move.
                    // With h = 1000 and strength 120, top-left goes to y = -200 and bottom-left to
                    // y = 1200.
                    srcPoints = floatArrayOf(
                        0f, 0f, 0f,
                        imageHeight.toFloat(),
                        imageWidth.toFloat(), imageHeight.toFloat(),
                        imageWidth.toFloat(), 0f
                    )
                    dstPoints = floatArrayOf(
                        0f,
                        (1 - transformPosition /
                                100) * imageHeight, 0f,
                        transformPosition / 100 * imageHeight,
                        imageWidth.toFloat(),
                        imageHeight.toFloat(),
                        imageWidth.toFloat(), 0f
                    )
                }
                if (workingBitmap != null) previewBitmap =
                    createTransformedBitmap(workingBitmap, srcPoints!!, dstPoints!!)
            } else if (transformsY) {
                // Y axis, "+position": the top edge stays put and the bottom corners move
                // horizontally. With w = 800 and strength 150, bottom-left goes to x = -400 and
                // bottom-right to x = 1200.
                if (transformDirection == "+position") {
                    srcPoints = floatArrayOf(
                        0f, 0f, 0f,
                        imageHeight.toFloat(),
                        imageWidth.toFloat(), imageHeight.toFloat(),
                        imageWidth.toFloat(), 0f
                    )
                    dstPoints = floatArrayOf(
                        0f,
                        0f,
                        (1 - transformPosition / 100) * imageWidth,
                        imageHeight
                            .toFloat(),
                        transformPosition / 100 * imageWidth,
                        imageHeight.toFloat(),
                        imageWidth.toFloat(), 0f
                    )
                } else if (transformDirection == "-position") {
                    // Y axis, "-position": the bottom edge stays put and the top corners move.
                    // With w = 800 and strength 150, top-left goes to x = -400 and top-right to x
                    // = 1200.
                    srcPoints = floatArrayOf(
                        0f, 0f, 0f,
                        imageHeight.toFloat(),
                        imageWidth.toFloat(), imageHeight.toFloat(),
                        imageWidth.toFloat(), 0f
                    )
                    dstPoints = floatArrayOf(
                        (1 - transformPosition / 100) * imageWidth, 0f,
                        0f,
                        imageHeight.toFloat(),
                        imageWidth.toFloat(),
                        imageHeight.toFloat(),
                        transformPosition / 100 * imageWidth, 0f
                    )
                }
                if (workingBitmap != null) {
                    previewBitmap =
                        createTransformedBitmap(workingBitmap, srcPoints!!, dstPoints!!)
                }
            }
            // The skew result also replaces sourceBitmap, so the rotation wheel then rotates the
            // skewed image. workingBitmap is not changed, so the next step on this axis still
            // skews the same base.
            if (previewBitmap != null) {
                sourceBitmap = previewBitmap
                runOnMain {
                    if (CommonUtils.isActivityAlive(this@CropImageViewActivity)) {
                        binding.cropImageView.load(previewBitmap).execute(loadingCallback)
                        if (binding.mProgressBar.visibility == View.VISIBLE) {
                            binding.mProgressBar.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the save dialog and starts the crop; cropCallback dismisses the dialog when the crop
     * finishes or fails. It is called directly and from the ad paths, after an ad closes or when
     * the wait for an ad runs out.
     */
    fun saveCroppedImage() {
        try {
            if (!CommonUtils.isActivityAlive(this)) return
            loadingDialog = LoadingDialog(this)
            loadingDialog!!.show()
            binding.cropImageView.crop(null).execute(cropCallback)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Called by the load callbacks once an ad has arrived. A rewarded ad leads to a save only if
     * the reward was earned before the ad closed. An interstitial leads to a save whenever it is
     * closed.
     */
    fun showAdIfLoaded() {
        dismissLoadingDialog()
        var isRewarded = false
        if (rewardedAd != null) {
            // The reward listener and the dismissal callback both capture isRewarded, so a reward
            // earned during the ad is seen when the ad closes.
            val rewardedListener = OnUserEarnedRewardListener { isRewarded = true }
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    if (isRewarded) saveCroppedImage()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.d("!@#$", "onAdFailedToShowFullScreenContent")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    Log.d("!@#$", "onAdImpression")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Log.d("!@#$", "onAdShowedFullScreenContent")
                }
            }
            // The ad is shown only while the activity is alive and resumed. The reference is
            // cleared either way, so each loaded ad is offered once.
            if (CommonUtils.isActivityAlive(this) && isActive) {
                rewardedAd?.show(this, rewardedListener)
            }
            rewardedAd = null
        }
        if (interstitialAd != null) {
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    CommonUtils.isShowingAd = false
                    saveCroppedImage()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.d("!@#$", "onAdFailedToShowFullScreenContent")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    Log.d("!@#$", "onAdImpression")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Log.d("!@#$", "onAdShowedFullScreenContent")
                }
            }
            if (CommonUtils.isActivityAlive(this) && isActive) {
                // The interstitial is shown after the short LoadingDialog, through
                // showInterstitialIfActive.
                LoadingDialog(
                    this,
                    true
                ).showThen { showInterstitialIfActive(this@CropImageViewActivity) }
            }
            interstitialAd = null
        }
    }

    /**
     * Request 56 comes from openFinalSaving, so returning from FinalDataSavingActivity closes this
     * screen as well. Request 45 refreshes the premium badge.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            45 -> updatePremiumBadge()
            56 -> finish()
            else -> {}
        }
    }

    /**
     * Back first closes an open skew panel. Otherwise non-premium users get the shared
     * interstitial and the screen closes once it is dismissed. Because showInterstitialThen calls
     * the same callback when no ad is ready, back still closes the screen in that case.
     */
    @Suppress("deprecation")
    override fun onBackPressed() {
        if (binding.transformationLayout.transformContainer.visibility == View.VISIBLE) {
            binding.transformationLayout.transformContainer.visibility = View.GONE
        } else if (!CommonUtils.isPremiumUser(this)) {
            val callback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    CommonUtils.isShowingAd = false
                    callSuperOnBackPressed()
                }
            }
            showInterstitialThen(callback)
        } else {
            super.onBackPressed()
        }
    }



    /**
     * How long loadRewardedAdAndShow waits for an ad before it saves without one.
     */
    private val interstitialDelayMs = 7000L

    private fun loadInterstitialAd() {

    }


    /**
     * Uses the app-wide interstitial held by AppConfig. If there is no ad, the activity is not
     * alive, or an exception occurs, it calls the callback's dismissal method at once, so the
     * caller's follow-up still runs.
     */
    private fun showInterstitialThen(callback: FullScreenContentCallback?) {
        try {
            val ad = AppConfig.getInstance().interstitialAd
            if (ad == null || !CommonUtils.isActivityAlive(this)) {
                callback?.onAdDismissedFullScreenContent()
                return
            }
            ad.fullScreenContentCallback = callback
            val activity: CropImageViewActivity = this
            // The ad is shown after the short LoadingDialog. showInterstitialAd then empties the
            // shared slot after showing it.
            LoadingDialog(
                this,
                true
            ).showThen { showInterstitialAd(activity, ad) }
        } catch (_: Exception) {
            callback?.onAdDismissedFullScreenContent()
        }
    }

    /**
     * Skips preloading when the shared slot already holds an interstitial.
     */
    private fun startInterstitialPreload() {
        if (AppConfig.getInstance().interstitialAd == null) {
            InterstitialPreloadTask(this).execute()
        }
    }

    /**
     * After the first call, repeated calls do nothing, because the reference is cleared in finally
     * even when dismiss throws.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog!!.dismiss()
            } catch (_: Exception) {
            } finally {
                loadingDialog = null
            }
        }
    }

    /**
     * Shows a rewarded ad before saving. Without a network connection it closes the dialog, shows
     * a toast and saves nothing.
     */
    private fun loadRewardedAdAndShow() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            dismissLoadingDialog()
            CommonUtils.showNoNetworkToast(this)
            return
        }
        // checkAdTime stays true until a load callback fires, and isLunch stays true until the
        // delayed fallback fires. If the ad loads within 7000 ms it is shown; otherwise the
        // fallback saves without an ad, and an ad that loads later is ignored.
        val checkAdTime = Ref.BooleanRef()
        checkAdTime.element = true
        val isLunch = Ref.BooleanRef()
        isLunch.element = true
        val rewardedAdUnitId: String?
        if (rewardedAd == null) {
            rewardedAdUnitId = AdConfig.getRewardedAdUnitId(this)
            if (rewardedAdUnitId != null) {
                RewardedAd.load(
                    this,
                    rewardedAdUnitId,
                    AdRequest.Builder().build(),
                    RewardedLoadCallback(checkAdTime, isLunch, this)
                )
            }
        }
        val activity: CropImageViewActivity = this
        Handler(Looper.getMainLooper()).postDelayed(
            { showAdAfterDelay(activity, checkAdTime, isLunch) },
            interstitialDelayMs
        )
    }


    /**
     * Reads whether interstitials are enabled, and the unit id, in doInBackground. onPostExecute
     * then starts the load with the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private class InterstitialPreloadTask internal constructor(private val activity: CropImageViewActivity) :
        CoroutineThread() {
        private var shouldShowAd: Boolean = true
        private var adUnitId: String = ""

        public override fun doInBackground() {
            Log.d("crop_inters", "doInBackground: $shouldShowAd")
            shouldShowAd = AdConfig.isInterstitialEnabled(activity.applicationContext)
            adUnitId =
                AdConfig.getInterstitial_ad_unit_id(activity.applicationContext)
        }

        public override fun onPostExecute() {
            if (shouldShowAd) {
                AdLoader2.loadInterstitial(
                    adUnitId,
                    activity.applicationContext,
                    object : AdLoader2.InterstitialListener() {
                        override fun onAdFailedToLoad(loadAdError: com.google.android.libraries.ads.mobile.sdk.common.LoadAdError) {
                            Log.d("crop_inters", "onAdFailedToLoad: $shouldShowAd")
                        }

                        override fun onAdLoaded(interstitialAd: com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd) {
                        }
                    })
            }
        }
    }

    /**
     * Premium users crop at once. For others, a limit of 0 opens the premium screen, and a count
     * below the limit crops (limit 3 with 2 used crops, and that save makes it 3). At or past the
     * limit, the crop option of the premium threshold modal decides: 1 shows an ad, 2 asks first,
     * and anything else or missing data opens the premium screen.
     */
    private fun onSaveClicked() {
        val adLimit = AdConfig.getFreeCropLimit(this)
        val isPro = CommonUtils.isPremiumUser(this)
        when {
            isPro -> {
                loadingDialog = LoadingDialog(this).apply { show() }
                binding.cropImageView.crop(null).execute(cropCallback)
            }
            else -> {
                val used = PrefsHelper.getLong(this, "CROP_PREMIUM", 0L)
                when {
                    adLimit == 0L -> ThemeUtils.openPremiumScreen(this)
                    adLimit > used -> {
                        loadingDialog = LoadingDialog(this).apply { show() }
                        binding.cropImageView.crop(null).execute(cropCallback)
                    }
                    else -> {
                        val modal = AdConfig.getPremiumThresholdModal(this)
                        val crop = modal?.crop
                        if (crop == null) {
                            ThemeUtils.openPremiumScreen(this)
                        } else {
                            val adType = crop.ad_type
                            if (adType.isNullOrEmpty()) {
                                ThemeUtils.openPremiumScreen(this)
                            } else {
                                when (crop.optOption()) {
                                    1L -> showPremiumInterstitial(modal)
                                    2L -> showAdConfirmDialog("Save Crop File") { granted ->
                                        if (granted) showPremiumInterstitial(modal)
                                        else dismissLoadingDialog()
                                    }
                                    else -> ThemeUtils.openPremiumScreen(this)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks whether to watch an ad for action; callback gets true for yes and false for no or a
     * dismissed dialog.
     */
    private fun showAdConfirmDialog(action: String, callback: (Boolean) -> Unit) {
        // A button press also dismisses the dialog, and that runs the dismiss listener. The flag
        // keeps the callback from firing twice in that case.
        var answered = false
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.watch_ad_to_continue, action.lowercase(Locale.getDefault())))
            .setPositiveButton(R.string.ok) { _, _ -> answered = true; callback(true) }
            .setNegativeButton(R.string.cancel) { _, _ -> answered = true; callback(false) }
            .setOnDismissListener { if (!answered) callback(false) }
            .show()
    }

    /**
     * Shows the loading dialog, then picks the ad path from ad_type. A value starting with "I" in
     * either case clears rewardedAd and takes the interstitial path. Any other value clears
     * interstitialAd and loads a rewarded ad. Exceptions only close the dialog.
     */
    private fun showPremiumInterstitial(modal: PremiumThresholdModal?) {
        try {
            loadingDialog = LoadingDialog(this).apply { show() }
            val showInterstitialAd = modal?.crop?.ad_type?.startsWith("I", ignoreCase = true) == true
            if (showInterstitialAd) {
                rewardedAd = null
                loadInterstitialAd()
            } else {
                interstitialAd = null
                loadRewardedAdAndShow()
            }
        } catch (_: Throwable) {
            dismissLoadingDialog()
        }
    }

    /**
     * Shows the crown icon with left padding 30 and returns false for premium users, a zero limit,
     * or a used-up limit. Only while free crops remain does it remove the icon, use padding 50 and
     * return true.
     */
    public fun updatePremiumBadge(): Boolean {
        if (CommonUtils.isPremiumUser(this)) {
            binding.toolbar.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.gold_crown, 0, 0, 0
            )
            binding.toolbar.subtitleText.setPadding(30, 0, 40, 0)
            return false
        }
        val adLimit = AdConfig.getFreeCropLimit(this)
        if (adLimit == 0L) {
            binding.toolbar.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.gold_crown, 0, 0, 0
            )
            binding.toolbar.subtitleText.setPadding(30, 0, 40, 0)
            return false
        }
        val used = PrefsHelper.getLong(this, "CROP_PREMIUM", 0L)
        return if (adLimit > used) {
            binding.toolbar.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0
            )
            binding.toolbar.subtitleText.setPadding(50, 0, 40, 0)
            true
        } else {
            binding.toolbar.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.gold_crown, 0, 0, 0
            )
            binding.toolbar.subtitleText.setPadding(30, 0, 40, 0)
            false
        }
    }

    /**
     * imgSave and btn_done both go through onSaveClicked; btn_down closes the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgSave -> onSaveClicked()
            R.id.btn_done -> onSaveClicked()
            R.id.btn_down -> finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Scrolls the mode list one item past the fully visible range. Going forward it starts from
     * the last fully visible item, so 4 leads to 5. With reverseScroll set it goes back from the
     * first fully visible item, so 6 leads to 5.
     */
    private fun onScrollButtonClick(
        activity: CropImageViewActivity,
        view: View
    ) {
        val posToSelect: Int
        if (activity.reverseScroll) {
            posToSelect = activity.binding.cropShapeButtons.firstFullyVisiblePosition()!! - 1
        } else {
            posToSelect = activity.binding.cropShapeButtons.lastFullyVisiblePosition()!! + 1
        }
        activity.binding.cropShapeButtons.scrollToItem(posToSelect)
    }

    /**
     * Draws srcBitmap through a four-point perspective matrix onto a new ARGB_8888 bitmap of the
     * same size. Corners pushed outside the bounds are cut off, and areas the image no longer
     * covers stay transparent. On OutOfMemoryError it requests a garbage collection and tries once
     * more. It returns null when srcBitmap is null or no bitmap could be allocated.
     */
    private fun createTransformedBitmap(
        srcBitmap: Bitmap?,
        srcPoints: FloatArray,
        dstPoints: FloatArray
    ): Bitmap? {
        var transformedBitmap: Bitmap? = null

        if (srcBitmap != null) {
            val width = srcBitmap.width
            val height = srcBitmap.height

            try {
                transformedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                val canvas = Canvas(transformedBitmap)
                val matrix = Matrix()
                matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4)
                canvas.drawBitmap(srcBitmap, matrix, paint)
            } catch (error: OutOfMemoryError) {
                System.gc()

                try {
                    transformedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    val canvas = Canvas(transformedBitmap)
                    val matrix = Matrix()
                    matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4)
                    canvas.drawBitmap(srcBitmap, matrix, paint)
                } catch (ignored: OutOfMemoryError) {

                }
            }
        }
        return transformedBitmap
    }

    /**
     * Saves only if the activity is alive and no load callback has fired. It clears isLunch so
     * that a late ad is not shown, and unlike showAdAfterDelay it leaves the dialog open.
     */
    private fun showAdAfterCheck(
        activity: CropImageViewActivity,
        checkAdTime: Ref.BooleanRef,
        isLunch: Ref.BooleanRef
    ) {
        if (CommonUtils.isActivityAlive(activity) && checkAdTime.element) {
            isLunch.element = false
            activity.saveCroppedImage()
        }
    }

    /**
     * Sets the app-wide isShowingAd flag before showing; the interstitial's dismissal callback in
     * showAdIfLoaded clears it again.
     */
    private fun showInterstitialIfActive(activity: CropImageViewActivity) {
        if (CommonUtils.isActivityAlive(activity) && activity.isActive) {
            CommonUtils.isShowingAd = true
            activity.interstitialAd?.show(activity)
        }
    }

    /**
     * Runs only while the screen is resumed. After showing the ad it empties the shared AppConfig
     * slot, so that ad is not shown again.
     */
    private fun showInterstitialAd(
        activity: CropImageViewActivity,
        interstitialAdx: InterstitialAd
    ) {
        if (activity.isActive) {
            CommonUtils.isShowingAd = true
            interstitialAdx.show(activity)
            AppConfig.getInstance().setInterstitialAd(null)
        }
    }

    /**
     * The fallback posted by loadRewardedAdAndShow. It acts only if no load callback has fired,
     * clears isLunch so a later load will not show its ad, closes the dialog and saves without an
     * ad.
     */
    private fun showAdAfterDelay(
        activity: CropImageViewActivity,
        checkAdTime: Ref.BooleanRef,
        isLunch: Ref.BooleanRef
    ) {
        if (CommonUtils.isActivityAlive(activity) && checkAdTime.element) {
            isLunch.element = false
            activity.dismissLoadingDialog()
            activity.saveCroppedImage()
        }
    }

    private fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * Makes the latest rotated or skewed result the base for the axis being opened.
     */
    private fun syncPreviewToWorking() {
        if (previewBitmap != null) workingBitmap = previewBitmap
    }

    /**
     * Takes part in the flag handling of the ad wait. Either outcome clears checkAdTime so the
     * delayed fallback stops, and acts only while isLunch is still true. A loaded ad is stored and
     * shown; a failed load saves without an ad.
     */
    class InterstitialLoadCallback(
        private val checkAdTime: Ref.BooleanRef,
        private val isLunch: Ref.BooleanRef,
        private val activity: CropImageViewActivity
    ) : InterstitialAdLoadCallback() {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            super.onAdLoaded(interstitialAd)
            checkAdTime.element = false
            if (isLunch.element) {
                activity.interstitialAd = interstitialAd
                activity.showAdIfLoaded()
            }
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            checkAdTime.element = false
            if (isLunch.element) {
                activity.dismissLoadingDialog()
                activity.saveCroppedImage()
            }
        }
    }


    /**
     * Follows the same flag rules as InterstitialLoadCallback, but for rewarded ads, which
     * showAdIfLoaded shows with a reward check.
     */
    class RewardedLoadCallback(
        private val checkAdTime: Ref.BooleanRef,
        private val isLunch: Ref.BooleanRef,
        private val activity: CropImageViewActivity
    ) : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            checkAdTime.element = false
            if (isLunch.element) {
                activity.rewardedAd = ad
                activity.showAdIfLoaded()
            }
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            checkAdTime.element = false
            if (isLunch.element) {
                activity.dismissLoadingDialog()
                activity.saveCroppedImage()
            }
        }
    }

    /**
     * Passes the saved file path as "path". Request code 56 makes onActivityResult finish this
     * screen when FinalDataSavingActivity returns.
     */
    private fun openFinalSaving(extraString: String) {
        val intent = Intent(this, FinalDataSavingActivity::class.java)
        intent.putExtra("path", extraString)
        startActivityForResult(intent, 56)
    }

}
