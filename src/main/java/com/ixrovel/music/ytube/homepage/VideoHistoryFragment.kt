/*
 * Shows a vertical list of stored videos, either favourites or recently played, chosen by the type
 * string passed to newInstance. The view model's LiveData feeds the list: onActivityCreated
 * collects favourite ids into a shared map, and onResume attaches one observer per view that
 * rebuilds the adapter on each emission. When a list is empty, the favourites and history types
 * swap the list for an empty-state view and notify the host listener. Tapping a favourite in the
 * adapter calls back into updateFavItem, which writes the change to the database on a background
 * dispatcher.
 */
package com.ixrovel.music.ytube.homepage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.databinding.VideoHistoryFragmentBinding
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase
import com.ixrovel.music.ytube.homepage.topplaylist.FavoriteVideoClickListener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.listener.OnOnlineVideoZRpListener
import com.ixrovel.themelibrary.ui.AppProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoHistoryFragment : Fragment(), FavoriteVideoClickListener {

    private var mColumnCount = 1
    private var recyclerView: RecyclerView? = null
    var mOnOnlineVideoZRpListener: OnOnlineVideoZRpListener? = null
    private var mProgressDialog: AppProgressDialog? = null
    private var type:String = ""
    var videoHistoryRecylerViewAdapter:VideoHistoryRecylerViewAdapter? = null

    private val binding get() = _binding

    private var _binding: VideoHistoryFragmentBinding? = null
    /**
     * Stops onResume from registering observers twice on the same view; onDestroyView clears it so
     * the next view gets fresh observers.
     */
    private var mObserversAdded = false

    /**
     * Video id to favourite flag. The same instance is handed to every adapter, so later entries
     * reach adapters built earlier; this fragment only ever adds true values.
     */
    var hashmapFavVideo:HashMap<String,Boolean> = HashMap<String, Boolean>()

    private var mViewModel: YoutubeHomeViewModal? = null
    var mZrpImage: LinearLayout? = null
    var mZrpText: TextView? = null
    /**
     * Dismisses only while the activity is alive, since dismissing a dialog of a finished activity
     * can throw.
     */
    private fun dismissDialog() {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }
    private fun hideZrpImage() {
        recyclerView?.visibility =View.VISIBLE
        mZrpImage?.visibility =View.GONE
    }
    /**
     * Builds a new dialog on each call and swallows any exception thrown while creating or showing
     * it.
     */
    private fun showDialog() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                mProgressDialog = AppProgressDialog(activity!!)
                mProgressDialog!!.setCancelable(true)
                mProgressDialog!!.setCanceledOnTouchOutside(true)
                mProgressDialog!!.show()
            }
        }catch (ignored:Exception){}
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it outlives view recreation but not the
        // fragment itself.
        mViewModel = ViewModelProviders.of(this).get(YoutubeHomeViewModal::class.java)

        if (mViewModel != null) {
            mViewModel!!.getFavoriteVideos(activity)?.observe(viewLifecycleOwner) { temp ->
                dismissDialog()
                if(temp!=null) {
                    // For emitted ids "a" and "b", the map becomes {a=true, b=true}; an empty list
                    // leaves the map unchanged.
                    if (temp!!.isNotEmpty()) {
                        for (i: Int in temp.indices) {
                            hashmapFavVideo.put(temp.get(i).videoId, true)
                        }
                        // Before onResume builds an adapter, this is null and the call is skipped;
                        // the adapter later receives the same map through its constructor.
                        videoHistoryRecylerViewAdapter?.updateFavListInAdapter(hashmapFavVideo)
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_COLUMN_COUNT = "ARG_COLUMN_COUNT"
        private const val ARG_FRAGMENT_TYPE = "ARG_FRAGMENT_TYPE"

        /**
         * The type must match "FAVOURITE" or "History" exactly, case included; any other value
         * gets the fallback favourites list.
         */
        fun newInstance(columnCount: Int,type:String?): VideoHistoryFragment {
            return VideoHistoryFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                    putString(ARG_FRAGMENT_TYPE,type)
                }
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Left null if the host does not implement the interface, and showZrpImage then notifies
        // no one.
        if (context is OnOnlineVideoZRpListener) {
            mOnOnlineVideoZRpListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mColumnCount = it.getInt(ARG_COLUMN_COUNT)
            type = it.getString(ARG_FRAGMENT_TYPE)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding-backed views are set to null in onDestroyView, so callers here use safe calls.
        _binding = VideoHistoryFragmentBinding.inflate(inflater, container, false)
        val view = binding?.root
        recyclerView = binding?.list
        mZrpImage = binding?.ZRPImage
        mZrpText= binding?.zrpText

        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each new view has a new viewLifecycleOwner; resetting the flag makes onResume observe
        // again against it.
        _binding = null
        mObserversAdded = false
    }

    override fun onResume() {
        super.onResume()
        // Observers are added once per view; later resumes only fetch the list again.
        if (mObserversAdded) {
            // The returned LiveData is ignored here. The observer added on the first resume
            // delivers the result.
            if (type.equals("History")) mViewModel?.getRecentPlayedVideos(activity) else mViewModel?.getFavoriteVideos(activity)
            return
        }
        mObserversAdded = true

        // The string comparisons are case-sensitive, so "favourite" or "history" would fall into
        // the last branch.
        if(type.equals("FAVOURITE")){
            if (mViewModel != null) {
                mViewModel!!.getFavoriteVideos(activity)?.observe(viewLifecycleOwner) { favoriteVideos ->
                    dismissDialog()

                            if(!favoriteVideos.isNullOrEmpty()){
                                hideZrpImage()
                                // A new adapter is built on every emission rather than updating
                                // the old one. The false flag marks the favourites list.
                                videoHistoryRecylerViewAdapter = VideoHistoryRecylerViewAdapter(
                                    activity,
                                    favoriteVideos as ArrayList<YTVideoDbModel>,
                                    this, hashmapFavVideo, false,this
                                )
                                recyclerView?.adapter = videoHistoryRecylerViewAdapter
                            }
                            else {
                                // Shows the favourites empty message and informs the host that
                                // there are no results.
                                showZrpImage((activity?.resources?.getString(R.string.yt_favorite_zrp_text)))
                            }
                }
            }
        }else if(type.equals("History")){

            if (mViewModel != null) {
                mViewModel!!.getRecentPlayedVideos(activity)?.observe(viewLifecycleOwner) { recentVideos ->
                    dismissDialog()

                        if (!recentVideos.isNullOrEmpty()) {

                            hideZrpImage()
                            // Passes true, the only place the adapter is built with that flag, for
                            // the history list.
                            videoHistoryRecylerViewAdapter = VideoHistoryRecylerViewAdapter(
                                activity,
                                recentVideos as ArrayList<YTVideoDbModel>,
                                this,hashmapFavVideo, true,this
                            )
                            recyclerView?.adapter = videoHistoryRecylerViewAdapter
                        }else{
                            showZrpImage((activity?.resources?.getString(R.string.yt_history_zrp_text)))
                        }
                }
            }
        }else{
            // Fallback for unrecognised types: an empty list neither shows the empty-state view
            // nor replaces the existing adapter.
            if (mViewModel != null) {
            mViewModel!!.getFavoriteVideos(activity)?.observe(viewLifecycleOwner) { favoriteVideos ->
                dismissDialog()

                if(!favoriteVideos.isNullOrEmpty()) {
                        videoHistoryRecylerViewAdapter = VideoHistoryRecylerViewAdapter(
                            activity,
                            favoriteVideos as ArrayList<YTVideoDbModel>,
                            this,hashmapFavVideo, false,this
                        )
                        recyclerView?.adapter = videoHistoryRecylerViewAdapter
                    }
                }
            }
        }
    }

    /**
     * Hides the list, shows the empty-state layout with the given message, then calls the host's
     * noResultFound.
     */
    fun showZrpImage(mMessage: String?) {
        mZrpText?.text = mMessage
        recyclerView?.visibility =View.GONE
        mZrpImage?.visibility =View.VISIBLE
        mOnOnlineVideoZRpListener?.noResultFound()
    }

    override fun updateFavItem(youtubePlaylistViewModel: YTVideoDbModel, position: Int) {
        // Update the stored favourite state, or insert the video if it is not stored yet
        lifecycleScope.launch(Dispatchers.IO) {
            // An existing row only has its favourite flag and favourite timestamp updated. A video
            // not yet stored is inserted whole. The check and the write are separate calls.
            if(YouTubeDatabase.getDatabase(activity).ytVideoDaoInterface().containsVideoId(youtubePlaylistViewModel.videoId)) {
                YouTubeDatabase.getDatabase(activity).ytVideoDaoInterface().updateIsFav(youtubePlaylistViewModel.videoId,youtubePlaylistViewModel.isFavorite,youtubePlaylistViewModel.favTimeStamp)
            } else {
                YouTubeDatabase.getDatabase(activity).ytVideoDaoInterface().insert(youtubePlaylistViewModel)
            }
        }
    }

}
