/*
 * Fragment that inflates a coin-exchange layout, finds a RecyclerView and a progress bar, and
 * fills the list with a fixed two-item data set through CoinExchangeAdapter in a vertical linear
 * layout. Once the list is bound, the progress bar is hidden. If the host activity or either view
 * is missing, a toast is shown instead and the progress bar keeps its state. newInstance
 * guarantees a non-null arguments Bundle.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.plugins.reward.presentation.adapter.CoinExchangeAdapter

class CoinExchangeFragment : RewardBaseFragment() {


    private var recyclerView: RecyclerView? = null
    private var loadingProgressbar: ProgressBar? = null

    private fun setupRecyclerView() {
        val data = getDataList()
        // The data list is built before this check, so it exists even on the failure path, where
        // it is simply unused.
        if (activity == null || loadingProgressbar == null || recyclerView == null) {
            Toast.makeText(
                activity, R.string.core_something_went_wrong_try_later,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            recyclerView?.apply {
                // The adapter receives the RecyclerView's context, the two-item list and the
                // fragment's hosting activity.
                adapter = CoinExchangeAdapter(context, data, activity)
                layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )
            }
            loadingProgressbar?.visibility = View.GONE
        }
    }


    private fun getDataList(): ArrayList<AppData> {
        return arrayListOf<AppData>().apply {
            // The list always holds exactly two entries, built from 0 and then 3, in that order.
            add(AppData(0));
            add(AppData(3));
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.reward_fragment__coin_exchange, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rcvCoinExchange)
        loadingProgressbar = view.findViewById(R.id.loadingProgressbar)
        // Must run after both lookups, because setupRecyclerView falls back to the toast when
        // either view is still null.
        setupRecyclerView()
    }


    companion object {

        fun newInstance(arguments: Bundle?) =
            CoinExchangeFragment().apply {
                // A null argument becomes an empty Bundle, so arguments is never null after this
                // factory.
                this.arguments = arguments ?: Bundle()
            }
    }
}
