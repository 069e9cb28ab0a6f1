/*
 * Keeps an in-memory list of tab rows, browserTabs, in step with a tabs database, and uses
 * currentIndex to mark the selected tab. Creating, opening or removing a tab updates that list and
 * its rows, then swaps in a new BrowserWindow fragment that carries the url and the tab id. Each
 * switch also tells the main screen which window is current and sets the bottom navigation
 * visibility from a remote config check. Database reads and writes run inside CoroutineThread
 * tasks. One RecyclerView grid is moved into each new bottom sheet, and its item clicks select or
 * close tabs.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.IncognitoActivity;
import ralsalix.loremar.lmvideodownloader.LMvdFragment;
import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.browsing_feature.adblock.AdBlockManager;

/**
 * Hosts the browser tabs. Each tab is a BrowserTabEntity row, kept in the incognito or the normal
 * database depending on getMainScreen().isIncognito. The visible tab is a BrowserWindow fragment
 * placed in R.id.main2, and the tab list is shown as a grid inside a bottom sheet.
 */
public class BrowserManager extends LMvdFragment {

    /**
     * Subdirectory name under the app files directory; updateTab writes tab thumbnail PNGs here.
     */
    public static String tabCacheDir = "tab_cache";
    /**
     * Subdirectory name under the app files directory; updateTab writes favicon PNGs here.
     */
    public static String favIconCacheDir = "fav_icon_cache";

    /**
     * onAttach takes this from the host activity only when the activity implements it; the flag
     * passed is the negation of RemotConfigUtils.shouldHideBottomNav.
     */
    public interface BottomNavListener {
        void onBottomNavVisibilityChanged(boolean isVisible);
    }

    private AllWindowsAdapter adapter;

    /**
     * Raw list whose elements are cast to BrowserTabEntity everywhere they are read; it is
     * replaced whole by database results when those are non-empty, and set to null in onDestroy.
     */
    public ArrayList browserTabs;
    /**
     * Position in browserTabs of the selected tab, highlighted in the grid; onBindViewHolder
     * treats -1 as the last tab.
     */
    int currentIndex = 0;
    /**
     * Set by loadTabsFromDatabase, even when the read failed; once true, showWindowsPopup shows
     * the sheet without reading the database again.
     */
    private boolean windowsLoaded;

    /**
     * Holds the open sheet only; dismissHistorySheet clears it, so each showHistorySheet call
     * builds a new dialog.
     */
    BottomSheetDialog bottomSheet;
    /**
     * The one grid view shared by every sheet; it is inflated in onCreate for incognito screens or
     * in showWindowsPopup otherwise.
     */
    private RecyclerView recyclerView;

    private AdBlockManager adBlockManager;
    BottomNavListener bottomNavListener;

