/*
 * Shows mobile YouTube search results in a WebView, with a toolbar SearchView that loads new
 * result pages and offers suggestions. onCreate builds the first results URL from the QUERY extra.
 * It then inflates either a swipe-to-refresh WebView layout or a no-internet layout into a single
 * ViewStub. The WebViewClient watches outgoing watch and ptracking requests made from a watch page
 * and records videoId and playlistId. It then schedules a delayed step that moves the WebView
 * back, may open the video through CommonUtils.openVideo, and fetches the video's details, which
 * are saved to the local YouTube database as recently played. The isRedirecting flag is set when a
 * video opens and cleared in onActivityResult, so each video opens once. Back presses go through
 * WebView history first and may show the base activity's interstitial before leaving.
 */
package com.ixrovel.music.ytubesearch;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.util.DateTime;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase;
import com.ixrovel.music.ytube.homepage.topplaylist.GetVideoDetailsFromVideoIdAsyncTask;
import com.ixrovel.themelibrary.AdConfig;
import com.ixrovel.themelibrary.AnalyticsUtils;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CommonUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.ui.LoadingDialog;

import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import com.ixrovel.music.ytubesearch.SuggestionCursorAdapter;

import com.ixrovel.themelibrary.search.SuggestionViewModel;

/**
 * Acts as its own search-box query listener and as the receiver of
 * GetVideoDetailsFromVideoIdAsyncTask results through videoDetailsFetch.
 */
public class WebViewActivity extends BaseActivityParent implements SearchView.OnQueryTextListener, GetVideoDetailsFromVideoIdAsyncTask.VideoDetailsListener
{
    /**
     * currentUrl is the first page to load and is overwritten on every page start. videoId and
     * playlistId hold the last video taken from an intercepted request, and playlistId is null
     * when no usable list parameter was found.
     */
    String currentUrl,videoId,playlistId;
    /**
     * Stays null when the no-internet layout is used, which is why onBackPressed and
     * onQueryTextSubmit check it before use.
     */
    private WebView printView;

    SuggestionViewModel searchViewModel;

    SearchView searchView;

    CustomSwipeRefresh swipeRefresh;
    /**
     * True from opening a video until onActivityResult. While it is set, requests are not
     * inspected and the delayed back step is skipped.
     */
    private boolean isRedirecting;
    private LoadingDialog loadingDialog;

    Button retryButton;
    Button changeSettingsButton;
    Button exitButton;
    ViewStub viewStub;
    boolean hasLoadedContent = false;


    /**
     * Request code for the system Settings screen. onActivityResult does not check it and clears
     * isRedirecting for any returning activity.
     */
    public static final int SETTINGS_REQUEST_CODE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        CommonUtils.initActivity(WebViewActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setToolbarFont();


        toolbar.setNavigationOnClickListener(view -> onNavigationBack(view));


        // A missing or empty QUERY falls back to a fixed trending search. A real query is
        // URL-encoded and becomes the toolbar title, so "lo fi" gives results?q=lo%20fi.
        String query = getIntent().getStringExtra("QUERY");
        if(!TextUtils.isEmpty(query))
        {
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setTitle(query);
            }
            currentUrl = "http://m.youtube.com/results?q="+Uri.encode(query);
        }
        else
        {
            currentUrl = "http://m.youtube.com/results?q="+"hot trending video";
        }

        // showLoadingDialog dismisses this instance and creates a new one, and onPageFinished
        // hides that dialog once a page has loaded.
        loadingDialog = new LoadingDialog(this);
        viewStub = this.findViewById(R.id.view_stub);

        showLoadingDialog();

        // The network check decides which layout the ViewStub inflates. A ViewStub can be inflated
        // only once, so trying again goes through recreate in onRetryClicked.
        if (isNetworkAvailable(WebViewActivity.this))
        {
            initWebView();
        } else {
            showNoInternetLayout();
        }

