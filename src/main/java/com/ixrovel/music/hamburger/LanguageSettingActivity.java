/*
 * Shows a searchable list of countries and lets the user pick one to set the app language. The
 * full list is loaded once into countries, and a second list, filteredCountries, is rebuilt in
 * place on each keystroke and given to the adapter. A tap reads from that filtered list and opens
 * a bottom sheet whose Continue button saves the chosen name and code, applies the language and
 * restarts at BaseActivity. The FROM_NOTIFICATION extra read at creation decides later whether
 * Back relaunches Splash in a new task or just closes with RESULT_CANCELED.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.adapter.CountryListArrayAdapter;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.model.Country;
import com.ixrovel.music.videoplayer.Splash;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.DialogUtills;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class LanguageSettingActivity extends BaseActivityParent implements RecyclerItemClickListener
{

    // -------------------- Constants --------------------
    public static final int START_INDEX = 0;

    // -------------------- UI Components --------------------
    private EditText searchEditText;
    /**
     * Looked up in initViews and configured in setupRecyclerView before setupCountryList attaches
     * the adapter, so the setup order in onCreate must hold.
     */
    private RecyclerView countryRecyclerView;
    private CountryListArrayAdapter countryAdapter;

    // -------------------- Data --------------------
    private ArrayList countries;
    /**
     * Always the same list object after setupCountryList, since filterCountries clears and refills
     * it rather than reassigning it. Adapter positions and onItemClick both index into it.
     */
    private ArrayList filteredCountries;

    /**
     * Only set when the launching intent carries FROM_NOTIFICATION, and only read in
     * onBackPressed.
     */
    private boolean fromNotification = false;

    // ================= LIFECYCLE =================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.videoplayer.R.layout.activity_language_setting);

        // initViews must run first because every later setup step uses the views it finds.
        initViews();
        setupHeader();
        setupSearch();
        setupRecyclerView();
        setupCountryList();

        if (getIntent().hasExtra("FROM_NOTIFICATION"))
        {
            fromNotification = getIntent().getBooleanExtra("FROM_NOTIFICATION", false);
        }
    }

    // ================= INIT =================

    private void initViews()
    {
        countryRecyclerView = findViewById(com.ixrovel.music.videoplayer.R.id.countrylistView3);

        View searchContainer = findViewById(com.ixrovel.music.videoplayer.R.id.search_item);
        // The search field is optional; when the container is missing, searchEditText stays null
        // and setupSearch adds no watcher.
        if (searchContainer != null)
        {
            searchEditText = searchContainer.findViewById(com.ixrovel.music.videoplayer.R.id.search_edit_text);
        }
    }

    // ================= HEADER =================

    private void setupHeader()
    {
        TextView headerTitle = findViewById(com.ixrovel.music.videoplayer.R.id.header_title);
        headerTitle.setText(getString(com.ixrovel.themelibrary.R.string.select_lang));
        findViewById(com.ixrovel.music.videoplayer.R.id.back_button).setOnClickListener(v -> onBackPressed());
    }

    // ================= SEARCH =================

    private void setupSearch()
    {
        if (searchEditText != null)
        {
            searchEditText.setHint(getString(com.ixrovel.themelibrary.R.string.search) + " "
                    + getString(com.ixrovel.themelibrary.R.string.language));

            searchEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Refilters on every change, including deletions, so clearing the box restores
                    // the full list.
                    filterCountries(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }

    // Filters the country list by name or code
    private void filterCountries(String query)
    {
        // setupSearch runs before setupCountryList, so an early text change would find countries
        // still null and must do nothing.
        if (countries == null) return;

        filteredCountries.clear();

        // The emptiness check happens before trimming, so a query of only spaces trims to an empty
        // string that every name contains and still matches all countries.
        if (query.isEmpty())
        {
            filteredCountries.addAll(countries);
        }
        else
        {
            String lowerCaseQuery = query.toLowerCase().trim();

            for (Object obj : countries)
            {
                Country country = (Country) obj;

                // Matching is a case-insensitive substring test on name or code, so "in" matches
                // any name or code containing those letters in either case.
                if (country.getName().toLowerCase().contains(lowerCaseQuery) ||
                        country.getCode().toLowerCase().contains(lowerCaseQuery))
                {
                    filteredCountries.add(country);
                }
            }
        }

        if (countryAdapter != null)
        {
            countryAdapter.notifyDataSetChanged();
        }
    }

    // ================= RECYCLER =================

    private void setupRecyclerView()
    {
        int spacing = getResources().getDimensionPixelSize(com.ixrovel.themelibrary.R.dimen.spacing12);

        countryRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state)
            {
                // With a spacing of 12 px, every row gets 12 px below and at each side, and only
                // the first row gets 12 px on top, so rows sit 12 px apart rather than 24.
                outRect.bottom = spacing;
                outRect.left = spacing;
                outRect.right = spacing;

                if (parent.getChildAdapterPosition(view) == START_INDEX)
                {
                    outRect.top = spacing;
                }
            }
        });

        countryRecyclerView.setHasFixedSize(true);
        countryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 20 off-screen rows bound, so scrolling back over them does not rebind them.
        countryRecyclerView.setItemViewCacheSize(20);

        countryRecyclerView.setDrawingCacheEnabled(true);
        countryRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        countryRecyclerView.setLayoutManager(layoutManager);
    }

    private void setupCountryList()
    {
        loadAds();

        // The list comes back unfiltered and is never changed afterward; it is the source for
        // every filter pass.
        countries = DialogUtills.getCountryList(this);

        // 🔥 initialize filtered list
        filteredCountries = new ArrayList<>(countries);

        countryAdapter = new CountryListArrayAdapter(this, this, filteredCountries);

        countryRecyclerView.setAdapter(countryAdapter);
    }

    // ================= CLICK =================

    @Override
    public void onItemClick(int position)
    {
        // Positions outside the current filtered range are ignored, for example a tap delivered
        // after a filter has shrunk the list.
        if (filteredCountries == null || position < START_INDEX || position >= filteredCountries.size())
            return; // ✅ safe check

        Country selectedCountry = (Country) filteredCountries.get(position); // ✅ filtered list
        showLanguageSheet(selectedCountry);
    }

    // ================= BOTTOM SHEET =================

    private void showLanguageSheet(Country selectedCountry)
    {
        try {
            View sheetView =
                    getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.language_bottom_seet, null);

            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(sheetView);
            // The sheet is shown before its texts are filled in, so an exception below leaves it
            // visible with only part of its content set.
            bottomSheetDialog.show();

            Button continueButton = sheetView.findViewById(com.ixrovel.themelibrary.R.id.continueLanguage);
            TextView title = sheetView.findViewById(com.ixrovel.themelibrary.R.id.txtHeadingLanguage);
            TextView desc = sheetView.findViewById(com.ixrovel.themelibrary.R.id.txtLanguage);

            title.setText(selectedCountry.getName());

            Map map = ThemeUtils.getLanguageMessageMap(this);

            // Keys are compared to the country code ignoring case. If no key matches, desc keeps
            // the layout's own text. If several keys match, the last one iterated wins.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
            {
                if (((String) entry.getKey()).equalsIgnoreCase(selectedCountry.getCode()))
                {
                    // Each message is a format string that receives the country name, for example
                    // a "%s" pattern becoming the selected name.
                    desc.setText(String.format((String) entry.getValue(), selectedCountry.getName()));
                }
            }

            continueButton.setOnClickListener(v ->
            {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                {
                    FirebaseAnalyticsUtils.logEventWithParam(
                            getApplicationContext(),
                            "BTN_Language",
                            "LANGUAGE_NAME",
                            selectedCountry.getName());

                    bottomSheetDialog.dismiss();

                    // The name is stored under "L" and the code under "APP_LANGAUGE". The code is
                    // also written into the in-memory preference map so later reads of that map
                    // see it.
                    AppThemePrefrences.setStringSharedPreference(this, "L", selectedCountry.getName());
                    AppThemePrefrences.setStringSharedPreference(this, "APP_LANGAUGE", selectedCountry.getCode());
                    AppThemePrefrences.getPreferenceMap().put("APP_LANGAUGE", selectedCountry.getCode());

                    // Runs after the preferences are written, so applyLanguage can read the new
                    // code.
                    ThemeUtils.applyLanguage(this);

                    Intent intent = new Intent(this, BaseActivity.class);
                    // CLEAR_TOP removes activities above an existing BaseActivity, and finish()
                    // removes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }catch (Exception e){
            // Any failure while building the sheet, such as a missing view or a bad format string,
            // is only printed, and the sheet goes no further.
            e.printStackTrace();
        }
    }

    // ================= BACK =================

    @Override
    public void onBackPressed()
    {
        // Opened from a notification but not from the inbox, there may be nothing to return to, so
        // Splash is started in a fresh task with the flag passed along.
        if (fromNotification && !getIntent().getBooleanExtra("FROM_INBOX", false))
        {
            Intent intent = new Intent(this, Splash.class);
            intent.putExtra("FROM_NOTIFICATION", true);
            // CLEAR_TASK together with NEW_TASK discards the current task's activities before
            // Splash starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

            overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center,
                    com.ixrovel.themelibrary.R.anim.push_down_out);
        }
        else
        {
            Intent intent = new Intent();
            // Tells a caller waiting for a result that no language was chosen, since a successful
            // choice leaves through the Continue button instead.
            setResult(RESULT_CANCELED, intent);
            finish();
            super.onBackPressed();
            overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center,
                    com.ixrovel.themelibrary.R.anim.push_down_out);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up button follows the same Back logic, and the superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
