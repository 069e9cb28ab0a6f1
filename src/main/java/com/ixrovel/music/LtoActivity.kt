package com.ixrovel.music

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.utils.AppUtils

// Opens the player requested by the intent after a short delay, then finishes itself.
class LtoActivity : BaseActivityParent() {
    private val mLastToOpenObservable = MutableLiveData<Boolean>()
    private lateinit var fileActivityResultHandler: FileActionResultLauncher
    override fun onCreate(savedInstanceState: Bundle?) {

        ThemeUtils.applyTheme(this)
        AppUtils.applyThemeLocale(applicationContext)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_lt_activity)
        fileActivityResultHandler = FileActionResultLauncher(this, null)

        // Runs once, when the delayed post below sets the value.
        mLastToOpenObservable.observe(this, {
            if (it) {

                // The extra picks the player. An unknown value opens nothing but still finishes. A
                // missing extra is covered by the finish in the delayed post.
                if (intent != null)
                    intent!!.getStringExtra(getString(R.string.open_activity_key))
                        ?.let { it1 ->
                            if (it1 == Constants.TAG_MP3) {
                                fileActivityResultHandler.startMusicPlayer(intent.data)
                            } else if (it1 == Constants.TAG_VIDEO) {
                                fileActivityResultHandler.startVideoPlayer(intent.data)
                            }
                            finish()
                        }
            }


        })

        // The player is launched 300 ms after creation.
        val timer = android.os.Handler()
        timer.postDelayed(
            {
                // The observer runs before the finish below, so the player starts first.
                mLastToOpenObservable.value = true
                finish()
            }, 300
        )


    }

}
