/*
 * Hosts one of three screens chosen by intent extras: a player bound to the playback service, a
 * folder listing whose add-more button picks a video and extracts its audio, or a black-themed
 * player that first queries MediaStore audio under an output folder. In the last case playback
 * needs both the finished query and a bound service, and bindPending tells onServiceConnected
 * whether to act. The player fragment reports its colors back, and the toolbar and system bars are
 * recolored by its themeMode. Results from other activities go to whichever fragment holds
 * slide_player_container.
 */
package com.ixrovel.music

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.folder.FolderDetailsFragment
import com.ixrovel.music.fragment.AudioEqualizerFragment
import com.ixrovel.music.fragments.PlayerFragment
import com.ixrovel.music.selected.SelectedVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.ViewIds
import com.ixrovel.themelibrary.AudioExtractManager
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.listener.ReadyColorsListener

class MusicPlayerActivity : BaseActivityParent(), PlayerFragment.PlayerCallbacks, ServiceConnection {

    /**
     * Set true just before binding so onServiceConnected plays and refreshes; onPostExecute clears
     * it when the service is already bound.
     */
    var bindPending = false
    private var playerFragment: PlayerFragment? = null
    /**
     * Filled by loadFirstMatch on a background thread and closed in onDestroy.
     */
    var cursor: Cursor? = null
    /**
     * Starts at -1 and becomes 0 only when the query finds a row with a data column, so with no
     * matches playFromCursor receives -1.
     */
    var cursorPosition = -1
    private var openFromTheme = false
    private var fromVideoScreen = false
    private var openFolderScreen = false
    /**
     * Captured in showFolderDetails so a finished extraction can refresh the listing.
     */
    var folderFragment :FolderDetailsFragment?= null
        private set

