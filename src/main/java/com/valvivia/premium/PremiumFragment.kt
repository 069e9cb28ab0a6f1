/*
 * Builds a premium purchase screen that picks one of five layouts from an integer argument, binds
 * whichever views that layout contains and fills its product list and feature carousel.
 * onCreateView resolves and inflates the layout, then bindViews looks up views and attaches
 * adapters, and setupListeners wires clicks and starts animations; that order matters because the
 * listeners read fields that bindViews sets. Subclasses supply the billing, analytics and menu
 * behaviour through the abstract hooks, and call the public update methods once product data
 * arrives. Several loops, such as the shimmer, the pulse and the carousel auto-scroll, run on
 * their own after setup.
 */
package com.valvivia.premium

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.valvivia.premium.databinding.PremiumPopupBinding

abstract class PremiumFragment : Fragment() {

       /**
        * Product list; its adapter is always a ProductAdapter, which getSelectedProduct relies on
        * when it casts.
        */
       private lateinit var listItem: RecyclerView
       private lateinit var freeTrail: TextView
       private lateinit var closeButton: ImageView
       private lateinit var moreButton: ImageView
       private lateinit var lottieLto: LottieAnimationView
       /**
        * Either a ViewPager2 or a RecyclerView depending on the layout; bindViews and
        * startAutoScroll test which one it is.
        */
       private lateinit var scrollableViewPager: View
       private lateinit var term: TextView

       // Views that only some premium layouts contain
       private var viewPagerIndicator: ViewPagerIndicator2? = null
       /**
        * Declared nullable, but setupListeners dereferences it with !!, so every layout used must
        * contain continue_pack.
        */
       private var continuePack: TextView? = null
       private var frameContinue: ConstraintLayout? = null
       private var shine: View? = null
       private var description: TextView? = null
       private var tvAutoRenew:TextView? = null

       private var worldwide: TextView? = null
       private var appSubscription: TextView? = null

       /**
        * Read once from the fragment arguments on first access; a missing bundle or key yields 0.
        */
       private val layoutTypeLazy = lazy { arguments?.getInt("layoutType", 0) ?: 0 }
    private val layoutType: Int by layoutTypeLazy


