/*
 * Shows recommendation cards in a two-column grid, with a row of filter chips above it. The list
 * comes from a WhatsAppMediaViewModel that is scoped to the activity and observed with the view
 * lifecycle. Each list change and each chip tap runs applyFilter, which narrows the list to the
 * chip's category and toggles the empty view. The chosen chip survives recreation through the
 * saved-state bundle. View references are dropped in onDestroyView, while the adapter lives as
 * long as the fragment.
 */
package com.example.asd_cleaner.cleaner.recommend

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaViewModelFactory

/**
 * Full-page Recommendations view.
 * Uses the ViewModel instance scoped to the host activity.
 * Chips filter the list by RecCategory.
 *
 * Tapping a card forwards to the host activity when it implements [Host].
 */
class RecommendationsFragment : Fragment() {

    /** Implemented by the host activity to handle a selected card. */
    fun interface Host {
        /**
         * Receives the tapped card's kind; if the activity does not implement Host, the safe cast
         * yields null and the tap is ignored.
         */
        fun onKindSelected(kind: RecKind)
    }

    companion object {
        fun newInstance() = RecommendationsFragment()

        /**
         * Bundle key holding the selected chip's enum name.
         */
        private const val STATE_CHIP = "rec_chip"
        /**
         * Opaque ARGB colour used as the background of the selected chip.
         */
        private const val ACCENT = 0xFF12A55A.toInt()
    }

    private lateinit var viewModel: WhatsAppMediaViewModel
    /**
     * Created once per fragment instance, so it outlives each view; onDestroyView detaches it from
     * the recycler.
     */
    private val adapter = RecommendationCardAdapter(inRow = false) { kind ->
        (activity as? Host)?.onKindSelected(kind)
    }
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null

    /**
     * A null category means no filtering. Declaration order sets both the on-screen chip order and
     * the indices that updateChipStyles matches against chipViews.
     */
    private enum class Chip(val labelRes: Int, val category: RecCategory?) {
        ALL(com.ixrovel.themelibrary.R.string.rec_chip_all, null),
        SAFE(com.ixrovel.themelibrary.R.string.rec_chip_safe, RecCategory.SAFE),
        LARGE(com.ixrovel.themelibrary.R.string.rec_chip_large, RecCategory.LARGE),
        OLD(com.ixrovel.themelibrary.R.string.rec_chip_old, RecCategory.OLD)
    }

    private var selectedChip: Chip = Chip.ALL
    /**
     * Filled by buildChips in Chip order, so index i holds the view for Chip.values()[i].
     */
    private val chipViews = mutableListOf<TextView>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_recommendations, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored by name and restored by name in onViewCreated.
        outState.putString(STATE_CHIP, selectedChip.name)
    }

    override fun onDestroyView() {
        recyclerView?.adapter = null
        recyclerView = null
        emptyView = null
        // Cleared so updateChipStyles never styles views from a destroyed layout.
        chipViews.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or unknown name leaves selectedChip unchanged, which is ALL on a fresh
        // instance.
        savedInstanceState?.getString(STATE_CHIP)?.let { saved ->
            Chip.values().firstOrNull { it.name == saved }?.let { selectedChip = it }
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.recGrid).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@RecommendationsFragment.adapter
        }
        emptyView = view.findViewById(R.id.recEmpty)

        // Runs before viewModel is assigned. This is safe because buildChips only styles chips and
        // does not call applyFilter, which reads the lateinit viewModel.
        buildChips(view.findViewById(R.id.recChips))

        // ViewModel scoped to the Activity, shared with the host.
        viewModel = ViewModelProvider(
            requireActivity(),
            WhatsAppMediaViewModelFactory(WhatsAppMediaRepository(requireActivity()))
        )[WhatsAppMediaViewModel::class.java]

        // LiveData delivers its current value to a new observer once the view lifecycle is
        // started, so the first filter pass happens here without an explicit call.
        viewModel.recommendations.observe(viewLifecycleOwner) { onListChanged(it) }
    }

    private fun buildChips(container: LinearLayout) {
        container.removeAllViews()
        chipViews.clear()
        // For example, a density of 2.0 gives 18 px of vertical padding, 36 px of horizontal
        // padding and a 16 px end margin.
        val density = resources.displayMetrics.density
        Chip.values().forEach { chip ->
            val tv = TextView(requireContext()).apply {
                text = getString(chip.labelRes)
                textSize = 14f
                setBackgroundResource(R.drawable.rec_chip_bg)
                val px = (9 * density).toInt()
                val padH = (18 * density).toInt()
                setPadding(padH, px, padH, px)
                isClickable = true
                isFocusable = true
                setOnClickListener { onChipClicked(chip, it) }
            }
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = (8 * density).toInt() }
            container.addView(tv, lp)
            chipViews.add(tv)
        }
        updateChipStyles()
    }

    private fun onChipClicked(chip: Chip, view: View) {
        selectedChip = chip
        updateChipStyles()
        applyFilter()
    }

    /**
     * The argument is unused; applyFilter reads the latest value from the ViewModel instead.
     */
    private fun onListChanged(list: List<Recommendation>?) {
        applyFilter()
    }

    private fun applyFilter() {
        val all = viewModel.recommendations.value.orEmpty()
        // With LARGE selected, only items whose kind.categories contains LARGE are kept. With ALL,
        // the category is null and the full list passes through.
        val filtered = selectedChip.category?.let { cat ->
            all.filter { cat in it.kind.categories }
        } ?: all
        adapter.submitList(filtered)
        // The empty view also shows before any value has arrived, because orEmpty turns null into
        // an empty list.
        emptyView?.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateChipStyles() {
        Chip.values().forEachIndexed { i, chip ->
            val tv = chipViews.getOrNull(i) ?: return@forEachIndexed
            val selected = chip == selectedChip
            val bg = if (selected) ACCENT
            else resolveThemeColor(com.ixrovel.themelibrary.R.attr.tab_unselected_color, 0xFFE9ECEF.toInt())
            val fg = if (selected) Color.WHITE
            else resolveThemeColor(com.ixrovel.themelibrary.R.attr.textcolorsecondrycustom, 0xFF3C4043.toInt())
            tv.backgroundTintList = ColorStateList.valueOf(bg)
            tv.setTextColor(fg)
            tv.isSelected = selected
        }
    }

    /**
     * Resolves the attribute with reference resolution. If it points to a colour resource, that
     * resource is loaded; otherwise the raw data holds the colour. The fallback is returned when
     * the fragment is detached or the theme lacks the attribute.
     */
    private fun resolveThemeColor(attr: Int, fallback: Int): Int {
        val tv = TypedValue()
        val ctx: Context = context ?: return fallback
        return if (ctx.theme.resolveAttribute(attr, tv, true)) {
            if (tv.resourceId != 0) ContextCompat.getColor(ctx, tv.resourceId) else tv.data
        } else fallback
    }
}