        AnalyticsUtils.trackScreen(this,"WEBVIEW_SEARCH_SCREEN_YTUBE");

    }

    private void onNavigationBack(View view)
    {
        onBackPressed();
    }

    /**
     * Returns Unit so it can serve as the Kotlin function given to UtilsKt.runOnUIDispatcher. It
     * reloads whatever URL the WebView shows at that moment.
     */
    private Unit reloadPage()
    {
        printView.loadUrl(printView.getUrl());
        return null;
    }

    private void onRefresh()
    {
        // The spinner shows at once and is stopped by onPageFinished when the reload completes.
        swipeRefresh.setRefreshing(true);
        UtilsKt.runOnUIDispatcher(this, () -> reloadPage());
    }

    /**
     * Reports scrollable whenever the page is scrolled at all, so a pull gesture refreshes only
     * when the page is at its very top.
     */
    private boolean canChildScrollUp()
    {
        return printView.getScrollY() > 0;
    }

    private void onRetryClicked(View view)
    {
        // recreate runs onCreate again, so the network check and the layout choice are repeated.
        recreate();
    }

    private void onSettingsClicked(View view)
    {
        // The activity is not recreated on return, so the no-internet layout stays until Retry is
        // pressed.
        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), SETTINGS_REQUEST_CODE);
    }

    private void onExitClicked(View view)
    {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        isRedirecting = false;
    }




    protected void loadInterstitialAd() {}



    /**
     * Installs a client that hides the loading dialog, tracks the current URL, picks videos out of
     * requests and blocks desktop-mode links, then loads currentUrl. It must run after initWebView
     * has found swipeRefresh and printView, because the callbacks use both.
     */
    private void setupWebView()
    {
        printView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                swipeRefresh.setRefreshing(false);
                Log.d("Main Page Finished", url);
                hideLoadingDialog();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                swipeRefresh.setRefreshing(true);
                currentUrl = url;
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebResourceRequest request)
            {

                // Called for every resource request on a WebView worker thread rather than the
                // main thread. It only inspects the request and returns the default response.
                if(!isRedirecting)
                    if((String.valueOf(request.getUrl()).contains("http://m.youtube.com/watch?") || String.valueOf(request.getUrl()).contains("https://m.youtube.com/watch?")))
                    {
                        String url = String.valueOf(request.getUrl());
                        Map<String, String> headers = request.getRequestHeaders();
                        // Only requests whose Referer starts with the https watch URL are acted
                        // on, and all other requests pass through untouched.
                        if (headers != null && headers.containsKey("Referer") && headers.get("Referer") != null && headers.get("Referer").startsWith("https://m.youtube.com/watch?"))
                        {
                            // For watch?v=abc&list=PL1 this yields videoId abc and list text PL1.
                            // Without list=, indexOf gives -1, so the cut starts at index 4 and
                            // the result still contains m.youtube.com, which makes playlistId
                            // null.
                            videoId = url.substring(url.indexOf("v=") + 2).split("&")[0];
                            String playlistIdx = url.substring(url.indexOf("list=") + 5).split("&")[0];

                            if (!playlistIdx.isEmpty() && !playlistIdx.contains("m.youtube.com"))
                            {
                                playlistId = playlistIdx;
                            }
                            else
                            {
                                playlistId = null;
                            }

                            scheduleVideoDetailsFetch();
                        }

                    }
                    else if((String.valueOf(request.getUrl()).contains("https://m.youtube.com/ptracking?html5=1&video_id=") || String.valueOf(request.getUrl()).contains("http://m.youtube.com/ptracking?html5=1&video_id=")))
                    {
                        // Playback tracking requests carry the id as video_id, so
                        // ptracking?html5=1&video_id=abc&cpn=x gives abc. This branch leaves
                        // playlistId as it was.
                        Map<String, String> headers = request.getRequestHeaders();
                        if (headers != null && headers.containsKey("Referer") && headers.get("Referer") != null && headers.get("Referer").startsWith("https://m.youtube.com/watch?"))
                        {
                            String url = String.valueOf(request.getUrl());
                            videoId = url.substring(url.indexOf("video_id=") + 9).split("&")[0];
                            scheduleVideoDetailsFetch();
                        }
                    }

                return super.shouldInterceptRequest(view, request);
            }


            // Uses the older string overload of this callback. Returning false lets the WebView
            // load the URL itself, and returning true cancels the navigation.
            @TargetApi(Build.VERSION_CODES.N)
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Desktop-mode links are refused and the user gets a red snackbar, except for the
                // desktop sign-in page, which loads normally.
                if (url.contains("?app=desktop") && !url.contains("signin?app=desktop"))
                {
                    Log.d("Url stopped to load : ", url);
                    Snackbar snackbar = Snackbar.make((LinearLayout) findViewById(R.id.coordinator_layout), "Desktop View Unavailable", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView tv = snackbarView.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.parseColor("#e52d27"));
                    snackbar.show();
                    return true;
                } else {
                    return false;
                }

            }
        });

        printView.canGoBack();
        // Loads the first results URL built in onCreate.
        printView.loadUrl(currentUrl);
    }


    private void observeSuggestions(SuggestionViewModel viewModel)
    {
        // Each emitted suggestion string is parsed by showSuggestions, and the observation follows
        // this activity's lifecycle.
        viewModel.getSuggestions().observe(this, results -> showSuggestions(results));

    }


    private void scheduleVideoDetailsFetch()
    {
        // Copies videoId now because later requests may overwrite the field before the 100 ms
        // delay ends.
        final String fetchVideoId = videoId;
        new DelayUtils()
        {
            @Override
            public void onDelayFinished()
            {
                // After 100 ms and only when online, this steps the WebView back off the watch
                // page unless a redirect is already under way. It opens the video if AdConfig
                // allows it and starts the details fetch whether or not the video was opened; the
                // result arrives in videoDetailsFetch.
                if (CommonUtils.isNetworkConnected(getApplicationContext()))
                {
                    if(!isRedirecting && printView.canGoBack())
                    {
                        printView.goBack();
                    }

                    try
                    {
                        if(!isRedirecting && AdConfig.isOpenVideoEnabled(WebViewActivity.this))
                        {
                            // Set before opening, so further watch requests from the same page are
                            // ignored until onActivityResult clears the flag.
                            isRedirecting = true;
                            CommonUtils.openVideo(WebViewActivity.this, fetchVideoId);
                        }
                        // Exceptions from opening the video or starting the fetch are swallowed,
                        // and the user stays on the results page.
                        new GetVideoDetailsFromVideoIdAsyncTask(fetchVideoId, WebViewActivity.this, WebViewActivity.this).execute();
                    }
                    catch (Exception ignored) {}
                }
                else
                {
                    // When offline, neither the back step nor the fetch happens, and a bottom
                    // sheet is shown instead.
                    ThemeUtils.showOfflineBottomSheet(WebViewActivity.this);
                }
            }

        }.start(this, 100);
    }



    /**
     * Inflates the swipe-refresh layout, enables JavaScript and wires the refresh and scroll
     * checks. If the network dropped after onCreate's check, it shows the offline sheet and loads
     * nothing. Exceptions are swallowed, which can leave printView null.
     */
    private void initWebView() {
        try {
            viewStub.setLayoutResource(R.layout.swipe_layhoder_stub);
            viewStub.inflate();

            hasLoadedContent = false;
            swipeRefresh = findViewById(R.id.swipe_refresh);
            printView = findViewById(R.id.youtube_view);
            printView.getSettings().setJavaScriptEnabled(true);
            swipeRefresh.setOnRefreshListener(() -> onRefresh());
            swipeRefresh.setCanChildScrollUpCallback(() -> canChildScrollUp());

            if (CommonUtils.isNetworkConnected(getApplicationContext())) {
                setupWebView();
            } else {
                ThemeUtils.showOfflineBottomSheet(WebViewActivity.this);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Uses the same ViewStub as initWebView, and onCreate calls only one of the two, so printView
     * and swipeRefresh stay null on this layout.
     */
    private void showNoInternetLayout() {
        viewStub.setLayoutResource(R.layout.content_main_no_internet);
        viewStub.inflate();
        hasLoadedContent = false;
        retryButton = findViewById(R.id.retry_internet);
        changeSettingsButton = findViewById(R.id.change_settings);
        exitButton = findViewById(R.id.exit_app);
        retryButton.setOnClickListener(view -> onRetryClicked(view));
        changeSettingsButton.setOnClickListener(view -> onSettingsClicked(view));
        exitButton.setOnClickListener(view -> onExitClicked(view));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ytube_menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Associate searchable configuration with the SearchView
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();


        // The searchable info and this activity as query listener are set only when the menu item
        // has a SearchView. Without it, the two query callbacks below are never registered.
        if (null != searchView)
        {
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(true);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Searches only once the WebView exists. On the no-internet layout a submit does nothing
        // but still reports the event as handled.
        if (printView != null)
        {

            printView.loadUrl("http://m.youtube.com/results?q=" + Uri.encode(query));
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setTitle(query);
            }
            if(searchView != null)
            {
                searchView.clearFocus();
            }

            AnalyticsUtils.trackEvent(this, "WebViewSearch", "WebViewSearch");
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Blank or whitespace-only text fetches nothing. ViewModelProviders hands back the same
        // SuggestionViewModel for this activity on every call.
        String query = newText.trim();
        if (!TextUtils.isEmpty(query))
        {
            searchViewModel = ViewModelProviders.of(this).get(SuggestionViewModel.class);
            searchViewModel.fetchSuggestions(query);
            try
            {
                observeSuggestions(searchViewModel);
            }
            catch (Exception ignored)
            {
                ExtensionKt.logMessage("Issue in query Web view Search");

            }
        }
        return true;
    }

    /**
     * Takes the raw suggestion text and splits it on "," between entries. Example: ["q",["a","b"]]
     * splits into ["q",["a and b"]]. The first part keeps only the text after ,[" (giving a), and
     * the last part is cut at its first quote (giving b). A reply with no suggestion has no ,[" to
     * cut at, so the current adapter stays unchanged. Any parse error is swallowed.
     */
    private void showSuggestions(String results)
    {
        if (results != null)
        {
            try
            {
                String[] suggestions = results.split("\",\"");
                if (suggestions.length > 0)
                {
                    String[] columnNames = {"_id", "suggestion"};
                    int counter = 0;

                    int length = suggestions.length;
                    suggestions[0] = suggestions[0].split(",\\[\"")[1];
                    // With a single suggestion, both cuts fall on the same entry. ["q",["a"]] has
                    // no "," separator, so its one part becomes a"]] after the first cut and a
                    // after the second.
                    suggestions[length - 1] = suggestions[length - 1].split("\"")[0];
                    // fill cursor with values
                    MatrixCursor cursor = new MatrixCursor(columnNames);
                    for (String value : suggestions)
                    {
                        if (value != null)
                        {
                            // _id is a running row number from 0, which the cursor adapter needs
                            // as its id column.
                            String[] row = {Integer.toString(counter++), value};
                            cursor.addRow(row);
                        }
                    }
                    SuggestionCursorAdapter cursorAdapter = new SuggestionCursorAdapter(getApplicationContext(), cursor, false, searchView, false);
                    // Every parsed reply gets a new adapter over the newly filled cursor.
                    this.searchView.setSuggestionsAdapter(cursorAdapter);
                }
            }
            catch (Exception ignored)
            {
            }
        }
    }


    @Override
    public AssetManager getAssets()
    {
        // Asset lookups go through the same Resources object the activity uses.
        return getResources().getAssets();
    }



    private void showLoadingDialog()
    {
        try {
            // Dismisses any dialog already shown before creating a new one, so only one loading
            // dialog is referenced at a time. It can be cancelled by touch, which matters on the
            // no-internet layout, where no page ever finishes.
            hideLoadingDialog();
            if (CommonUtils.isActivityAlive(this)) {
                loadingDialog = new LoadingDialog(WebViewActivity.this);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(true);
                loadingDialog.show();
            }
        }
        catch (Exception ignored) {
        }
    }


    private void hideLoadingDialog()
    {
        // The dismiss is skipped once CommonUtils no longer considers the activity alive.
        if (CommonUtils.isActivityAlive(this)) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        }
    }



    /**
     * Treats only an active network that reports itself connected as online. No active network, or
     * one still connecting, counts as offline, and a missing connectivity service throws
     * NullPointerException.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(conMgr);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            Log.d("Network Test", "no internet connection");
            return false;
        } else {
            if (netInfo.isConnected()) {
                Log.d("Network Test", " internet connection available...");
                return true;
            } else {
                Log.d("Network Test", " internet connection");
                return false;
            }
        }
    }


    /**
     * Runs through the loading dialog started in onBackPressed and checks the activity's state
     * again before showing the ad. When the ad shows, leaving the screen is left to
     * AdDismissCallback; otherwise the base back handling runs at once.
     */
    private void showInterstitialAd() {
        if (!CommonUtils.isActivityAlive(this) || !isActive) {
            super.onBackPressed();
        } else if (mInterstitialAd != null) {

            mInterstitialAd.setAdEventCallback(new AdDismissCallback(WebViewActivity.this));
            // The shared flag is set before showing, and AdDismissCallback clears it when the ad
            // is closed.
            CommonUtils.isInterstitialShowing = true;
            mInterstitialAd.show(WebViewActivity.this);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onBackPressed()
    {
        // WebView history is used first, so the ad can appear only when no page is left to go back
        // to. The ad path also needs an interstitial and a live, active activity.
        if (printView != null && printView.canGoBack())
            printView.goBack();
        else if (mInterstitialAd != null && CommonUtils.isActivityAlive(this) && isActive)
        {
            LoadingDialog loadingDialog = new LoadingDialog(this, true);
            loadingDialog.showAndRun(() -> showInterstitialAd());
        }
        else
            super.onBackPressed();
    }

    // Lets the ad callback leave the screen without going through the overridden onBackPressed()
    void superOnBackPressed()
    {
        super.onBackPressed();
    }


    /**
     * Converts an ISO 8601 time duration to milliseconds. PT1H2M3S gives 3600000 for the hours,
     * then 120000 for 2M, then 3000 for 3S, a total of 3723000, and a missing unit counts as zero.
     * A day part, as in P1DT2H, fails to parse, so the error is logged and 0 is returned.
     */
    public long getDuration(String isoTime)
    {
        try
        {
            // Extract the time part from the ISO 8601 duration string
            String timePart = isoTime.substring(2); // Removing the "PT" prefix

            // ISO time units and their multipliers in seconds
            Object[][] units = {{"H", 3600}, {"M", 60}, {"S", 1}};

            long totalMilliseconds = 0;

            // Extracting and calculating the total duration
            for (Object[] unit : units)
            {
                String unitStr = (String) unit[0];
                int unitValue = (int) unit[1];

                int unitIndex = timePart.indexOf(unitStr);
                if (unitIndex != -1)
                {
                    String valueStr = timePart.substring(0, unitIndex);
                    totalMilliseconds += Integer.parseInt(valueStr) * unitValue * 1000;
                    // Cuts past the unit letter so the next number starts at index 0, which turns
                    // 2M3S into 3S. Units must therefore appear in H, M, S order.
                    timePart = timePart.substring(valueStr.length() + 1); // Remove the processed part
                }
            }
            return totalMilliseconds;
        }
        catch (Exception e)
        {
            ExtensionKt.logException(new Throwable("get Duration issue",e));
            return 0L;
        }

    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void videoDetailsFetch(List<Video> videoItems)
    {
        // Saves the details in doInBackground of a CoroutineThread tied to the activity lifecycle.
        // Only the first video is used, and a null or empty list saves nothing.
        new CoroutineThread(){
            @Override
            public void doInBackground()
            {

                if(videoItems != null && !videoItems.isEmpty())
                {
                    Video item = videoItems.get(0);
                    VideoSnippet snippet = item.getSnippet();
                    long totalDurationMillis = getDuration(item.getContentDetails().getDuration());
                    String duration = CommonUtils.formatDuration((int) totalDurationMillis);
                    // The result is formatCount's text with " views" appended.
                    String viewCount = CommonUtils.formatCount(item.getStatistics().getViewCount()) + " views";
                    DateTime publishedAt = snippet.getPublishedAt();

                    // The pattern reads the publish time only up to the seconds and ignores any
                    // trailing text. The output is a short month name, day, comma and year, and a
                    // parse failure leaves publishedTime empty.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");
                    String publishedTime = "";
                    try
                    {
                        Date finalDate = df.parse(publishedAt.toString());
                        publishedTime = dateFormat.format(finalDate);

                    }
                    catch (ParseException e)
                    {
                    }

                    YTVideoDbModel ytVideoDbModel = new YTVideoDbModel();

                    ytVideoDbModel.videoId = item.getId();
                    ytVideoDbModel.videoTitle = snippet.getTitle();
                    ytVideoDbModel.videoChannelTitle = snippet.getChannelTitle();
                    ytVideoDbModel.videoDuration = duration;
                    ytVideoDbModel.high_res_thumnail = snippet.getThumbnails().getHigh().getUrl();
                    ytVideoDbModel.videoViewCount = viewCount;
                    // recentPlayed and timestamp share one clock reading.
                    ytVideoDbModel.recentPlayed = ytVideoDbModel.timestamp = System.currentTimeMillis();
                    ytVideoDbModel.publishedTime = publishedTime;

                    // A video already stored only has its recently played time refreshed and keeps
                    // its other stored fields, while a new video is inserted with every field
                    // filled above.
                    if(YouTubeDatabase.getDatabase(WebViewActivity.this).ytVideoDaoInterface().containsVideoId(item.getId()))
                    {
                        YouTubeDatabase.getDatabase(WebViewActivity.this).ytVideoDaoInterface().updateRecentlyPlayed(item.getId(),System.currentTimeMillis());
                    }
                    else
                    {
                        YouTubeDatabase.getDatabase(WebViewActivity.this).ytVideoDaoInterface().insert(ytVideoDbModel);
                    }

                }
            }

            @Override
            public void onPostExecute() {

            }
        }.executeForActivityLifeCycle(WebViewActivity.this);
    }
}
