/*
 * Shows one page of the hot-app pager as a three-column grid of either promoted apps or promoted
 * games, chosen by the flag that newInstance stores in the arguments. onCreate reads that flag.
 * onCreateView fetches the matching list from RemotConfigUtils, filters excluded entries out of
 * the app list and hands the list to a HotAppRecyclerAdapter. The span lookup stretches that
 * adapter's extra last row across all columns.
 */
package com.ixrovel.themelibrary.hotapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.crosspromotion.HotAppDataResponse
import com.ixrovel.themelibrary.crosspromotion.removeExcludedApps

class HotAppFragment : Fragment() {

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: HotAppRecyclerAdapter? = null

    private var isForApp = true
    private var appList: List<HotAppDataResponse.AppInfoData>? = null
    private var gameList: List<HotAppDataResponse.AppInfoData>? = null

    companion object {

        fun newInstance(isForApp: Boolean): HotAppFragment {
            val bundle = Bundle().apply {
                putBoolean(IS_FOR_APP_KEY, isForApp)
            }

            return HotAppFragment().apply {
                arguments = bundle
            }
        }

        val IS_FOR_APP_KEY = "IS_FOR_APP"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments or a missing key leave the page in app mode.
            isForApp = it.getBoolean(IS_FOR_APP_KEY, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.hot_app_fragment, container, false)
        appList = ArrayList()
        gameList = ArrayList()

        if (isForApp) {
            val cpAppData = RemotConfigUtils.getHotAppData(activity)
            // A null response passes through the nullable cast as null to removeExcludedApps; the
            // game list below is used unfiltered.
            appList = removeExcludedApps(cpAppData?.appInfoList as ArrayList<HotAppDataResponse.AppInfoData>?)

        } else {
            val cpAppData = RemotConfigUtils.getCpGameData(activity)
            gameList = cpAppData?.appInfoList
        }

        recyclerView = rootView?.findViewById(R.id.recylerview)

        // Three columns; 1 is the vertical orientation, and false keeps the layout unreversed.
        val layoutManager = GridLayoutManager(activity, 3, 1, false)

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                // The adapter adds one footer row after the list, so position list.size takes all
                // 3 spans. With 7 apps, positions 0–6 take one column each and position 7 fills a
                // whole row.
                if (isForApp) {
                    appList?.let { list ->
                        return if (position == list.size) 3 else 1
                    }
                } else {
                    gameList?.let { list ->
                        return if (position == list.size) 3 else 1
                    }
                }

               return 1

            }
        }

        recyclerView?.layoutManager = layoutManager

        // The adapter starts with an empty list and receives the real one through updateAndNoitfy
        // below.
        adapter = HotAppRecyclerAdapter(activity, ArrayList(), isForApp)
        recyclerView?.adapter = adapter

        if (isForApp) {
            adapter?.updateAndNoitfy(appList)
        } else {
            adapter?.updateAndNoitfy(gameList)
        }

        return rootView
    }
}