    private val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.ARTIST,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DURATION,
        MediaStore.Audio.Media.ALBUM_ID
    )

    /**
     * The one placeholder is bound to "%folderPath%", so any path containing the folder path
     * matches, e.g. "/Out" matches "/sdcard/Out/a.mp3" and also "/sdcard/Outtakes/b.mp3".
     */
    private val selection = "${MediaStore.Video.Media.DATA} LIKE ? "


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, ahead of any view inflation.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_player)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        setRocksIcon(true)
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        openFromTheme = intent.getBooleanExtra("OPEN_FROM_THEME", false)
        fromVideoScreen = intent.getBooleanExtra("FROM_VIDEO_SCREEN", false)
        openFolderScreen = intent.getBooleanExtra("OPEN_FOLDER_SCREEN", false)

        // openFromTheme is checked first, so it wins when both flags are set; with neither flag
        // the default player path runs.
        if (openFromTheme) {
            // Playback is not restarted here: onServiceConnected skips playFromCursor when
            // openFromTheme and only refreshes the player.
            bindPending = true
            MusicUtils.bindToService(this, this)
            loadPlayerFragment()
        } else if(openFolderScreen){
            // Any dark, night or black theme gets the white arrow; all others get the black one.
            if (ThemeUtils.isNightModeEnabled(this) || ThemeUtils.isDarkTheme(ThemeUtils.getThemeIndex(this)) || ThemeUtils.isBlackTheme(this)) {
                findViewById<Toolbar?>(ViewIds.toolbar)?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            } else {
                findViewById<Toolbar?>(ViewIds.toolbar)?.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
            }


            findViewById<RelativeLayout>(ViewIds.rl_add_more)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.rl_add_more)?.setOnClickListener {
                openVideoPicker()
            }
            showFolderDetails("Mp3Extractor", intent.getStringExtra("OUTPUT_FOLDER_PATH_EXTRA"))
        } else {

            // Forces black colors before the player loads; onReadyColors may later replace them.
            findViewById<LinearLayout>(ViewIds.root_view)?.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources, R.color.black, null
                )
            )
            this.setRocksIcon(false)
            applyBlackTheme()

            // The query runs asynchronously, so the player fragment below is shown before playback
            // starts.
            loadFirstMatch(
                intent.getStringExtra("OUTPUT_PATH_EXTRA"),
                intent.getStringExtra("OUTPUT_FOLDER_PATH_EXTRA")
            )

            // Load player fragment.
            loadPlayerFragment()
        }

        this.loadAds()
    }


    private fun loadPlayerFragment() {
        Log.d("load_fragment","called")
        playerFragment = PlayerFragment.newInstance()
        // commitAllowingStateLoss avoids an exception if state was already saved; the commit
        // itself is applied later, so the listener below is set on a fragment not yet attached.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.slide_player_container, playerFragment!!, "player_fragment")
            .commitAllowingStateLoss()

        playerFragment?.setReadyColorsListener(object: ReadyColorsListener{
            // themeMode 0 uses the dark color, 2 the light one, 4 and 5 fixed resource colors, and
            // every other value a white toolbar with gray bars; 0, 4 and 5 replace the grey close
            // icon with a white one.
            override fun onReadyColors(dark: Int, light: Int, image: ImageView) {
                setRocksIcon(false)
               findViewById<Toolbar?>(ViewIds.toolbar)?.let {
                    it.setNavigationIcon(R.drawable.ic_close_grey_24dp)
                    if (playerFragment?.themeMode == 0) {
                        it.setNavigationIcon(R.drawable.ic_close_white)
                        applyToolbarColor(dark)
                    } else if (playerFragment?.themeMode == 2) {
                        applyToolbarColor(light)
                    } else if (playerFragment?.themeMode == 4) {
                        it.setNavigationIcon(R.drawable.ic_close_white)
                        applyToolbarColor(resources.getColor(R.color.theme4_bg))
                    }else if (playerFragment?.themeMode == 5) {
                        it.setNavigationIcon(R.drawable.ic_close_white)
                        applyToolbarColor(resources.getColor(R.color.theme5_bg))
                    } else {
                        it.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
                        window.statusBarColor = resources.getColor(R.color.material_gray_200)

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            window.navigationBarColor = resources.getColor(R.color.material_gray_200)
                        }
                    }
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        cursor?.close()

        // The playback service is stopped only when this screen was opened from the video screen.
        if (fromVideoScreen) {
            stopService(Intent(applicationContext, MediaPlaybackService::class.java))
        }
    }

    // Queries the audio files of the output folder, newest first, and plays from the first match.
    private fun loadFirstMatch(outputPath: String?, folderPath: String?) {
        // Runs on the thread pool executor rather than the default serial one, so it does not wait
        // behind other AsyncTasks.
        object : AsyncTask<Void, Void, Void>() {

            override fun doInBackground(vararg params: Void?): Void? {

                // Rows are newest first by modification date, so position 0 is the latest file; a
                // null folderPath becomes the text "null" inside the pattern.
                cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    arrayOf("%${folderPath}%"),
                    "${MediaStore.Video.Media.DATE_MODIFIED} DESC"
                )

                // A null cursor counts as zero rows and leaves cursorPosition at -1.
                val total = cursor?.count ?: 0
                if (total > 0) {
                    val dataColumnIndex = cursor!!.getColumnIndex(MediaStore.Video.Media.DATA)

                    if (dataColumnIndex >= 0) {
                        cursor!!.moveToFirst()
                        // Moves -1 to 0 to match the row moveToFirst selected.
                        cursorPosition++

                        cursor!!.getString(dataColumnIndex)
                    }
                }

                return null
            }

            /**
             * Runs on the main thread after the query; plays at once if a service is already held,
             * otherwise binds and leaves playback to onServiceConnected.
             */
            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)

                bindPending = false
                if(MusicUtils.playbackService != null){
                    MusicUtils.playFromCursor(this@MusicPlayerActivity, cursor, cursorPosition, false)
                } else {
                    bindPending = true
                    MusicUtils.bindToService(this@MusicPlayerActivity, this@MusicPlayerActivity)
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Stores the service in MusicUtils so later calls find it without rebinding.
        MusicUtils.playbackService = (service as MediaPlaybackService.MyBinder).service

        // When bindPending is false the connection only stores the service.
        if (bindPending) {

            if (!openFromTheme) {
                MusicUtils.playFromCursor(this, cursor, cursorPosition, false)

            }
            playerFragment?.refreshPlayer()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }

    override fun openPlayerTheme() {
        val intent = Intent(this, PlayerThemeActivity::class.java)
        intent.putExtra("OPEN_PLAYER_SCREEN_FROM_CONVERTER", true)
        startActivity(intent)
        // Finishing here means the theme screen does not return to this activity, and onDestroy
        // may stop the service.
        finish()
    }
    override fun openEqualizer() {
        // Added to the back stack so back returns to the player fragment it replaces.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.slide_player_container, AudioEqualizerFragment.newInstance(), "eqalizer_fragment")
            .addToBackStack("eqalizer_fragment")
            .commitAllowingStateLoss()
        supportActionBar!!.title = this.resources.getString(R.string.eqilizer)
        setRocksIcon(true)
    }

    /**
     * Registered as a property initializer, during construction and before the activity starts, as
     * registerForActivityResult requires.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleExtractResult(this, result)
    }

    /**
     * Acts only when the result carries PICKED_ITEM_EXTRA holding a VideoFileInfo; a result
     * without data does nothing.
     */
    private fun handleExtractResult(activity: MusicPlayerActivity, result: ActivityResult) {

        result.data?.let {
            if (it.hasExtra("PICKED_ITEM_EXTRA")) {

                val uri = result.data?.getSerializableExtra("PICKED_ITEM_EXTRA") as VideoFileInfo?

                uri?.let {
                    val audioExtractManager = AudioExtractManager()
                    // onComplete refreshes the folder fragment if one was shown; onOpenFolder
                    // reopens the picker.
                    audioExtractManager.extractAudio(uri.file_path, activity, object : AudioExtractManager.ConversionListener{
                        override fun onOpenFolder() {
                            activity.openVideoPicker()
                        }

                        override fun onComplete() {
                            activity.folderFragment?.refreshData()
                        }
                    }, false)

                }

            }
        }
    }

    private fun openVideoPicker() {
        val intent = Intent(this, SelectedVideoActivity::class.java)
        // The flag is read by the picker screen; its result arrives through launcher.
        intent.putExtra("IS_FROM_MP3_CONVERTER", true)
        launcher.launch(intent)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only PlayerFragment and FolderDetailsFragment receive the result; any other fragment in
        // the container, such as the equalizer, gets nothing.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.slide_player_container)

        when (currentFragment) {
            is PlayerFragment -> {
                currentFragment.onActivityResult(requestCode, resultCode, data)
            }
            is FolderDetailsFragment -> {
                currentFragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun showFolderDetails(title: String, folderPath: String?){

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.slide_player_container,
                (FolderDetailsFragment.newInstance(folderPath,title).apply { folderFragment = this}),
                "Folder_Details_fragment")
            .commitAllowingStateLoss()

        // The same title string is shown in the action bar.
        supportActionBar!!.title= title
    }

    fun applyToolbarColor(color: Int) {
        findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(color)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = color
            // themeMode 2 keeps a fixed navigation bar color; for other modes both bars take the
            // toolbar color, and only on Lollipop and later.
            if (playerFragment?.themeMode == 2) {
                window.navigationBarColor = resources.getColor(R.color.theme2_bg)
            } else {
                window.navigationBarColor = color
            }
        }
    }

    override fun hideToolbar() {

        findViewById<ViewGroup>(ViewIds.toolbar)?.visibility = View.GONE
    }

    override fun showToolbar() {
        findViewById<ViewGroup>(ViewIds.toolbar)?.visibility = View.VISIBLE
    }

    override fun clearToolbarTitle() {
        findViewById<Toolbar?>(ViewIds.toolbar)?.title=""
    }

     fun applyBlackTheme() {

        // The toolbar is recolored only when found, but both system bars are set to black
        // regardless.
        if (findViewById<Toolbar?>(ViewIds.toolbar) != null) {

            findViewById<Toolbar?>(ViewIds.toolbar)?.setNavigationIcon(R.drawable.ic_close_white)
            findViewById<Toolbar?>(ViewIds.toolbar)?.setBackgroundColor(resources.getColor(R.color.black))
        }
        window.statusBarColor = resources.getColor(R.color.black)
        window.navigationBarColor = resources.getColor(R.color.black)
    }


}