    /**
     * Runs the update check in doInBackground; the listener callbacks either persist a new update
     * time or load saved or default filters into the shared AdBlockManager.
     */
    private void loadAdBlockFilters() {
        new CoroutineThread(){

            @Override
            public void doInBackground() {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    try {

                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("settings",
                                Context.MODE_PRIVATE);
                        // An empty string is passed when no update time has been stored yet, which
                        // is the first run.
                        String lastUpdateTimeMillis = sharedPreferences.getString(getString(R.string.adFiltersLastUpdated), "");
                        // The stored time is handed over as text; the manager decides from it
                        // which listener callbacks fire.
                        getAdBlockManager().checkForUpdate(lastUpdateTimeMillis, new AdBlockManager.UpdateListener() {

                            @Override
                            public void onUpdateStarted() {

                            }

                            @Override
                            public void onUpdated(String updateTimeMillis) {
                                try {
                                    if (ThemeUtils.isActivityAlive(getActivity())) {
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("settings",
                                                Context.MODE_PRIVATE);
                                        if (sharedPreferences != null) {
                                            // The new time is saved so the next loadAdBlockFilters
                                            // call compares against it; apply writes
                                            // asynchronously.
                                            sharedPreferences.edit().putString(getString(R.string.adFiltersLastUpdated),
                                                    updateTimeMillis).apply();
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }

                            @Override
                            public void onLoadSavedFilters() {
                                if (ThemeUtils.isActivityAlive(getActivity())) {
                                    // Each callback checks the activity again, because it may fire
                                    // after the activity has finished.
                                    getAdBlockManager().loadSavedFilters(getActivity());
                                }
                            }

                            @Override
                            public void onLoadDefaultFilters() {
                                if (ThemeUtils.isActivityAlive(getActivity())) {
                                    try {
                                        // Failures while loading the default filters are
                                        // swallowed, which leaves the manager with whatever
                                        // filters it already holds.
                                        getAdBlockManager().loadDefaultFilters(getActivity());
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            @Override
                            public void onUpdateFinished() {

                            }
                        });


                    } catch (Exception | Error ignore) {
                    }
                }
            }

            @Override
            public void onPostExecute() {

            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * mkdirs creates any missing parents; the call returns quietly when the fragment has no
     * context.
     */
    private void createTabCacheDir() {
        if (getContext() == null) {
            return;
        }
        File file = new File(getContext().getFilesDir(), tabCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Has no null-context guard. It is only called from updateTab, whose catch absorbs the
     * resulting exception.
     */
    private void createFavIconCacheDir() {
        File file = new File(getContext().getFilesDir(), favIconCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Deletes the row from the same database that isIncognito selects for inserts and reads, so
     * both modes stay separate.
     */
    private void deleteTabFromDatabase(int tabId) {
        new CoroutineThread(){

            @Override
            public void doInBackground() {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    if (getMainScreen().isIncognito) {
                        BrowserTabsDatabaseForIncognito.Companion.getInstance(getActivity()).tabsDao().deleteTab(tabId);
                    } else {
                        BrowserTabsDatabase.Companion.getInstance(getActivity()).tabsDao().deleteTab(tabId);
                    }
                }

            }

            @Override
            public void onPostExecute() {

            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Inserts the tab row, then in onPostExecute adds it to browserTabs and opens a BrowserWindow
     * whose tabId is taken from the last list element, which this code treats as the new tab.
     */
    private void addNewTab(final String url) {
        // Fields on the task carry results from doInBackground to onPostExecute: the bottom-nav
        // decision and the tab to append.
        new CoroutineThread() {

            boolean isYoutubeLink = false;
            BrowserTabEntity addedTab;

            @Override
            public void doInBackground() {
                try {
                    if (ThemeUtils.isActivityAlive(getActivity())) {
                        // Read once per new tab; onPostExecute uses it to set bottom navigation
                        // visibility.
                        isYoutubeLink = RemotConfigUtils.shouldHideBottomNav(getActivity());

                        BrowserTabEntity browserTabEntity = new BrowserTabEntity(url);
                        if (getMainScreen().isIncognito) {
                            BrowserTabsDatabaseForIncognito.Companion.getInstance(getActivity()).tabsDao().insertTab(browserTabEntity);
                        } else {
                            BrowserTabsDatabase.Companion.getInstance(getActivity()).tabsDao().insertTab(browserTabEntity);
                        }

                        // With no list loaded yet, the whole table is read after the insert, so
                        // the new row is already in it; otherwise the row is appended later
                        // through addedTab.
                        if (getActivity() != null && browserTabs == null) {

                            List tabs;
                            if (getMainScreen().isIncognito) {
                                tabs = BrowserTabsDatabaseForIncognito.Companion.getInstance(getActivity()).tabsDao().getAllTabs();
                            } else {
                                tabs = BrowserTabsDatabase.Companion.getInstance(getActivity()).tabsDao().getAllTabs();
                            }

                            // An empty result leaves browserTabs null, and the fallback below
                            // gives it an empty list instead.
                            if (!tabs.isEmpty()) {
                                browserTabs = (ArrayList) tabs;
                            }
                        } else {
                            // Appending happens in onPostExecute rather than here.
                            addedTab = browserTabEntity;
                        }

                        if (browserTabs == null) {
                            browserTabs = new ArrayList();
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }

            @Override
            public void onPostExecute() {

                if (ThemeUtils.isActivityAlive(getActivity())) {
                    if (addedTab != null && browserTabs != null) {
                        // After this append the new tab is the last element, which the tabId
                        // lookup and currentIndex below rely on.
                        browserTabs.add(addedTab);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    BrowserWindow browserWindow = new BrowserWindow();
                    if (browserTabs != null && !browserTabs.isEmpty()) {
                        // The window is built even when the list is empty, in which case tabId
                        // keeps its default.
                        browserWindow.tabId = ((BrowserTabEntity) browserTabs.get(browserTabs.size() - 1)).getId();
                    }
                    browserWindow.setArguments(bundle);
                    if (ThemeUtils.isActivityAlive(getActivity())) {
                        if (getActivity().getSupportFragmentManager() != null) {
                            try {
                                // The fragment replace is posted to the handler and re-checks
                                // isAdded, so it runs only if the fragment is still attached;
                                // commitAllowingStateLoss lets it commit even after the activity
                                // saved its state.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Both checks run again here, because the activity may
                                            // have finished between posting and running.
                                            if (ThemeUtils.isActivityAlive(getActivity()) && isAdded()) {
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main2, browserWindow, null).commitAllowingStateLoss();
                                            }
                                        } catch (Throwable throwable) {


                                        }
                                    }
                                });
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    if (bottomNavListener != null) {

                        // A true result from shouldHideBottomNav hides the bar; false shows it.
                        bottomNavListener.onBottomNavVisibilityChanged(!isYoutubeLink);

                    }
                    // setBrowserWindow is called at once, while the fragment swap itself is still
                    // queued.
                    if (ThemeUtils.isActivityAlive(getMainScreen())) {
                        getMainScreen().setBrowserWindow(browserWindow);
                    }
                    // The old index is kept so its highlight can be cleared once currentIndex
                    // moves to the new tab.
                    int prevIndex = currentIndex;

                    if (browserTabs != null && !browserTabs.isEmpty()) {
                        // Example: with 3 tabs and prevIndex 1, appending makes the size 4, so
                        // currentIndex becomes 3.
                        currentIndex = browserTabs.size() - 1;
                    }

                    if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {

                        // Continuing the example: row 3 is inserted and row 1 is rebound without
                        // the highlight background.
                        getRecyclerView().getAdapter().notifyItemInserted(currentIndex);
                        if (prevIndex >= 0) getRecyclerView().getAdapter().notifyItemChanged(prevIndex);
                    }

                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Reopens an existing tab by building a fresh BrowserWindow from the row's url and id; the
     * fragment replace waits for DelayUtils' 500L delay, while the main screen gets the window
     * straight away.
     */
    private void openTab(String url, int tabId) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        BrowserWindow browserWindow = new BrowserWindow();
        browserWindow.tabId = tabId;
        browserWindow.setArguments(bundle);

        if (getActivity() != null) {
            try {
                final BrowserWindow finalBrowserWindow = browserWindow;
                new DelayUtils() {
                    @Override
                    public void onDelayFinished() {
                        try {
                            if (ThemeUtils.isActivityAlive(getActivity())) {
                                // Uses plain commit, unlike addNewTab; it throws after state
                                // saving, and the catch drops that.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main2, finalBrowserWindow, null).commit();
                            }
                        } catch (Throwable ignore) {
                        }
                    }
                }.executeForActivity(getActivity(), 500L);

            } catch (Exception ignore) {
            }
        }

        if (bottomNavListener != null) {

            // Checked on every switch, so the bar's visibility follows the current remote config
            // value.
            boolean isYoutubeLink = RemotConfigUtils.shouldHideBottomNav(getActivity());

            bottomNavListener.onBottomNavVisibilityChanged(!isYoutubeLink);
        }

        if (getMainScreen() != null) {
            getMainScreen().setBrowserWindow(browserWindow);
        }
    }

    /**
     * Saves the thumbnail, and the favicon if given, as PNG files, then records their paths, the
     * title and the description in the tab's row. A null thumbnailBitMap or a missing context
     * throws, and the outer catch drops the whole update.
     */
    void updateTab(final int tabId, Bitmap thumbnailBitMap, Bitmap iconBitMap,  final String tabDescription, final String tabMainPageTitle) {
        try {
            createTabCacheDir();
            // The name comes from the current time, so each call writes a new file and does not
            // overwrite the previous thumbnail.
            final String filename = "bitmap_" + System.currentTimeMillis() + ".png";
            File bitMapFile_ = new File(new File(getContext().getFilesDir(), tabCacheDir).getPath(), filename);
            if (!bitMapFile_.exists()) {
                bitMapFile_.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(bitMapFile_)) {
                // Quality 100 is passed, though PNG compression is lossless and ignores it;
                // try-with-resources closes the stream even if compress throws.
                thumbnailBitMap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }

            String thumbnailPath = bitMapFile_.getPath();

            // Final, so that each branch must assign it exactly once before the database call.
            final String favIconPath;
            if (iconBitMap != null) {
                createFavIconCacheDir();
                final String filename_ = "favicon_bitmap_" + System.currentTimeMillis() + ".png";
                File bitMapFile = new File(new File(getContext().getFilesDir(), favIconCacheDir).getPath(), filename_);
                if (!bitMapFile.exists()) {
                    bitMapFile.createNewFile();
                }
                try (FileOutputStream fileOutputStream_ = new FileOutputStream(bitMapFile)) {
                    iconBitMap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream_);
                    fileOutputStream_.flush();
                }

                favIconPath = bitMapFile.getPath();
            } else {
                // An empty path marks a tab without a favicon; bind still passes it to Glide.
                favIconPath = "";
            }

            // The same tabMainPageTitle value is passed in two argument positions of the DAO
            // updateTab call.
            if (getContext() != null) {
                if (getMainScreen().isIncognito) {
                    BrowserTabsDatabaseForIncognito.Companion.getInstance(getContext()).tabsDao().updateTab(tabId, thumbnailPath, tabMainPageTitle, favIconPath, tabDescription, tabMainPageTitle);
                } else {
                    BrowserTabsDatabase.Companion.getInstance(getContext()).tabsDao().updateTab(tabId, thumbnailPath, tabMainPageTitle, favIconPath, tabDescription, tabMainPageTitle);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Meant to be called off the main thread, as reloadTabs and showWindowsPopup do from
     * doInBackground, since it queries the database directly.
     */
    public void loadTabsFromDatabase() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            try {
                List tabsList;
                if (getMainScreen().isIncognito) {
                    tabsList = BrowserTabsDatabaseForIncognito.Companion.getInstance(getActivity()).tabsDao().getAllTabs();
                } else {
                    tabsList = BrowserTabsDatabase.Companion.getInstance(getActivity()).tabsDao().getAllTabs();
                }

                // An empty table keeps any list already in memory, and the fallback below supplies
                // an empty one.
                if (!tabsList.isEmpty()) {
                    browserTabs = (ArrayList) tabsList;
                }
            } catch (Exception ignore) {
            }
        }
        if (browserTabs == null) {
            browserTabs = new ArrayList();
        }
        windowsLoaded = true;
    }

    /**
     * Clamps a negative index to 0 and opens the selected tab; with 0 tabs, or an index past the
     * end, it opens nothing.
     */
    public void showCurrentTab() {
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (browserTabs == null) {
            browserTabs = new ArrayList();
        }
        if (currentIndex < browserTabs.size()) {
            openTab(((BrowserTabEntity)browserTabs.get(currentIndex)).getUrl(), ((BrowserTabEntity)browserTabs.get(currentIndex)).getId());
        }
    }

    /**
     * Clearing the field after dismissing means the next showHistorySheet call builds a new
     * dialog.
     */
    public void dismissHistorySheet() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
    }

    /**
     * Example with 4 tabs and currentIndex 2: removing position 1 moves the index to 1, the same
     * tab; removing position 2 moves it to 1, the tab before it; removing position 3 leaves it at
     * 2. With currentIndex 0 and position 0, it stays 0 and the next tab slides into that slot.
     */
    public void removeTab(final BrowserTabEntity browserTabEntity, final int position, final boolean openNewTab) {
        try {
            // Keep the selected index on a neighbouring tab after the removal
            if (currentIndex > position) {
                currentIndex -= 1;
            } else if (currentIndex == position) {
                // This compares against the size before the removal, so the branch that resets to
                // 0 runs only when currentIndex is past the end of the list.
                if (currentIndex <= browserTabs.size()) {
                    if (currentIndex > 0) {

                        currentIndex -= 1;
                    } else {
                        currentIndex = 0;
                    }
                } else {
                    currentIndex = 0;
                }
            }

            // The row deletion is started before the in-memory removal; it runs as its own
            // background task.
            deleteTabFromDatabase(browserTabEntity.getId());



            if (browserTabs != null) {
                // Removing by int index, which the position parameter is, shifts every later tab
                // down by one.
                browserTabs.remove(position);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


            // When no tabs remain, or the caller does not want another tab opened, the shown
            // window is removed from R.id.main2 and the main screen is told that every tab is
            // closed.
            if (browserTabs.isEmpty() || !openNewTab) {

                if (ThemeUtils.isActivityAlive(getActivity())) {
                    FragmentManager manager = getMainScreen().getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentById(R.id.main2);
                    if (fragment != null) {
                        try {
                            manager.beginTransaction().remove(fragment).commit();

                        } catch (Throwable throwable) {
                        }
                    }


                    getMainScreen().onAllTabsClosed();
                }
            } else if (currentIndex >= 0 && currentIndex < browserTabs.size()) {
                // Opens the neighbour chosen above; the range check guards against an index the
                // adjustment left out of bounds.
                openTab(((BrowserTabEntity)browserTabs.get(currentIndex)).getUrl(), ((BrowserTabEntity)browserTabs.get(currentIndex)).getId());
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Does nothing when the fragment is not attached. Once the tabs are loaded, it shows the sheet
     * at once; otherwise it loads them first, then inflates and wires up the grid before showing
     * it.
     */
    public void showWindowsPopup(final DialogInterface.OnDismissListener listener) {
        if (!isAdded()) {
            return;
        }
        if (windowsLoaded) {
            showHistorySheet(listener);
        } else {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    loadTabsFromDatabase();
                }

                @Override
                public void onPostExecute() {
                    // A new grid replaces any earlier one here, and setupRecyclerView gives it a
                    // fresh adapter.
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
                    recyclerView = (RecyclerView) inflater.inflate(R.layout.all_windows_popup, viewGroup, false);

                    setupRecyclerView();
                    showHistorySheet(listener);
                }
            }.executeForActivityLifeCycle(getActivity());
        }
    }

    /**
     * Uses two columns; getItemCount reads browserTabs, so that list must be non-null while the
     * grid is shown.
     */
    public void setupRecyclerView() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (recyclerView == null) {
                return;
            }

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter = new AllWindowsAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BottomNavListener) {
            this.bottomNavListener = (BottomNavListener) getActivity();
        }
    }



    /**
     * Incognito screens start with an empty list and inflate the grid straight away, then
     * reloadTabs fills the list and attaches the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getMainScreen() instanceof IncognitoActivity) {
            browserTabs = new ArrayList();
            recyclerView = (RecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.all_windows_popup, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
            reloadTabs();
        }

    }

    /**
     * Detaching the adapter and dropping these references stops the grid, the sheet and the tab
     * list from keeping the fragment alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        bottomNavListener = null;
        adapter = null;
        browserTabs = null;
        bottomSheet = null;
        adBlockManager = null;


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here as well as in onDestroy, so no callback reaches the activity after the
        // fragment is detached.
        bottomNavListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            loadAdBlockFilters();
        } catch (Error ignore) {
        }
    }

    /**
     * Built lazily on first use; onDestroy clears it, and a later call builds a new, empty
     * manager.
     */
    AdBlockManager getAdBlockManager() {
        if (adBlockManager == null) {
            adBlockManager = new AdBlockManager();
        }
        return adBlockManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The database read runs in doInBackground; afterwards the main screen is told the tabs are
     * ready and the grid gets its adapter.
     */
    public void reloadTabs() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                loadTabsFromDatabase();
            }

            @Override
            public void onPostExecute() {
                getMainScreen().onTabsLoaded();
                setupRecyclerView();
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Loads the url in the window on screen, or in a new tab when no window is shown.
     */
    public void loadUrl(String url) {
        Fragment window = getActivity() != null ? getActivity().getSupportFragmentManager().findFragmentById(R.id.main2) : null;
        if (window instanceof BrowserWindow) {
            ((BrowserWindow) window).loadUrl(url);
        } else {
            openNewTab(url);
        }
    }

    /**
     * Forgets the loaded tabs after their rows were deleted; reloadTabs reads the database again.
     */
    public void closeAllTabs() {
        browserTabs = new ArrayList();
        currentIndex = 0;
    }

    public List getBrowserTabs() {
        return browserTabs;
    }

    /**
     * Reports 0, rather than throwing, after onDestroy has set the list to null.
     */
    public int getTabCount() {
        return browserTabs != null ? browserTabs.size() : 0;
    }

    /**
     * The answer depends on the filters loaded so far; before loadAdBlockFilters finishes, the
     * manager may hold none.
     */
    public boolean isAdUrl(String url) {
        return getAdBlockManager().isAd(url);
    }

    /**
     * Without an activity the insert cannot reach the database, so it is retried once through
     * DelayUtils after a delay of 1000.
     */
    public void openNewTab(final String url) {
        if (getActivity() != null) {
            addNewTab(url);
        } else {
            new DelayUtils() {
                @Override
                public void onDelayFinished() {
                    addNewTab(url);
                }
            }.execute(1000);
        }
    }
    /**
     * Each call builds a new dialog and moves the shared grid into its framlayout; it returns
     * early when no grid has been inflated.
     */
    private void showHistorySheet(DialogInterface.OnDismissListener onDismissListener) {
        if (recyclerView == null) {
            return;
        }

        View sheetView = getLayoutInflater().inflate(R.layout.bottotm_sheet_browserwindowhistory, null);
        bottomSheet = BottomSheetUtility.createBottomSheetDialog(getActivity());
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
        // The dismiss listener is added after show(), but before any user dismissal can happen.
        bottomSheet.setOnDismissListener(onDismissListener);
        FrameLayout framlayout = (FrameLayout) bottomSheet.findViewById(R.id.framlayout);
        RecyclerView tabsView = getRecyclerView();
        // A view can have only one parent, and addView throws if tabsView is still inside the
        // previous sheet.
        if (tabsView.getParent() != null) {
            ((ViewGroup) tabsView.getParent()).removeView(tabsView);
        }
        if (framlayout != null) {
            framlayout.addView(tabsView);
            if (getRecyclerView().getAdapter() != null) {
                // Rebinds the selected item so its highlight matches currentIndex in this newly
                // shown sheet.
                getRecyclerView().getAdapter().notifyItemChanged(currentIndex);
            }
        }
    }

    /**
     * Reads browserTabs and currentIndex directly from the fragment, so callers must notify it
     * after changing either.
     */
    private class AllWindowsAdapter extends RecyclerView.Adapter<WindowItem> {
        private AllWindowsAdapter() {
        }

        @Override
        public WindowItem onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.all_windows_popup_item, viewGroup, false);
            return new WindowItem(itemView);
        }

        public void onBindViewHolder(WindowItem windowItem, int i) {

            {


                if (getContext() != null) {
                    // An index of -1 is turned into the last tab the first time any item binds.
                    if (currentIndex == -1) {

                        currentIndex = browserTabs.size() - 1;
                    }
                    // Only the selected tab gets the no_of_window_bg background; the others have
                    // theirs cleared, because recycled views keep old backgrounds.
                    if (currentIndex == i) {

                        Drawable drawable = ContextCompat.getDrawable(getContext(), com.ixrovel.themelibrary.R.drawable.no_of_window_bg);
                        windowItem.linearLayout.setBackground(drawable);
                    } else {
                        windowItem.linearLayout.setBackground(null);
                    }
                    windowItem.bind((BrowserTabEntity)browserTabs.get(i), i);
                }
            }

        }

        @Override
        public int getItemCount() {
            return browserTabs.size();
        }
    }

    /**
     * One grid cell: a click on the cell opens its tab, and a click on the cancel icon closes it.
     */
    private class WindowItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cancelView;
        ImageView faviconView;
        ImageView screenShotView;
        LinearLayout linearLayout;
        TextView titleView;

        WindowItem(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.windowTitle);
            this.faviconView = (ImageView) view.findViewById(R.id.favicon);
            this.cancelView = (ImageView) view.findViewById(R.id.cancel);
            this.screenShotView = (ImageView) view.findViewById(R.id.screen_shot);
            this.linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
            view.setOnClickListener(this);



        }

        /**
         * Removes through the main screen's BrowserManager with openNewTab true, so a neighbouring
         * tab opens; the bounds check ignores a stale position.
         */
        private void onCancelClicked(int position, View view) {
            if (getMainScreen() != null && getMainScreen().getBrowserManager() != null) {
                if (browserTabs != null && browserTabs.size() > 0 && position < browserTabs.size()) {
                    getMainScreen().getBrowserManager().removeTab((BrowserTabEntity)browserTabs.get(position), position, true);
                    // Closing the last tab also closes the sheet, because it would otherwise show
                    // an empty grid.
                    if (browserTabs == null || browserTabs.size() == 0) {
                        dismissHistorySheet();
                    }


                }
            }
        }

        /**
         * Loads the favicon and screenshot from their stored file paths with 22-pixel rounded
         * corners; when there is no activity, the images are not loaded.
         */
        void bind(final BrowserTabEntity tabItem, final int index) {
            String screenShotUrl;
            if (tabItem != null) {
                this.titleView.setText(tabItem.getTitle());
                String favIconPath = tabItem.getFavicon();
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(favIconPath).transform(new RoundedCorners(22)).into(faviconView);
                    screenShotUrl=tabItem.getBitmap();
                    Glide.with(getActivity()).load(screenShotUrl).transform(new RoundedCorners(22)).into(screenShotView);
                }
            }
            // The index is captured at bind time; removeTab calls notifyDataSetChanged, so the
            // remaining cells rebind with their new positions.
            this.cancelView.setOnClickListener(view -> WindowItem.this.onCancelClicked(index, view));
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the item is being laid out again; the range
            // check ignores such clicks.
            int position = getAdapterPosition();
            if (position >= 0 && position < browserTabs.size()) {
                openTab(((BrowserTabEntity)browserTabs.get(getAdapterPosition())).getUrl(), ((BrowserTabEntity)browserTabs.get(getAdapterPosition())).getId());
                // currentIndex is set after openTab is called; openTab itself only uses the url
                // and id it is given.
                currentIndex = getAdapterPosition();
                // A full refresh moves the highlight from the old tab to the new one before the
                // sheet closes.
                adapter.notifyDataSetChanged();
                dismissHistorySheet();

            }
        }
    }

}
