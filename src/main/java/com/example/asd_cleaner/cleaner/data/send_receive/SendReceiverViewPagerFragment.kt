/*
 * Hosts a two-page ViewPager2 and feeds each page one list of a preloaded pair, chosen by tabType.
 * Callers set the list pairs, tabType, selectAll and inputDisabled before the view is created,
 * because setupViewPager reads them once from onViewCreated. Child pages report back through
 * fragment results registered in onCreate. From those results this fragment tracks selectionMode,
 * turns swiping on or off and sends "cancel_action" to its parent. Tab header colours follow both
 * swipes and tab clicks.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.example.asd_cleaner.databinding.FragmentCleanNowBinding
import com.zenlalin.core_pulgin.core.base.extention.hide
import com.zenlalin.core_pulgin.core.base.extention.show
import com.ixrovel.themelibrary.R

class SendReceiverViewPagerFragment : Fragment() {

    /**
     * Six main/sent pairs. setupViewPager uses only the pair that tabType picks, sending the main
     * list to page 0 and the sent list to page 1.
     */
    private var firstMainList: ArrayList<*>? = null
    private var firstSentList: ArrayList<*>? = null
    private var secondMainList: ArrayList<*>? = null
    private var secondSentList: ArrayList<*>? = null
    private var thirdMainList: ArrayList<*>? = null
    private var thirdSentList: ArrayList<*>? = null
    private var fourthMainList: ArrayList<*>? = null
    private var fourthSentList: ArrayList<*>? = null
    private var fifthMainList: ArrayList<*>? = null
    private var fifthSentList: ArrayList<*>? = null
    private var sixthMainList: ArrayList<*>? = null
    private var sixthSentList: ArrayList<*>? = null

    /**
     * Values 0 to 4 pick the first to fifth pair. Any other value, such as 5 or -1, falls to the
     * sixth pair.
     */
    private var tabType = 0
    /**
     * Cleared in onDestroyView, so every use goes through the nullable binding and does nothing
     * while no view exists.
     */
    private var _binding: FragmentCleanNowBinding? = null
    private val binding get() = _binding
    private var pagerAdapter: SendReceivePagerAdapter? = null
    /**
     * True while a child page is in long-press selection. Tab clicks use it to decide whether to
     * clear selections before switching pages.
     */
    private var selectionMode = false
    /**
     * Only tabType 1 and 2 act on this, by calling setAllSelected(true) on both pages.
     */
    private var selectAll=false
    /**
     * Read only in onViewCreated and setupViewPager. Setting it after the view exists does not
     * change the current view.
     */
    private var inputDisabled = false
    /**
     * Null means item events from the pages are dropped.
     */
    private var onItemSelected: ((ArrayList<*>, Int) -> Unit)? = null

    companion object {
        fun newInstance(): SendReceiverViewPagerFragment = SendReceiverViewPagerFragment()

        /**
         * Wraps the given callback in setOnItemSelected, so it must be passed before the view is
         * created to be in place when pages report items.
         */
        fun newInstanceWithCallback(
            musicCallBack: (ArrayList<*>, Int) -> Unit
        ): SendReceiverViewPagerFragment {
            return SendReceiverViewPagerFragment().apply {
                setOnItemSelected { mainList, position ->
                    musicCallBack(mainList, position)
                }
            }
        }
    }

    /**
     * setupViewPager's lambda reads this field each time it is invoked, so replacing the callback
     * later still takes effect.
     */
    fun setOnItemSelected(callback: (ArrayList<*>, Int) -> Unit) {
        onItemSelected = callback
    }

    fun disableInput() {
        inputDisabled = true
    }

    /**
     * Returns early when the fragment is not attached to a context. Any selectedTab other than 0
     * or 1 leaves the headers unchanged.
     */
    fun updateTabHeaders(selectedTab: Int) {
        val ctx = context ?: return
        val selectedColor = TypedValue()
        val unselectedColor = TypedValue()

        val selectedAttr = R.attr.wp_clean_tab_text_selected
        val unselectedAttr = R.attr.wp_clean_tab_text_unselected

        // Passing true resolves references, so the TypedValue data can be used directly as a text
        // colour.
        ctx.theme.resolveAttribute(selectedAttr, selectedColor, true)
        ctx.theme.resolveAttribute(unselectedAttr, unselectedColor, true)

        when (selectedTab) {
            0 -> {
                // --- Select Receive Tab ---
                binding?.receiveTab?.setBackgroundResource(com.example.asd_cleaner.R.drawable.header_item_bg)
                binding?.sendTab?.setBackgroundColor(Color.TRANSPARENT)

                binding?.receiveTxt?.setTextColor(selectedColor.data)
                binding?.sendTxt?.setTextColor(unselectedColor.data)
            }

            1 -> {
                // --- Select Send Tab ---
                binding?.sendTab?.setBackgroundResource(com.example.asd_cleaner.R.drawable.header_item_bg)
                binding?.receiveTab?.setBackgroundColor(Color.TRANSPARENT)

                binding?.sendTxt?.setTextColor(selectedColor.data)
                binding?.receiveTxt?.setTextColor(unselectedColor.data)
            }
        }
    }



    /**
     * Stores the list references without copying. Pages receive them only when setupViewPager
     * runs, so later calls do not reach an existing view.
     */
    fun setThirdLists(mainList: ArrayList<*>?, sentList: ArrayList<*>?) {
        this.thirdMainList = mainList
        this.thirdSentList = sentList
    }
    fun setFourthLists(mainList: ArrayList<*>?, sentList: ArrayList<*>?) {
        this.fourthMainList = mainList
        this.fourthSentList = sentList
    }
    fun setFifthLists(mainList: ArrayList<*>?, sentList: ArrayList<*>?) {
        this.fifthMainList = mainList
        this.fifthSentList = sentList
    }
    fun setFirstLists(mainList: ArrayList<*>?, sentList: ArrayList<*>?) {
        this.firstMainList = mainList
        this.firstSentList = sentList
    }
    fun setSixthLists(mainList: ArrayList<*>?, sentList: ArrayList<*>?) {
        this.sixthMainList = mainList
        this.sixthSentList = sentList
    }
    fun setSecondLists(mainList: ArrayList<*>?, sentList: ArrayList<*>?) {
        this.secondMainList = mainList
        this.secondSentList = sentList
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("wpdata", "onActivityResult:sendviewpagrfr $requestCode $resultCode")
        // Only request code 103 is passed on, and only to the page that is showing. Any exception
        // from the child is logged and not rethrown.
        if (requestCode == 103) {
          try {
              // Falls back to 0 when there is no binding, so page 0 gets the result in that case.
              val currentPosition = binding?.viewPager?.currentItem ?: 0
              if (currentPosition == 0) {
                  if (pagerAdapter?.getFragment(0) is SendReceiveFragment){
                      val currentFragment = pagerAdapter?.getFragment(0) as? SendReceiveFragment
                      currentFragment?.onActivityResult(requestCode, resultCode, data)
                  }
              } else if (currentPosition == 1) {
                  if (pagerAdapter?.getFragment(1) is SendReceiveFragment){
                      val currentFragment = pagerAdapter?.getFragment(1) as? SendReceiveFragment
                      currentFragment?.onActivityResult(requestCode, resultCode, data)
                  }
              }
          }catch (e: Exception){
              Log.e("wpdata", "onActivityResult: forwarding to page failed", e)
          }
        }
    }

    fun  setTabType(type: Int) {
        this.tabType = type
    }

    fun  setSelectAll(type: Boolean) {
        this.selectAll = type
    }


    /**
     * Listeners are registered on childFragmentManager with this fragment as the lifecycle owner.
     * Only results set by child fragments on that manager arrive here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("wpdata", "fetchListPhotoData: ${activity}")
        childFragmentManager.setFragmentResultListener(
            "long_press",
            this
        ) { _, result ->
            val isLongPressed = result.getBoolean("result")

            // A long press enters selection mode, turns swiping off because !true is false, and
            // tells the parent "cancel_action" = true. A false value leaves swiping as it is.
            if (isLongPressed) {
                selectionMode = true            // ✅ enter selection mode explicitly
                Log.d("wpdata", "onCreate: long1 $isLongPressed")
                binding?.viewPager?.isUserInputEnabled = !isLongPressed
                postCancelAction(true)
            } else {
                Log.d("wpdata", "onCreate: long2 $isLongPressed")
                selectionMode = false
                postCancelAction(false)
            }
        }

        childFragmentManager.setFragmentResultListener(
            "freeze_btn",
            this
        ) { _, result ->
            val isLongPressFreezeScreenView = result.getBoolean("scr_freeze")
            Log.d("wpdata", "onCreate: long2 frezze $isLongPressFreezeScreenView")
            // Ends selection mode and turns swiping back on, without posting anything to the
            // parent.
            if (isLongPressFreezeScreenView) {
                selectionMode = false
                binding?.viewPager?.isUserInputEnabled = true
            }
        }
        childFragmentManager.setFragmentResultListener("back_btn", this) { _, result ->
            val isbackClick = result.getBoolean("cancel_back")
            Log.d("wpdata", "onCreate: long2 frezze $isbackClick")
            // Only tells the parent "cancel_action" = false. selectionMode is not changed here.
            if (isbackClick) {
                postCancelAction(false)
            }
        }
        childFragmentManager.setFragmentResultListener("on_filter_applied", this) { _, bundle ->
            val mediaType = bundle.getInt("filter_media_type")
            val sortBy = bundle.getInt("filter_sort_by")

            // ✅ Apply filtering to your lists/adapter
            applyFilter(mediaType, sortBy)
        }
    }

    /**
     * Returns when no adapter exists yet, that is, before setupViewPager. Pages that are not a
     * SendReceiveFragment are skipped.
     */
    fun applyFilter(mediaType: Int, sortBy: Int) {
        val pagerAdapter = pagerAdapter ?: return
        val count = pagerAdapter.itemCount

        // Iterate over all pages in ViewPager2
        for (i in 0 until count) {
            val fragment = pagerAdapter.getFragment(i) as? SendReceiveFragment

            when (mediaType) {
                // Media type 2 runs only on API 26 (O) or newer, and media type 1 runs on any
                // level. Any other mediaType does nothing.
                2 -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        if (fragment != null) {
                            fragment.sortMediaTypeTwo(sortBy)
                        }
                    }
                }

                1 -> {
                   if(fragment!=null){
                       fragment.sortMediaTypeOne(sortBy)
                   }
                }
            }
        }
    }

    /**
     * Sent through parentFragmentManager, so the listener for "cancel_action" must be registered
     * on this fragment's parent manager.
     */
    private fun postCancelAction(isCancel: Boolean) {
        val outputData = Bundle()
        outputData.putBoolean("result", isCancel)
        parentFragmentManager.setFragmentResult("cancel_action", outputData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCleanNowBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply window background drawable to root view
        val windowBg = activity?.window?.decorView?.background
        // Copies the window background into a new mutable drawable so changes to the root do not
        // touch the window's drawable. If constantState is null, the root background becomes null.
        // If the window has no background, the root keeps its own.
        windowBg?.let { drawable ->
            binding?.root?.background = drawable.constantState?.newDrawable()?.mutate()
        }

        // Chosen once from inputDisabled at view creation.
        if(inputDisabled){
            binding?.mainTab?.let { hide(it) }
        }else{
            binding?.mainTab?.let { show(it) }
        }
        setupViewPager()
    }

    private fun setupViewPager() {
        // A new adapter is built on every view creation and replaces the previous one kept in
        // pagerAdapter.
        pagerAdapter = SendReceivePagerAdapter(this) { mainList, position ->
            // Call back when an item is selected
            onItemSelected?.invoke(mainList, position)
        }

        binding?.viewPager?.adapter = pagerAdapter
        // ViewPager2 keeps one page on each side of the current page, so with two pages both stay
        // alive.
        binding?.viewPager?.offscreenPageLimit = 1



        // Disable swipe if inputDisabled = true
        if (inputDisabled) {
            binding?.viewPager?.isUserInputEnabled = false
        }

        // Keeps the header colours in step when the user swipes. The tab clicks below also call
        // updateTabHeaders directly.
        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabHeaders(position)
            }
        })

        binding?.receiveTab?.setOnClickListener {
            // If we are currently in selection mode in any fragment, first exit it

            if (selectionMode) {
                // Leaves selection mode, tells the parent "cancel_action" = false, and clears both
                // pages before changing page.
                selectionMode = false
                postCancelAction(false)
                // Reset all visible SendReceiveFragments
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.clearSelection()
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.clearSelection()

            }

            binding?.viewPager?.setCurrentItem(0, true) // 0 = Received tab
            updateTabHeaders(0)
        }

        // Mirrors the receive tab: it clears any selection first, then moves to page 1.
        binding?.sendTab?.setOnClickListener {
            if (selectionMode) {
                selectionMode = false
                postCancelAction(false)
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.clearSelection()
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.clearSelection()
            }

            binding?.viewPager?.setCurrentItem(1, true)   // 1 = Sent tab
            updateTabHeaders(1)
        }
        Log.d("wpdata", "setViewPager:75 $tabType $selectAll")
        // For example, tabType 2 sends thirdMainList to page 0 and thirdSentList to page 1, sets
        // list type 2 on both pages and, if selectAll is true, selects everything on both. A page
        // that getFragment does not return as a SendReceiveFragment here gets no list, because as?
        // yields null.
        when (tabType) {
            0 -> {
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.apply {
                    setFirstTypeList(firstMainList)
                    setListType(tabType)
                }
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.apply {
                    setFirstTypeList(firstSentList)
                    setListType(tabType)
                }
            }

            1 -> {
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.apply {
                    setSecondTypeList(secondMainList)
                    setListType(tabType)
                    if(selectAll){
                        setAllSelected(true)
                    }


                }
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.apply {
                    setSecondTypeList(secondSentList)
                    setListType(tabType)
                    if(selectAll){
                        setAllSelected(true)
                    }
                }
            }

            2 -> {
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.apply {
                    setThirdTypeList(thirdMainList)
                    setListType(tabType)
                    if(selectAll){
                        setAllSelected(true)
                    }
                }
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.apply {
                    setThirdTypeList(thirdSentList)
                    setListType(tabType)
                    if(selectAll){
                        setAllSelected(true)
                    }
                }
            }

            3 -> {
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.apply {
                    setFourthTypeList(fourthMainList)
                    setListType(tabType)
                }
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.apply {
                    setFourthTypeList(fourthSentList)
                    setListType(tabType)
                }
            }

            4 -> {
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.apply {
                    setFifthTypeList(fifthMainList)
                    setListType(tabType)
                }
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.apply {
                    setFifthTypeList(fifthSentList)
                    setListType(tabType)
                }
            }

            else -> {
                (pagerAdapter?.getFragment(0) as? SendReceiveFragment)?.apply {
                    setSixthTypeList(sixthMainList)
                    setListType(tabType)
                }
                (pagerAdapter?.getFragment(1) as? SendReceiveFragment)?.apply {
                    setSixthTypeList(sixthSentList)
                    setListType(tabType)
                }
            }
        }


    }

    /**
     * Unlike a tab click, this does not post "cancel_action" or clear the pages' selections. It
     * only resets the flag and turns swiping on.
     */
    fun clearSelectionMode() {
        selectionMode = false
        binding?.viewPager?.isUserInputEnabled = true
    }

    /**
     * Null until setupViewPager first runs. The adapter is not cleared in onDestroyView.
     */
    fun getPagerAdapter(): SendReceivePagerAdapter? = pagerAdapter
}
