/*
 * Shows a Reels help screen with six step images, whose sources come from
 * RemotConfigUtils.getReelsHelpImages. onCreate inflates the layout, wires two buttons and fills
 * the step views. The cancel button goes back. The reels button starts Instagram, or opens its
 * Play Store page when there is no launch intent, and then closes this screen.
 */
package ralsalix.loremar.lmvideodownloader

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.RemotConfigUtils
import ralsalix.loremar.lmvideodownloader.databinding.ReelsHelpScreenBinding

class ReelsHelpScreen : BaseActivityParent() {
    private lateinit var binding: ReelsHelpScreenBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation and setContentView must come before the listeners and image loads, because
        // they all reach views through binding.
        binding = ReelsHelpScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val list = RemotConfigUtils.getReelsHelpImages(this)

        binding.cancel.setOnClickListener {
            this.onBackPressed()
        }
        binding.reels.setOnClickListener {
            try {
                // getLaunchIntentForPackage returns null when Instagram is not installed, which
                // sends control to the run block that opens the store page.
                val pm = this.packageManager
                // Open Instagram if installed, otherwise its Play Store page
                pm?.getLaunchIntentForPackage("com.instagram.android")
                    ?.let { launchIntent ->
                        startActivityForResult(
                            launchIntent,
                            420
                        )
                    } ?: kotlin.run {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=com.instagram.android"
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception from either launch retries the store page once, and a failure
                // there is dropped silently.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=com.instagram.android"
                            )
                        )
                    )
                } catch (ignored: Throwable) {
                }
            }
            // Runs after every path, so the screen closes whether a launch worked or not.
            finish()
        }
        if (list != null) {
            // One remote image per help step
            if (list.size > 0 && list.size==6)
            {
                // Images load only when the list has exactly six entries; otherwise the steps keep
                // their layout content. Each shows reels_placeholder until it loads.
                Glide.with(this).load(list[0]).placeholder(R.drawable.reels_placeholder).into(binding.step1)
                Glide.with(this).load(list[1]).placeholder(R.drawable.reels_placeholder).into(binding.step2)
                Glide.with(this).load(list[2]).placeholder(R.drawable.reels_placeholder).into(binding.step3)
                Glide.with(this).load(list[3]).placeholder(R.drawable.reels_placeholder).into(binding.step4)
                Glide.with(this).load(list[4]).placeholder(R.drawable.reels_placeholder).into(binding.step5)
                Glide.with(this).load(list[5]).placeholder(R.drawable.reels_placeholder).into(binding.step6)
            }
        }
        setToolbarFont()
    }

}