       /**
        * bindViews must run before setupListeners, because the listeners use the lateinit views
        * that bindViews assigns.
        */
       override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layoutRes = resolveLayoutRes(layoutType)
        val view = inflater.inflate(layoutRes, container, false)
        applyStatusBarTheme(layoutRes)
        bindViews(view)  // Bind all shared views
        setupListeners() // Attach listeners and logic
        return view
    }

       /**
        * Only the first two layouts get a white status bar; the others leave the current colour
        * unchanged.
        */
       private fun applyStatusBarTheme(layoutRes: Int) {
        if (layoutRes == R.layout.premium_wrap_one || layoutRes == R.layout.premium_wrap_two) {
            activity?.applySystemBarsColor(android.R.color.white)
        }
    }

       private fun bindViews(view: View) {
        // These lookups are optional because only some layouts contain the view, so the field
        // stays null otherwise.
        view.findViewById<TextView?>(R.id.worldwide)?.let { worldwide = it }
        view.findViewById<TextView?>(R.id.app_subscription)?.let { appSubscription = it }
           closeButton = view.findViewById(R.id.close_button)
           lottieLto = view.findViewById(R.id.lottie_lto)
           freeTrail = view.findViewById(R.id.free_trail)
           moreButton = view.findViewById(R.id.more_button)
           scrollableViewPager = view.findViewById(R.id.scrollable_view_pager)
           view.findViewById<ViewPagerIndicator2?>(R.id.viewPagerIndicator)?.let { viewPagerIndicator = it }
           listItem = view.findViewById(R.id.list_item)
           description = view.findViewById(R.id.description)
           // Every selection in the product list is passed to updateContinueButton, which keeps
           // the button label in step with the chosen plan.
           val productAdapter = ProductAdapter(layoutType, getProjectType()) { selectedItem ->
            updateContinueButton(selectedItem)
        }
           // The subclass sees the adapter before it is attached, so it can set a layout manager
           // or submit items first.
           setupProductList(listItem, productAdapter)
           listItem.adapter = productAdapter
           (scrollableViewPager as? ViewPager2)?.let { viewPager ->
            viewPager.adapter = PremiumScrollableAdapter(layoutType, getProjectType()).apply {
                submitList(buildScrollableItems())
            }
            // Only the ViewPager2 form gets a page indicator; the RecyclerView form below gets the
            // same adapter and items but no indicator.
            viewPagerIndicator?.attachToPager(viewPager)
        } ?: (scrollableViewPager as? RecyclerView)?.apply {
            adapter = PremiumScrollableAdapter(layoutType, getProjectType()).apply {
                submitList(buildScrollableItems())
            }
        }


           continuePack = view.findViewById(R.id.continue_pack)
        frameContinue = view.findViewById(R.id.frame_continue)
        shine = view.findViewById(R.id.shine)
           // The terms label opens the subscription flow; setupListeners later underlines its
           // text.
           term = view.findViewById(R.id.term)
           tvAutoRenew = view.findViewById(R.id.tv_auto_renew)
           term.setOnClickListener {
               openSubscriptionFlow()
           }
          // Schedules the first carousel step; startAutoScroll returns at once for every layout
          // except the first.
          startAutoScroll()
    }

       /**
        * Chooses the carousel cards by project type first and layout second. Layouts four and five
        * get one card, the second and third get four cards with their own drawables, and the first
        * layout or any unmatched type gets the default four. A project type other than the two
        * handled here yields an empty list.
        */
       private fun buildScrollableItems(): List<ScrollableItem> {
        val items = mutableListOf<ScrollableItem>()

        if (getProjectType() == ProjectType.FILE_MANGER) {
            if (isWrapOne(layoutType)) {
                items.add(ScrollableItem(getString(R.string.remove_ads), R.drawable.c1))

                items.add(ScrollableItem(getString(R.string.scan_doc_p), R.drawable.c21))
                items.add(ScrollableItem(getString(R.string.downloader_for_p), R.drawable.c22))
                items.add(ScrollableItem(getString(R.string.notes_p), R.drawable.c23))
            } else if (isWrapTwo(layoutType) || isWrapThree(layoutType)) {
                items.add(ScrollableItem(getString(R.string.downloader_for_p), R.drawable.c26))
                items.add(ScrollableItem(getString(R.string.scan_doc_p), R.drawable.c25))
                items.add(ScrollableItem(getString(R.string.notes_p), R.drawable.c24))
                items.add(ScrollableItem(getString(R.string.ads_free), R.drawable.c14))
            }else if (isWrapFour(layoutType) || isWrapFive(layoutType)) {
                items.add(ScrollableItem(getString(R.string.remove_ads), R.drawable.c11))

            }else {
                items.add(ScrollableItem(getString(R.string.remove_ads), R.drawable.c1))

                items.add(ScrollableItem(getString(R.string.scan_doc_p), R.drawable.c21))
                items.add(ScrollableItem(getString(R.string.downloader_for_p), R.drawable.c22))
                items.add(ScrollableItem(getString(R.string.notes_p), R.drawable.c23))
            }
        } else if (getProjectType() == ProjectType.VIDEO_PLAYER) {
            if (isWrapOne(layoutType)) {
                items.add(ScrollableItem(getString(R.string.remove_ads), R.drawable.c1))

                items.add(ScrollableItem(getString(R.string.crop_photos), R.drawable.c2))
                items.add(ScrollableItem(getString(R.string.lyrics), R.drawable.c3))
                items.add(ScrollableItem(getString(R.string.premium_themes), R.drawable.c4))
            } else if (isWrapTwo(layoutType) || isWrapThree(layoutType)) {
                items.add(ScrollableItem(getString(R.string.premium_themes), R.drawable.c11))
                items.add(ScrollableItem(getString(R.string.crop_photos), R.drawable.c12))
                items.add(ScrollableItem(getString(R.string.lyrics), R.drawable.c13))
                items.add(ScrollableItem(getString(R.string.ads_free), R.drawable.c14))
            }else if (isWrapFour(layoutType) || isWrapFive(layoutType)) {
                items.add(ScrollableItem(getString(R.string.remove_ads), R.drawable.c11))

            }else {
                items.add(ScrollableItem(getString(R.string.remove_ads), R.drawable.c1))

                items.add(ScrollableItem(getString(R.string.crop_photos), R.drawable.c2))
                items.add(ScrollableItem(getString(R.string.lyrics), R.drawable.c3))
                items.add(ScrollableItem(getString(R.string.premium_themes), R.drawable.c4))
            }
        }
        return items
    }


       /**
        * Logs the screen view, then wires the close, more, continue and terms controls and starts
        * the looping animations.
        */
       private fun setupListeners() {
        activity.sendEvent("PR_SCREEN")

        // The close dialog receives three callbacks: dismiss the screen through the subclass,
        // trigger the continue button's own click handler, or open the subscription flow.
        closeButton.setOnClickListener {
            val selectedItem = getSelectedProduct()
            val context = requireContext()
            ClosePremiumDialog(
                context,
                selectedItem,
                {
                    dismissCloseButton(closeButton)
                },
                {
                    continuePack?.performClick()
                },
                {
                    openSubscriptionFlow()
                }
            ).show()
        }
        playLtoAnimation(lottieLto)
        // A tap both notifies the subclass and shows the built-in popup anchored to the button.
        moreButton.setOnClickListener {
            showMoreMenu(moreButton)
            showMorePopup(it)
        }




        continuePack!!.setOnClickListener {
            activity.sendEvent("UP_BTN_PR_SCREEN")
            performContinuePurchase(continuePack!!)
        }

        // Only layouts that contain both the continue frame and the shine view get the pulsing
        // frame, the sweeping shine and a purchase handler on the whole frame.
        if (frameContinue != null && shine != null) {
            frameContinue!!.setOnClickListener {
                activity.sendEvent("UP_BTN_PR_SCREEN")
                performContinuePurchase(continuePack!!)
            }
            frameContinue?.let { startPulseAnimation(it) }
            shine?.let { startCenterShimmer(it) }
            activity.sendEvent("UP_BTN_PR_SCREEN")
            performContinuePurchase(frameContinue!!)

        }
        // Underlines the full terms text; any failure is ignored and the text stays plain.
        try {
            val textView: TextView = term
// Get the plain text
            val plainText = textView.text.toString()

// Create a SpannableString
            val spannableString = SpannableString(plainText)

// Apply the underline
            spannableString.setSpan(UnderlineSpan(), 0, plainText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

// Set it back to TextView
            term.setText(spannableString)
        } catch (t: Throwable) {
        }
    }

       /**
        * Shows a focusable drop-down under the anchor, shifted 50 pixels right, offering dismiss
        * and manage actions.
        */
       private fun showMorePopup(anchor: View) {
          val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupBinding = PremiumPopupBinding.inflate(inflater)

        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        popupWindow.showAsDropDown(anchor, 50, 0)

        // The popup closes before the subclass hook runs.
        popupBinding.restoreText.setOnClickListener {
            popupWindow.dismiss()
            onPopupConfirmed()
        }

        // Opens the store's subscription page; if no activity can handle the link, the error is
        // ignored and the popup still closes.
        popupBinding.messageText.setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
                startActivity(intent)
            } catch (t: Throwable) {
            }
            popupWindow.dismiss()
        }

    }

       /**
        * Hooks each subclass must implement; the base class only decides when they are called.
        */
       abstract fun openSubscriptionFlow()

       abstract fun playLtoAnimation(lottie: LottieAnimationView)

       abstract fun onPopupConfirmed()

       abstract fun showMoreMenu(view: View)

       abstract fun dismissCloseButton(view: View)

       abstract fun performContinuePurchase(view: View)

       companion object {
        // Maps the argument to a layout; any value that none of the predicates accepts falls back
        // to the first layout.
        fun resolveLayoutRes(layoutType: Int): Int {
            return when {
                isWrapOne(layoutType) -> R.layout.premium_wrap_one
                isWrapTwo(layoutType)   -> R.layout.premium_wrap_two
                isWrapThree(layoutType) -> R.layout.premium_wrap_three
                isWrapFour(layoutType) -> R.layout.premium_wrap_four
                isWrapFive(layoutType) -> R.layout.premium_wrap_five
                else -> R.layout.premium_wrap_one
            }
        }
    }

       /**
        * Returns null before the list is bound or when no item is marked selected; otherwise the
        * first selected item in the adapter's current list.
        */
       fun getSelectedProduct(): ProductItems? {
        if (!::listItem.isInitialized) return null
        return (listItem.adapter as ProductAdapter).currentList.firstOrNull { it.select }
    }

       abstract fun setupProductList(listItem: RecyclerView, productAdapter: ProductAdapter)


       abstract fun getProjectType(): ProjectType
    /**
     * Columns are capped at three, so size 5 on layout one gives three columns. On layout five,
     * size 3 or more gives two spans with item 0 spanning both, so one wide item sits above pairs;
     * size 2 gives two plain columns and size 1 gives one. Layouts two to four use a vertical
     * list. Grid branches need size of at least 1, because GridLayoutManager needs one span or
     * more.
     */
    fun setLayoutMangerType(size: Int) {
        val itemCount = if (size >= 3) 3 else size
        when {
            isWrapOne(layoutType) -> {
                listItem.layoutManager = GridLayoutManager(requireContext(), itemCount)
            }
            isWrapTwo(layoutType) || isWrapThree(layoutType) || isWrapFour(layoutType) -> {
                listItem.layoutManager = LinearLayoutManager(requireContext())
            }
            isWrapFive(layoutType) -> {
                val spanCount = if (size > 1) 2 else itemCount
                val layoutManager = GridLayoutManager(requireContext(), spanCount)
                if (size > 2) {
                    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (position == 0) 2 else 1
                        }
                    }
                }
                listItem.layoutManager = layoutManager
            }
            else -> {
                listItem.layoutManager = GridLayoutManager(requireContext(), itemCount)
            }
        }

    }

       /**
        * Formats the same count into both labels, each only if its layout has that view;
        * formatting errors are swallowed.
        */
       fun setUserCountText(users: String) {
        try {
            worldwide?.let {
                it.text = it.context.getString(R.string.users_worldwide, users)
            }
            try {

                appSubscription?.let {

                    it.text = it.context.getString(R.string.trusted_by_100M_users, users)

                }
            } catch (t: Throwable) {

            }

        } catch (t: Throwable) {
        }

    }

       /**
        * Posting waits until the view has been laid out, so playShineAnimation can read a real
        * width for the pivot.
        */
       fun startCenterShimmer(shine: View) {
        shine.post {
            playShineAnimation(shine)
           }


    }

       /**
        * Grows the shine from its centre while fading it in over 500 ms, then fades it out over
        * 500 ms. On end it posts itself again, so it repeats every second with no stop condition.
        */
       private fun playShineAnimation(shine: View) {
        shine.pivotX = shine.width / 2f
        shine.scaleX = 0f
        shine.alpha = 0f

        val scaleX = ObjectAnimator.ofPropertyValuesHolder(
            shine,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            duration = 500
        }

        val fadeOut = ObjectAnimator.ofFloat(shine, View.ALPHA, 1f, 0f).apply {
            duration = 500
        }

        val set = AnimatorSet().apply {
            playSequentially(scaleX, fadeOut)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startCenterShimmer(shine) // Loop
                }
            })
            start()
        }
    }

       /**
        * Scales the view to 105% and back, 500 ms each way, repeating without end.
        */
       fun startPulseAnimation(button: View) {
        val pulseX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.05f)
        val pulseY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.05f)

        val pulseAnim = ObjectAnimator.ofPropertyValuesHolder(button, pulseX, pulseY).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        pulseAnim.start()
    }

       /**
        * Sets the app name label in the current view; nothing happens if the view is not created
        * yet, the label is absent, or the project type is unknown.
        */
       fun updateAppName() {


        try {
            val appNameView:TextView? = view?.findViewById(R.id.app_name)
            val projectType = getProjectType()
            if (projectType == ProjectType.VIDEO_PLAYER) {
                appNameView?.text = getString(R.string.rocks_player)
            } else if (projectType == ProjectType.FILE_MANGER) {
                appNameView?.text = getString(R.string.file_manager)
            }

        } catch (t: Throwable) {

        }

    }

       /**
        * Builds the plan terms from the list and shows them only if at least one item has
        * non-empty trialDays. Each item whose freeTrialFlag is the string "true" adds its plan
        * name, price and trial days; from the second index on, the "and the" joiner comes first.
        * With two such items the text reads description, plan one, joiner, plan two, then the
        * cancellation text. A null context skips the loop, so nothing is shown.
        */
       fun updateDescription(list: List<ProductItems>) {
        try {
            if (description!=null){
                val projectType = getProjectType()

            var appName: String?=""
                if (projectType == ProjectType.VIDEO_PLAYER) {
                    appName = getString(R.string.video_player)
                } else if (projectType == ProjectType.FILE_MANGER) {
                    appName = getString(R.string.file_manager)
                }

                var termText = getString(R.string.premium_description_text,appName)
                var isValidTerm = false
                context?.let {
                    for (index in list.indices) {
                        val item = list[index]
                        if (!TextUtils.isEmpty(item.offerDays)) {
                            isValidTerm = true
                            if (item.enableFreeTrail=="true") {
                                if (index > 0) {
                                    termText += getString(R.string.premium_and_the) + " "
                                }
                                // Trims trailing spaces from the joiner or the base text, so
                                // exactly one space comes before the plan name.
                                termText = termText.trim()
                                termText += " " + item.getLocalizedName(requireContext()) + " " + getString(R.string.plan_price) + item.price
                                termText += getString(R.string.after) + " " + getString(R.string.days_free_trial,item.offerDays) + " " + getString(R.string.if_available)
                            }
                        }
                    }
                }
                termText+=getString(R.string.cancellation_text)
                if (isValidTerm) {
                    description?.text = termText
                }
            }


        } catch (e: Throwable) {
            Log.d("update_tag", "updateTerm: "+e.message)
        }

    }

       /**
        * A plan with a non-empty free trial period shows the free trial label top-aligned with 8
        * dp top padding and reveals the auto-renew note. Any other plan gets a centred continue
        * label with no padding and a hidden note.
        */
       fun updateContinueButton(value: ProductItems) {


        freeTrail.text = getString(R.string.start_your_premium_journey)

        if (value.offerDays.length > 0 && continuePack != null) {

            tvAutoRenew?.visibility = View.VISIBLE
            continuePack?.text = "" + getString(R.string.start_free_trial)
            continuePack?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            continuePack?.setPadding(0, dpToPx(context, 8), 0, 0)

        } else {
            tvAutoRenew?.visibility = View.GONE

            continuePack?.text = "" + getString(R.string.continues)
            continuePack?.gravity = Gravity.CENTER

            continuePack?.setPadding(0, 0, 0, 0)

        }


    }


       /**
        * Dims the button to 30% opacity while it cannot be tapped; enableContinueButton restores
        * it.
        */
       fun disableContinueButton() {
        continuePack?.isEnabled = false
        continuePack?.alpha = .3f
    }

       fun enableContinueButton() {
        continuePack?.isEnabled = true
        continuePack?.alpha = 1f
    }

       /**
        * Multiplies by screen density and truncates, so 8 dp at density 2.75 gives 22 px; without
        * a context the dp value is returned unchanged.
        */
       fun dpToPx(context: Context?, dp: Int): Int {
        if (context != null) {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }
        return dp
    }

       /**
        * Advances the first layout's carousel every 3 seconds and jumps back to page 0 without
        * animation after the last page; an empty adapter also resets to 0.
        */
       private fun startAutoScroll() {

        if (resolveLayoutRes(layoutType) != R.layout.premium_wrap_one) return

        val handler = Handler(Looper.getMainLooper())
        val delay = 3000L

        // The runnable reposts itself after each step. The return inside runCatching leaves run
        // without reposting, so the loop stops once the fragment is detached or when the pager is
        // not a ViewPager2.
        val runnable = object : Runnable {
            override fun run() {
                runCatching {
                    if (!isAdded) return
                    val viewPager = scrollableViewPager as? ViewPager2
                    viewPager?.let {
                        val currentItem = it.currentItem
                        val itemCount = it.adapter?.itemCount ?: 0
                        if (currentItem < itemCount - 1) {
                            it.setCurrentItem(it.currentItem + 1)
                        } else {
                            it.setCurrentItem(0, false)

                        }

                        handler.postDelayed(this, delay)

                    }
                }
            }

        }

        handler.postDelayed(runnable, delay)
    }

}
