/*
 * Runs the downloader's settings screen: tappable cards for choosing a search engine, picking a
 * home page, and clearing cache, history or cookies, each wired in initViews to a dialog or bottom
 * sheet. At start-up a background CoroutineThread reads the stored home page and a remote-config
 * flag, and its main-thread callback then refreshes the home-page and search-engine summaries.
 * Home-page state lives in static fields shared with other screens through static helpers, so the
 * selector and resolveHomePage work without this activity running. The stored value is either a
 * URL or one of two markers, "home_page_last_visited" and "home_page_blank";
 * getHomePageDisplayName turns these into labels and resolveHomePage turns them into a loadable
 * URL.
 */
package ralsalix.loremar.lmvideodownloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.themelibrary.engine.Engine;
import com.ixrovel.themelibrary.engine.SearchEngine;
import com.ixrovel.themelibrary.engine.SearchEngineDialog;

import java.util.List;

import ralsalix.loremar.lmvideodownloader.history_feature.HistorySQLite;
import ralsalix.loremar.lmvideodownloader.history_feature.VisitedPage;

/**
 * Also receives the search-engine dialog's selection callback, which only triggers a reload of the
 * summary row.
 */
public class DownloaderSettingsActivity extends BaseActivityParent implements SearchEngineDialog.OnSearchEngineSelected {
    /**
     * Request codes matched in onActivityResult; they are public so code that launches the
     * matching activities can pass the same values.
     */
    public static int defaultBrowserRequestCode = 6574;
    public static int browserSettingsRequestCode = 4058;
    public static int homePageRequestCode = 129;
    /** Used by the home page's settings menu entry; on return it re-reads the history. */
    public static final int REQUEST_CODE_SETTINGS = 4059;
    /**
     * Cached copy of the stored "home_page_url" value. It is filled by loadHomePageConfig or
     * lazily by showHomePageSelector, and because it is static it outlives this activity.
     */
    private static String homePage;
    private static boolean remoteFlag;
    /**
     * Set to true whenever a home page is saved or a last-visited page is resolved; the code here
     * only ever sets it to true, so whoever reads it must reset it. Volatile so a write on one
     * thread is seen by a reader on another.
     */
    public static volatile boolean homePageChanged = false;

    private TextView searchEngineSummary;
    private TextView homePageSummary;
    private TextView downloadLocationSummary;
    private ImageView searchEngineIcon;

    /**
     * True when the package that handles plain web links contains a fixed package string; it is
     * set by checkDefaultBrowser and by the default-browser activity result.
     */
    private static boolean videoPlayerDefault;
    /**
     * Stays empty until checkDefaultBrowser resolves a handler.
     */
    String currentPackageName = "";

