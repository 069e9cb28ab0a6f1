/*
 * Runs a paged onboarding screen and then hands off to BaseActivity. onCreate sets the layout,
 * logs an analytics event and calls initViews, which connects the ViewPager, its
 * OnBoardingPagerAdapter, the circle indicator and the Next and Skip buttons. The anonymous page
 * listener reaches the private views through the companion getters. Next moves forward one page
 * until the last, and then Next, Skip and Back all go through openMainActivity.
 */
package com.ixrovel.music.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.ui.CirclePageIndicator
import com.ixrovel.music.utils.FirebaseAnalyticsUtils

open class OnBoardingActivity : AppCompatActivity(), View.OnClickListener {

    private var viewPager: ViewPager? = null
    private var nextButton: LinearLayout? = null
    private var skipButton: TextView? = null
    private var nextText: TextView? = null
    private var pageIndicator: CirclePageIndicator? = null

    companion object {
        fun getNextText(activity: OnBoardingActivity): TextView? {
            return activity.nextText
        }

        fun getPageIndicator(activity: OnBoardingActivity): CirclePageIndicator? {
            return activity.pageIndicator
        }
    }

    private fun initViews() {
        viewPager = findViewById(R.id.viewpager)
        val adapter = OnBoardingPagerAdapter(supportFragmentManager)
        viewPager?.adapter = adapter
        pageIndicator = findViewById(R.id.circle_indicator)
        pageIndicator?.setViewPager(viewPager)
        nextButton = findViewById(R.id.btn_next)
        nextText = findViewById(R.id.btnNextTxt)
        // The label is read once from the layout, before any page change, so going back to page 0
        // or 1 restores it.
        val nextLabel = nextText?.text
        nextButton?.setOnClickListener(this)
        skipButton = findViewById(R.id.btn_skip)
        skipButton?.setOnClickListener(this)
        // Page selection is forwarded to the indicator from this listener
        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The label turns to go_it from index 2 on; pages 0 and 1 show the original label.
            override fun onPageSelected(position: Int) {
                getPageIndicator(this@OnBoardingActivity)?.onPageSelected(position)
                if(position!=0&&position!=1){
                    getNextText(this@OnBoardingActivity)?.text = resources.getString(R.string.go_it)
                } else {
                    getNextText(this@OnBoardingActivity)?.text = nextLabel
                }
            }

        })
    }

    /**
     * Where onboarding leads once the last page, Skip or Back is reached.
     */
    protected open fun openMainActivity() {
        val intent = Intent(this, BaseActivity::class.java)
        // The boolean extra is attached so the started activity can read "from_onboarding" from
        // its intent.
        intent.putExtra("from_onboarding", true)
        startActivity(intent)
        // Finishing removes onboarding from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        openMainActivity()
        finish()
    }

    override fun onClick(v: View?) {
        // Views other than the two buttons fall through the when and do nothing.
        when (v!!.id) {
            R.id.btn_next -> {

                // Next moves one page forward unless the pager is on the last index (count - 1).
                // With 3 pages, index 1 goes to 2, while index 2 opens the main activity. A null
                // pager or adapter also leads to openMainActivity.
                if (viewPager != null && viewPager?.adapter != null && viewPager?.currentItem != viewPager?.adapter!!.count - 1) {
                    viewPager?.currentItem = (viewPager?.currentItem!! + 1)
                } else {
                    openMainActivity()
                }
            }
            R.id.btn_skip -> {
                openMainActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every findViewById there searches this
        // content view.
        setContentView(R.layout.onboarding_activity)
        // The event is logged on each onCreate, so it is logged again when the activity is
        // recreated.
        FirebaseAnalyticsUtils.logEvent(this, "on_boarding")
        initViews()
    }


}
