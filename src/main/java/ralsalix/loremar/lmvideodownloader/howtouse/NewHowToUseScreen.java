/*
 * Runs a three-page walkthrough screen made of a ViewPager filled by HowToUsePagerAdapter, a
 * circle indicator bound to it, and next, previous and cancel buttons. initViews wires everything
 * once after the layout is set, so every findViewById lookup depends on
 * new_activity_how_to_use_screen containing those ids. Page changes go through one listener, which
 * shows or hides the arrows, sets the title, and swaps the background and status bar color through
 * the private two-argument setTheme. The first page's look is applied by hand in initViews,
 * because the listener only fires on later selections.
 */
package ralsalix.loremar.lmvideodownloader.howtouse;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.ui.CirclePageIndicator;

import ralsalix.loremar.lmvideodownloader.R;

public class NewHowToUseScreen extends AppCompatActivity {

    private ViewPager viewPager;
    public static final int START_PAGE = 0;

    private CirclePageIndicator circleIndicator;
    private ImageView nextButton, cancelButton, prevButton;
    private TextView titleView;

    private RelativeLayout themeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_how_to_use_screen);
        // Must follow setContentView, because initViews looks up its views in that layout.
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        cancelButton = findViewById(R.id.cancel);
        titleView = findViewById(R.id.title);
        themeLayout = findViewById(R.id.theme);

        HowToUsePagerAdapter howToUsePagerAdapter = new HowToUsePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(howToUsePagerAdapter);
        circleIndicator = findViewById(R.id.circle_indicator);
        circleIndicator.setViewPager(viewPager);

        // Mirrors the page-0 branch of onPageSelected, because ViewPager does not call the
        // listener for the page shown at start.
        prevButton.setVisibility(View.GONE);
        titleView.setText(getString(com.ixrovel.themelibrary.R.string.guideline_for_download));

        // Steps by one page; ViewPager clamps the target to the adapter's range, so an index past
        // either end stays on the end page.
        nextButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
        prevButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setTheme(com.ixrovel.themelibrary.R.drawable.how_to_use_fb_theme,com.ixrovel.themelibrary.R.color.fb_color);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 share the title but get different backgrounds and colors; any
                // other position is treated as the last page, which hides next and clears the
                // title.
                if (position == 0) {
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.GONE);
                    titleView.setText(getString(com.ixrovel.themelibrary.R.string.guideline_for_download));
                    setTheme(com.ixrovel.themelibrary.R.drawable.how_to_use_fb_theme, com.ixrovel.themelibrary.R.color.fb_color);

                } else if (position == 1) {
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    titleView.setText(getString(com.ixrovel.themelibrary.R.string.guideline_for_download));
                    setTheme(com.ixrovel.themelibrary.R.drawable.how_to_use_insta_theme, com.ixrovel.themelibrary.R.color.insta_color);
                } else {
                    nextButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.VISIBLE);
                    titleView.setText("");
                    setTheme(com.ixrovel.themelibrary.R.drawable.disclaimer_theme, com.ixrovel.themelibrary.R.color.disclamer_color);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Sets the page background and the matching status bar color.
    private void setTheme(int theme, int color) {
        themeLayout.setBackgroundResource(theme);
        // Skips the status bar when getWindow returns null; the color argument is a resource id,
        // which getResources() turns into an ARGB value.
        if (getWindow() != null) {
            SystemBarsCompat.setStatusBarColor(getWindow(), getResources().getColor(color));
        }
    }
}