    /**
     * Asks the package manager which activity would open a plain https link, limited to
     * MATCH_DEFAULT_ONLY. When no default is chosen, Android resolves to its chooser, whose
     * package does not match, so the flag becomes false. A null result or any exception leaves
     * both fields unchanged.
     */
    private void checkDefaultBrowser() {
        try {
            PackageManager pm = getPackageManager();
            // The URL only serves as a probe for whichever app handles web links; its host does
            // not matter.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if(activityInfo != null)
                {
                    currentPackageName = activityInfo.packageName;
                    videoPlayerDefault = currentPackageName.contains("com.ixrovel.music.videoplayer");
                }
            }
        } catch (Exception ignored) {}
    }


    /**
     * Preference-based variant of the settings screen, inflated from an XML resource; its
     * engine-selected callback does nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragmentCompat implements SearchEngineDialog.OnSearchEngineSelected {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreatePreferences(Bundle band, String rootkey) {
            setPreferencesFromResource(R.xml.downloader_setting_preference, rootkey);
        }

        @Override
        public void onEngineSelected(SearchEngine engine) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the default-browser request the result code is trusted directly. The
        // browser-settings screen gives no result to read here, so the package manager is queried
        // again instead.
        if(requestCode == defaultBrowserRequestCode) {
            if(resultCode == Activity.RESULT_OK) {
                videoPlayerDefault = true;
                // The analytics event is logged only on RESULT_OK.
                FirebaseAnalyticsUtils.logSelectItemWithKey(this,  "DefaultBrowser", "video player", "setasdefault");
            } else {
                videoPlayerDefault = false;
            }
        } else if (requestCode == browserSettingsRequestCode) {
            checkDefaultBrowser();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the theme is in place before the window and its views
        // are created.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader_settings);
        // initViews must come first: loadHomePageConfig's callback writes into the summary views
        // it looks up.
        initViews();
        loadHomePageConfig();
        loadAds();
    }

    @Override
    public void onEngineSelected(SearchEngine engine) {
        loadSearchEngine();
    }

    /**
     * Every lookup is null-checked, so a layout that lacks one of these cards still opens without
     * crashing.
     */
    private void initViews() {
        View backButton = findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        searchEngineSummary = findViewById(R.id.tv_search_engine_summary);
        homePageSummary = findViewById(R.id.tv_homepage_summary);
        downloadLocationSummary = findViewById(R.id.tv_download_location_summary);
        searchEngineIcon = findViewById(R.id.img_search_engine);

        View searchEngineCard = findViewById(R.id.card_search_engine);
        if (searchEngineCard != null) {
            searchEngineCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchEngineDialog();
                }
            });
        }

        View homePageCard = findViewById(R.id.card_homepage);
        if (homePageCard != null) {
            homePageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The runnable runs only after Done saves a new value, and it repaints the
                        // summary row.
                        showHomePageSelector(DownloaderSettingsActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                updateHomePageSummary();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }

        View clearCacheCard = findViewById(R.id.card_clear_cache);
        if (clearCacheCard != null) {
            clearCacheCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearCacheDialog(DownloaderSettingsActivity.this);
                }
            });
        }

        View clearHistoryCard = findViewById(R.id.card_clear_history);
        if (clearHistoryCard != null) {
            clearHistoryCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearHistoryDialog(DownloaderSettingsActivity.this);
                }
            });
        }

        View clearCookiesCard = findViewById(R.id.card_clear_cookies);
        if (clearCookiesCard != null) {
            clearCookiesCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearCookiesDialog(DownloaderSettingsActivity.this);
                }
            });
        }

        if (downloadLocationSummary != null) {
            // Always a fixed string resource; no stored download path is read here.
            downloadLocationSummary.setText(getString(com.ixrovel.themelibrary.R.string.download_location));
        }
    }

    /**
     * Reads the stored home page on a background thread. It falls back to the remote-config
     * default tab and then, if that is empty too, to a built-in URL. For example, with nothing
     * stored and an empty remote default, homePage ends up as the fixed fallback. The remote
     * default-browser flag is fetched in the same pass.
     */
    private void loadHomePageConfig() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    homePage = AppThemePrefrences.getStringSharedPreference(getApplicationContext(), "home_page_url", RemotConfigUtils.getDefaultTabUrl(getApplicationContext()));
                    if (TextUtils.isEmpty(homePage)) {
                        homePage = "https://m.facebook.com/watch/";
                    }
                    remoteFlag = RemotConfigUtils.isDefaultBrowserEnabled(getApplicationContext());
                } catch (Exception ignored) {}
            }

            @Override
            public void onPostExecute() {
                // The callback can arrive after the screen has closed, so it stops before touching
                // any views.
                if (!ThemeUtils.isActivityAlive(DownloaderSettingsActivity.this)) {
                    return;
                }
                try {
                    // The default-browser probe runs only when the remote flag is on; otherwise
                    // videoPlayerDefault keeps its previous value.
                    if (remoteFlag) {
                        checkDefaultBrowser();
                    }
                } catch (Exception ignored) {}

                // Reads the preference again rather than the static cache, so the label matches
                // what is persisted.
                refreshHomePageSummary(DownloaderSettingsActivity.this);
                refreshSearchEngineSummary(DownloaderSettingsActivity.this);
            }
        }.executeForActivityLifeCycle(this);
    }

    private void showSearchEngineDialog() {
        try {
            SearchEngineDialog.Companion.showDialog(getSupportFragmentManager());
        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches the selected engine off the main thread and applies it on the main thread. A null
     * engine leaves both views as they are. A zero icon resource keeps the layout's default image.
     */
    private void loadSearchEngine() {
        new CoroutineThread() {
            SearchEngine searchEngine;
            @Override
            public void doInBackground() {
                searchEngine = Engine.Companion.getSelectedSearchEngine(DownloaderSettingsActivity.this);
            }

            @Override
            public void onPostExecute() {
                if (!ThemeUtils.isActivityAlive(DownloaderSettingsActivity.this)) {
                    return;
                }
                if (searchEngine != null) {
                    if (searchEngineSummary != null) {
                        searchEngineSummary.setText(searchEngine.getHost());
                    }
                    if (searchEngineIcon != null && searchEngine.getIconRes() != 0) {
                        searchEngineIcon.setImageResource(searchEngine.getIconRes());
                    }
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    private void applyTheme() {
        try {
            // Applies the activity theme when the chosen theme is not the one matched as
            // DARK_THEME or night mode is on, and again when the index is a dark theme. Any
            // failure keeps the manifest theme.
            if (!ThemeUtils.isThemeMatching(ThemeUtils.DARK_THEME, ThemeUtils.getThemeIndex(this)) || ThemeUtils.isNightMode(this)) {
                ThemeUtils.applyActivityTheme(this);
            }
            if (ThemeUtils.isDarkTheme(ThemeUtils.getThemeIndex(this))) {
                ThemeUtils.applyActivityTheme(this);
            }
        } catch (Exception ignored) {}
    }

    private void updateHomePageSummary() {
        if (homePageSummary != null) {
            // Uses the remote default tab URL as the default, matching loadHomePageConfig; an
            // empty value shows the built-in fallback's label.
            String homePage = AppThemePrefrences.getStringSharedPreference(this, "home_page_url", RemotConfigUtils.getDefaultTabUrl(getApplicationContext()));
            homePageSummary.setText(getHomePageDisplayName(this, homePage));
        }
    }

    /**
     * Maps the known stored values to string resources. Null or empty input gets the same label as
     * the built-in fallback URL. Any other value, such as a custom URL, is returned unchanged; for
     * example, "home_page_blank" gives the blank-page label.
     */
    public static String getHomePageDisplayName(Context context, String value) {
        if (TextUtils.isEmpty(value) || value.equals("https://m.facebook.com/watch/")) {
            return context.getString(com.ixrovel.themelibrary.R.string.fb_watch);
        }
        else if (value.equals(context.getString(com.ixrovel.themelibrary.R.string.google_url))) {
            return context.getString(com.ixrovel.themelibrary.R.string.google);
        }
        else if (value.equals("https://www.instagram.com/")) {
            return context.getString(com.ixrovel.themelibrary.R.string.instagram);
        }
        else if (value.equals("home_page_last_visited")) {
            return context.getString(com.ixrovel.themelibrary.R.string.last_visited_page);
        }
        else if (value.equals("home_page_blank")) {
            return context.getString(com.ixrovel.themelibrary.R.string.blank_page);
        }
        else {
            return value;
        }
    }

    /**
     * Turns a stored value into something loadable. The last-visited marker becomes the url of the
     * first entry from getAllVisitedPages. If the history is empty, that url is empty, or reading
     * fails, it becomes the google_url resource instead. The blank marker also maps to that
     * resource. Every other value passes through unchanged, null included.
     */
    public static String resolveHomePage(Context context, String value) {
        if ("home_page_last_visited".equals(value)) {
            try {
                HistorySQLite historySQLite = new HistorySQLite(context);
                List<VisitedPage> histories = historySQLite.getAllVisitedPages();
                // Set as soon as the history has been read, even when the method then falls back
                // to the default URL.
                homePageChanged = true;
                if (!histories.isEmpty() && !TextUtils.isEmpty(histories.get(0).url)) {
                    return histories.get(0).url;
                }
            } catch (Exception ignored) {
            }
            return context.getString(com.ixrovel.themelibrary.R.string.google_url);
        }
        else if ("home_page_blank".equals(value)) {
            return context.getString(com.ixrovel.themelibrary.R.string.google_url);
        }
        return value;
    }

    /**
     * Queues the cookie and web-storage wipe on a background thread and returns at once. Callers
     * that show a "cleared" message therefore show it before the wipe has finished. Failures are
     * swallowed and nobody is told about them.
     */
    public static void clearCookies(Context context) {
        try {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        // CookieSyncManager must be created before CookieManager is used on older
                        // platform versions.
                        CookieSyncManager.createInstance(context);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookies(null);
                        // Also drops web-storage data such as local storage and databases, not
                        // only cookies.
                        WebStorage.getInstance().deleteAllData();
                    } catch (Exception ignored) {}
                }

                @Override
                public void onPostExecute() {
                }
            }.execute();
        } catch (Exception ignored) {}
    }

    /**
     * Shows a confirm dialog; only the confirm callback does any work. It clears the history
     * database, shows a snackbar and logs an analytics event. Cancel returns null and changes
     * nothing. Nothing is shown if the activity is no longer alive.
     */
    public static void showClearHistoryDialog(Activity activity) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        try {
            String message = activity.getString(com.ixrovel.themelibrary.R.string.clear_browser_history_desc);
            String title = activity.getString(com.ixrovel.themelibrary.R.string.clear_browser_history_title);
            String yes = activity.getString(com.ixrovel.themelibrary.R.string.clear);
            String no = activity.getString(com.ixrovel.themelibrary.R.string.search_engine_cancel);

            ShowCommonActionDialogKt.showCommonActionDialog(activity, 
                    com.ixrovel.themelibrary.R.drawable.clear_browser_history, 
                    title, 
                    message, 
                    yes,
                    no,
                    (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> {
                        HistorySQLite historySQLite = new HistorySQLite(activity);
                        historySQLite.clearHistory();
                        // The layout's parent_layout is preferred. android.R.id.content exists in
                        // every activity window, so a container is normally found even on other
                        // screens.
                        View snackbarContainer = activity.findViewById(R.id.parent_layout);
                        if (snackbarContainer == null) {
                            snackbarContainer = activity.findViewById(android.R.id.content);
                        }
                        if (snackbarContainer != null) {
                            Snackbar snackbar = Snackbar.make(snackbarContainer, activity.getString(com.ixrovel.themelibrary.R.string.history_cleared), Snackbar.LENGTH_LONG);
                            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                            if(tv != null) {
                                // The text is forced to white whatever the current theme is.
                                tv.setTextColor(activity.getResources().getColor(com.velvodor.fenster.R.color.white));
                            }
                            snackbar.show();
                        }
                        FirebaseAnalyticsUtils.logEventWithParam(activity, "VideoDownloaderSetting_History", "Clear", "Ok");
                        return null;
                    },
                    (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> null,
                    ContextCompat.getColor(activity, R.color.clear_history_icon_bg),
                    0);
        } catch (Exception ignored) {}
    }

    /**
     * Same dialog pattern as history, but confirm clears WebView data through a throwaway WebView
     * instance.
     */
    public static void showClearCacheDialog(Activity activity) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        try {
            String message = activity.getString(com.ixrovel.themelibrary.R.string.clear_cache_desc);
            String title = activity.getString(com.ixrovel.themelibrary.R.string.clear_cache_q);
            String yes = activity.getString(com.ixrovel.themelibrary.R.string.clear);
            String no = activity.getString(com.ixrovel.themelibrary.R.string.search_engine_cancel);

            ShowCommonActionDialogKt.showCommonActionDialog(activity, 
                    com.ixrovel.themelibrary.R.drawable.clear_cache, 
                    title, 
                    message, 
                    yes,
                    no,
                    (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> {
                        try {
                            WebView webView = new WebView(activity);
                            // Passing true to clearCache also deletes disk-cached files, and the
                            // WebView cache is shared across the whole app, so one instance clears
                            // it for all of them.
                            webView.clearCache(true);
                            webView.clearHistory();
                            webView.clearFormData();
                            webView.destroy();
                            View snackbarContainer = activity.findViewById(R.id.parent_layout);
                            if (snackbarContainer == null) {
                                snackbarContainer = activity.findViewById(android.R.id.content);
                            }
                            if (snackbarContainer != null) {
                                Snackbar snackbar = Snackbar.make(snackbarContainer, activity.getString(com.ixrovel.themelibrary.R.string.cache_cleared), Snackbar.LENGTH_LONG);
                                TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                if(tv != null) {
                                    tv.setTextColor(activity.getResources().getColor(com.velvodor.fenster.R.color.white));
                                }
                                snackbar.show();
                            }
                        } catch (Exception | Error ignored) {}
                        return null;
                    },
                    (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> null,
                    ContextCompat.getColor(activity, R.color.clear_cache_icon_bg),
                    0);
        } catch (Exception ignored) {}
    }

    public static void showClearCookiesDialog(Activity activity) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        try {
            String message = activity.getString(com.ixrovel.themelibrary.R.string.clear_cookies_desc);
            String title = activity.getString(com.ixrovel.themelibrary.R.string.clear_cookies_q);
            String yes = activity.getString(com.ixrovel.themelibrary.R.string.clear);
            String no = activity.getString(com.ixrovel.themelibrary.R.string.search_engine_cancel);

            ShowCommonActionDialogKt.showCommonActionDialog(activity, 
                    com.ixrovel.themelibrary.R.drawable.clear_cookeeis, 
                    title, 
                    message, 
                    yes,
                    no,
                    (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> {
                        // Returns before the cookies are actually gone; the snackbar below does
                        // not wait for the background work.
                        clearCookies(activity);
                        View snackbarContainer = activity.findViewById(R.id.parent_layout);
                        if (snackbarContainer == null) {
                            snackbarContainer = activity.findViewById(android.R.id.content);
                        }
                        if (snackbarContainer != null) {
                            Snackbar snackbar = Snackbar.make(snackbarContainer, activity.getString(com.ixrovel.themelibrary.R.string.cookies_cleared), Snackbar.LENGTH_LONG);
                            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                            if(tv != null) {
                                tv.setTextColor(activity.getResources().getColor(com.velvodor.fenster.R.color.white));
                            }
                            snackbar.show();
                        }
                        return null;
                    },
                    (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> null,
                    ContextCompat.getColor(activity, R.color.clear_cookies_icon_bg),
                    0);
        } catch (Exception ignored) {}
    }

    /**
     * Opens the selector and, when a preference is given, updates that preference's summary from
     * the static homePage after Done. A null preference passes a null listener.
     */
    public static void updateHomePagePreference(FragmentActivity activity, Preference preference) {
        showHomePageSelector(activity, preference != null ? new Runnable() {
            @Override
            public void run() {
                preference.setSummary(getHomePageDisplayName(activity, homePage));
            }
        } : null);
    }

    /**
     * Shows the home-page bottom sheet with five options, preselects the one matching the current
     * value, and saves the choice on Done. Everything runs inside one try block, so a missing view
     * makes the sheet silently not appear.
     */
    public static void showHomePageSelector(FragmentActivity activity, Runnable onUpdatedListener) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        try {
            // The cache may be empty if loadHomePageConfig has not run in this process, so the
            // stored preference is read here as a fallback.
            if (TextUtils.isEmpty(homePage)) {
                homePage = AppThemePrefrences.getStringSharedPreference(activity, "home_page_url", RemotConfigUtils.getDefaultTabUrl(activity));
            }

            String googleUrl = activity.getString(com.ixrovel.themelibrary.R.string.google_url);

            View contentView = LayoutInflater.from(activity).inflate(R.layout.bs_home_page_selector, null);

            BottomSheetDialog bottomSheet = new BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme);
            bottomSheet.setContentView(contentView);

            // In any dark variant, the paste button and the last-visited icon are tinted. The icon
            // gets a state list: one color while selected and the dark tint otherwise.
            if (ThemeUtils.isNightMode(activity) || ThemeUtils.isThemeMatching(ThemeUtils.DARK_THEME, ThemeUtils.getThemeIndex(activity)) || ThemeUtils.isDarkTheme(ThemeUtils.getThemeIndex(activity))) {
                int darkColor = Color.parseColor("#14F8F8FA");
                View pasteUrlBtn = contentView.findViewById(R.id.tv_paste_url);
                if (pasteUrlBtn != null) {
                    pasteUrlBtn.setBackgroundTintList(ColorStateList.valueOf(darkColor));
                }

                ImageView lvIcon = contentView.findViewById(R.id.iv_last_visited_icon);
                if (lvIcon != null) {
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_selected},
                            new int[]{}
                    };
                    int[] colors = new int[]{
                            Color.parseColor("#FF6A00"),
                            darkColor
                    };
                    lvIcon.setBackgroundTintList(new ColorStateList(states, colors));
                }
            }

            // The order of this array matters. Index 0 is the google_url option, 1 and 2 the two
            // fixed URLs, 3 the custom box and 4 last visited; the listener, the preselection and
            // Done all use these indices.
            View[] selections = new View[]{
                    contentView.findViewById(R.id.opt_google),
                    contentView.findViewById(R.id.opt_instagram),
                    contentView.findViewById(R.id.opt_facebook),
                    contentView.findViewById(R.id.opt_custom),
                    contentView.findViewById(R.id.opt_last_visited),
            };

            View customUrlBox = contentView.findViewById(R.id.custom_url_box);
            EditText etCustomUrl = contentView.findViewById(R.id.et_custom_url);
            RadioButton rbLastVisited = contentView.findViewById(R.id.rb_last_visited);

            customUrlBox.setSelected(true);

            // option currently chosen, read by the done button
            View[] selectedOption = new View[1];

            // Marks exactly one option as selected. It ticks the radio only for last visited,
            // shows the URL box only for custom, and records the choice in the one-element array,
            // because an anonymous class can only capture effectively final locals.
            View.OnClickListener optionClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View view : selections) {
                        view.setSelected(view == v);
                    }
                    rbLastVisited.setChecked(v == selections[4]);
                    customUrlBox.setVisibility(v == selections[3] ? View.VISIBLE : View.GONE);

                    selectedOption[0] = v;
                }
            };

            for (View view : selections) {
                view.setOnClickListener(optionClickListener);
            }

            // Any value that is not one of the four known ones, "home_page_blank" included,
            // preselects the custom option and fills the field with it. For example, a stored
            // "home_page_blank" opens with the custom box showing that text.
            View optionReferred;
            if (homePage.equals(googleUrl)) {
                optionReferred = selections[0];
            } else if (homePage.equals("https://www.instagram.com/")) {
                optionReferred = selections[1];
            } else if (homePage.equals("https://m.facebook.com/watch/")) {
                optionReferred = selections[2];
            } else if (homePage.equals("home_page_last_visited")) {
                optionReferred = selections[4];
            } else {
                optionReferred = selections[3];
                etCustomUrl.setText(homePage);
            }
            // Calling the listener directly means selectedOption is never null by the time Done
            // can be pressed.
            optionClickListener.onClick(optionReferred);

            contentView.findViewById(R.id.tv_paste_url).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the first clip item is used; it is converted to text, trimmed, and
                        // the cursor is placed at its end. An empty clipboard leaves the field as
                        // it was.
                        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                            CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(activity);
                            if (!TextUtils.isEmpty(text)) {
                                etCustomUrl.setText(text.toString().trim());
                                etCustomUrl.setSelection(etCustomUrl.length());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            contentView.findViewById(R.id.btn_home_page_cancel).setOnClickListener(v -> bottomSheet.dismiss());

            contentView.findViewById(R.id.btn_home_page_done).setOnClickListener(v -> {
                String newHomePage;
                View chosenOption = selectedOption[0];
                if (chosenOption == selections[0]) {
                    newHomePage = googleUrl;
                } else if (chosenOption == selections[1]) {
                    newHomePage = "https://www.instagram.com/";
                } else if (chosenOption == selections[2]) {
                    newHomePage = "https://m.facebook.com/watch/";
                } else if (chosenOption == selections[4]) {
                    newHomePage = "home_page_last_visited";
                } else {
                    newHomePage = String.valueOf(etCustomUrl.getText()).trim();
                    // An empty value or one with a space sets a field error and returns, so the
                    // sheet stays open and nothing is saved.
                    if (TextUtils.isEmpty(newHomePage) || newHomePage.contains(" ")) {
                        etCustomUrl.setError(etCustomUrl.getContext().getString(com.ixrovel.themelibrary.R.string.enter_a_valid_url));
                        return;
                    }
                    if (!newHomePage.startsWith("http://") && !newHomePage.startsWith("https://")) {
                        newHomePage = "https://" + newHomePage;
                    }
                }
                // The cache is updated before the listener runs, because
                // updateHomePagePreference's listener reads homePage and would otherwise show the
                // old value.
                homePage = newHomePage;
                AppThemePrefrences.setStringSharedPreference(activity, "home_page_url", newHomePage);
                homePageChanged = true;
                if (onUpdatedListener != null) {
                    onUpdatedListener.run();
                }
                homePageChanged = true;
                bottomSheet.dismiss();
            });
            // Opens fully expanded, and skipCollapsed makes a drag down dismiss the sheet instead
            // of stopping at a collapsed height.
            bottomSheet.setOnShowListener(dialogInterface -> bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED));
            bottomSheet.getBehavior().setSkipCollapsed(true);
            bottomSheet.show();
        } catch (Exception ignored) {}
    }

    /**
     * Package-private accessors that give other classes in this package the static state and the
     * activity's private members.
     */
    static boolean isRemoteFlagEnabled() {
        return remoteFlag;
    }

    static String getHomePage() {
        return homePage;
    }

    /**
     * These take an activity instance because the views are per-instance fields, not static ones.
     */
    static ImageView getSearchEngineIcon(DownloaderSettingsActivity activity) {
        return activity.searchEngineIcon;
    }

    static TextView getSearchEngineSummary(DownloaderSettingsActivity activity) {
        return activity.searchEngineSummary;
    }

    static void recheckDefaultBrowser(DownloaderSettingsActivity activity) {
        activity.checkDefaultBrowser();
    }

    static void openSearchEngineDialog(DownloaderSettingsActivity activity) {
        activity.showSearchEngineDialog();
    }

    static void refreshSearchEngineSummary(DownloaderSettingsActivity activity) {
        activity.loadSearchEngine();
    }

    static void refreshHomePageSummary(DownloaderSettingsActivity activity) {
        activity.updateHomePageSummary();
    }

    /**
     * These setters change only the in-memory cache; nothing is written to preferences.
     */
    static void setRemoteFlag(boolean flag) {
        remoteFlag = flag;
    }

    static void setHomePage(String value) {
        homePage = value;
    }

}
