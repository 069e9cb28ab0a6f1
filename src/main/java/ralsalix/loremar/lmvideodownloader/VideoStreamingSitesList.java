/*
 * Backs a RecyclerView grid of site shortcut tiles and sends each tap to the matching action in
 * the hosting activity. The constructor builds the tile list in one of two icon sets chosen by
 * abLayout. It adds the games tile only when remote config enables it, and drops any tile whose
 * URL DownloaderPolicy blocks. insertNativeAd can later swap one tile for a single ad entry,
 * marked by a sentinel title that getItemViewType maps to view type 1, so the create and bind
 * methods build an ad container instead of a site item. Clicks dispatch on the tile title, and
 * most paths need the activity to be a RocksDownloaderMainScreen; SiteClickHelper offers the same
 * site openings as static calls.
 */
package ralsalix.loremar.lmvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.game_lib.GameActivity;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.velvodor.fenster.nativead.NativeIconAd;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.safety.DownloaderPolicy;

/**
 * Adapter over a mixed list of Site entries and, once insertNativeAd runs, one ad sentinel entry;
 * both holder kinds share the same position space.
 */
public class VideoStreamingSitesList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Raw list of Site objects, and every read casts to Site. The constructor replaces it once
     * with the filtered list, and insertNativeAd changes it in place, so positions can shift after
     * construction.
     */
    private List sites;
    private ItemClickListener itemClickListener;
    /**
     * Selects the alternate icon set, the taller ad container (100 dp rather than 80), the
     * alternate item layout and ad style, and the themed card background in bindSite.
     */
    private boolean abLayout;

    /**
     * Called only from the Whatsapp branch of the click handler, when the status check does not
     * return 2.
     */
    public interface ItemClickListener {
        void onSiteClicked();
    }

    public VideoStreamingSitesList(Activity activity, ItemClickListener itemClickListener, boolean abLayout) {
        this.activity = activity;
        this.abLayout = abLayout;
        this.itemClickListener = itemClickListener;
        sites = new ArrayList();
        // Both branches list the same titles and URLs in the same order and differ only in icon
        // drawables; the More Apps URL is used only by the policy filter below, since its tap
        // opens the developer page.
        if (abLayout) {
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.supported_platform_fb_watch, "FB Watch", "https://m.facebook.com/watch/"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.supported_platform_insta, "Instagram", "https://www.instagram.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.supported_platform_fb, "Facebook", "https://m.facebook.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.supported_platform_dailymotion, "Dailymotion", "https://www.dailymotion.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.supported_platform_x, "Twitter", "https://mobile.twitter.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.supported_platform_vimeo, "Vimeo", "https://vimeo.com/watch"));
            // The games tile has an empty URL because its tap starts GameActivity rather than
            // loading a page.
            if (RemotConfigUtils.isPlayGamesEnabled(activity)) {
                sites.add(new Site(com.ixrovel.themelibrary.R.drawable.vp_icon_game, "Play Games", ""));
            }
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.supported_platform_more, "More Apps", "https://play.google.com/store/apps/details?id=com.asddev.statussaver"));
        } else {
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.fb_watch_1, "FB Watch", "https://m.facebook.com/watch/"));
            sites.add(new Site(R.drawable.vp_insta, "Instagram", "https://www.instagram.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.facebook, "Facebook", "https://m.facebook.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.dailymotion_1, "Dailymotion", "https://www.dailymotion.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.x, "Twitter", "https://mobile.twitter.com"));
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.vimeo_1, "Vimeo", "https://vimeo.com/watch"));

            if (RemotConfigUtils.isPlayGamesEnabled(activity)) {
                sites.add(new Site(com.ixrovel.themelibrary.R.drawable.vp_icon_game, "Play Games", ""));
            }
            sites.add(new Site(com.ixrovel.themelibrary.R.drawable.vp_more, "More Apps", "https://play.google.com/store/apps/details?id=com.asddev.statussaver"));
        }

        // Drop sites that the downloader policy does not allow
        List filteredSites = new ArrayList();
        // A new list is built because removing entries inside the for-each loop would break the
        // ArrayList iterator; when no URL is blocked, all seven or eight tiles remain.
        for (Object siteObj : sites) {
            Site site = (Site) siteObj;
            if (!DownloaderPolicy.isPageBlocked(site.url)) {
                filteredSites.add(site);
            }
        }
        sites = filteredSites;
    }

    /**
     * One tile; its title is the dispatch key for clicks, picks the localized label in bindSite
     * and marks the ad sentinel.
     */
    class Site {

        int iconRes;
        String title;
        String url;

        Site(int iconRes, String title, String url) {
            this.iconRes = iconRes;
            this.title = title;
            this.url = url;
        }
    }

    /**
     * The single native ad shown in the grid; insertNativeAd sets it once, and it is read on every
     * bind of the ad holder.
     */
    private NativeAd nativeAd;

    /**
     * Holder for site tiles; the click listener is attached once at creation and reads the current
     * adapter position on each tap, so it stays correct after insertNativeAd shifts items.
     */
    class VideoStreamingSiteItem extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;

        VideoStreamingSiteItem(View view) {
            super(view);
            icon = view.findViewById(R.id.videoSiteIcon);
            title = view.findViewById(R.id.videoSiteTitle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, seen when the item is gone or the adapter
                    // changed before layout; the size check guards against a stale index after the
                    // list shrinks.
                    if (position != -1 && sites != null && position < sites.size()) {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            // Games are checked before canOpenSites, so the game opens even when
                            // site browsing is unavailable; the analytics event is logged even if
                            // starting the activity throws.
                            if (((Site) sites.get(getAdapterPosition())).title.contains("Play Games")) {
                                try {
                                    Intent intent = new Intent(activity, GameActivity.class);
                                    intent.putExtra("game_night_mode", ThemeUtils.isNightMode(activity));
                                    activity.startActivity(intent);
                                } catch (Exception ignored) {
                                }
                                FirebaseAnalyticsUtils.logEventWithParam(activity, "HomeNewIconGame", "HomeNewIconGame", "HomeNewIconGame");
                            } else if (ThemeUtils.canOpenSites()) {

                                // The remaining branches match on the title, with contains for
                                // most names and equals for Dailymotion and More Apps; the first
                                // matching branch wins.
                                if (((Site) sites.get(getAdapterPosition())).title.contains("Whatsapp")) {

                                    //Whatsapp
                                    if (ThemeUtils.getWhatsappStatus(activity) == 2) {
                                        Toast.makeText(activity, com.ixrovel.themelibrary.R.string.Whatsapp_is_not_install, Toast.LENGTH_SHORT).show();
                                    } else {
                                        notifyItemClickListener();
                                    }
                                    FirebaseAnalyticsUtils.logEventWithParam(activity, "Recommended_Links", "From", "Whatsapp");

                                } else if (((Site) sites.get(getAdapterPosition())).title.contains("Status")) {

                                    //Status Saver
                                    openStatusSaverApp();
                                    FirebaseAnalyticsUtils.logEventWithParam(activity, "Recommended_Links", "From", "Status_Saver");

                                } else if (((Site) sites.get(getAdapterPosition())).title.equals("Dailymotion")) {
                                    // Goes through SiteClickHelper, which loads its fixed
                                    // Dailymotion address rather than the tile's URL and logs
                                    // Dailymotion as the source.
                                    SiteClickHelper.openDailymotion(activity);
                                } else if (((Site) sites.get(getAdapterPosition())).title.contains("Instagram") ||
                                        ((Site) sites.get(getAdapterPosition())).title.contains("Facebook") ||
                                        ((Site) sites.get(getAdapterPosition())).title.contains("Twitter") ||
                                        ((Site) sites.get(getAdapterPosition())).title.contains("Snapchat") ||
                                        ((Site) sites.get(getAdapterPosition())).title.contains("TikTok")) {

                                    ((RocksDownloaderMainScreen) activity).openSocialSite(((Site) sites.get(getAdapterPosition())).title);
                                } else if (((Site) sites.get(getAdapterPosition())).title.contains("Youtube")) {

                                    // The event below is logged whether or not the start
                                    // succeeded, because openYoutubeSearch swallows its own
                                    // exceptions.
                                    openYoutubeSearch();
                                    FirebaseAnalyticsUtils.logEventWithParam(activity, "Recommended_Links", "From", "YouTube");
                                } else if (((Site) sites.get(getAdapterPosition())).title.equals("More Apps")) {
                                    // Opens the developer page on the store; the tile's own URL is
                                    // not used.
                                    startMoreAppsPage(activity);
                                } else if (ThemeUtils.isActivityAlive(activity)) {
                                    // Fallback for titles not matched above, such as FB Watch and
                                    // Vimeo: the tile URL loads in the main screen's browser and
                                    // the tile title is logged as the source.
                                    if (activity instanceof RocksDownloaderMainScreen) {
                                        ((RocksDownloaderMainScreen) activity).openWebsite(((Site) sites.get(getAdapterPosition())).url);
                                        FirebaseAnalyticsUtils.logEventWithParam(activity, "Recommended_Links", "From", ((Site) sites.get(getAdapterPosition())).title);
                                    }
                                }
                            } else {
                                // Reached when canOpenSites is false, for any tile other than
                                // games.
                                ThemeUtils.showSitesUnavailable(activity);
                            }
                        }

                    }
                }
            });
        }

        /**
         * Sends an intent with a custom action; if no activity handles it, the exception is
         * swallowed and nothing is shown.
         */
        private void openYoutubeSearch() {
            try {
                activity.startActivity(new Intent("com.ixrovel.music.ytubesearch.WebViewActivity"));
            } catch (Exception ignored) {
            }
        }


        private void openStatusSaverApp() {
            try {
                // Launches the app if it is installed, otherwise opens its store listing; both
                // start calls are inside the try, so a missing handler does nothing.
                if (ThemeUtils.isAppInstalled(activity, "com.asddev.statussaver")) {
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.asddev.statussaver");
                    activity.startActivity(launchIntent);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.asddev.statussaver")));
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Unlike the other helpers here, a failure shows an error toast; the analytics event is
         * sent only after a successful start.
         */
        private void startMoreAppsPage(Activity activity) {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ASD+Dev+Video+Player+for+All+Format"));
                activity.startActivity(viewIntent);
                FirebaseAnalyticsUtils.logEvent(activity, "HAM_MORE_APPS", "MORE_APPS");
            } catch (Exception ignored) {
                Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.option_cannot_open_on_device)).show();
            }
        }


        /**
         * Null check needed because the constructor accepts a null listener.
         */
        private void notifyItemClickListener() {
            if (itemClickListener != null)
                itemClickListener.onSiteClicked();
        }

        /**
         * Play Games and More Apps show localized string resources, and any other title is shown
         * as stored. Only the abLayout sets a background, using the dark card when either night
         * mode or the dark theme is on.
         */
        void bindSite(Site site) {
            icon.setImageResource(site.iconRes);
            if ("Play Games".equals(site.title)) {
                title.setText(com.ixrovel.themelibrary.R.string.play_games);
            } else if ("More Apps".equals(site.title)) {
                title.setText(com.ixrovel.themelibrary.R.string.more_apps);
            } else {
                title.setText(site.title);
            }

            if (abLayout) {
                boolean isNightModeEnabled = ThemeUtils.isNightMode(activity);
                boolean isDarkModeEnabled = ThemeUtils.isDarkTheme(activity);
                boolean isNightModeOrDarkModeEnabled = isNightModeEnabled || isDarkModeEnabled;
                itemView.setBackgroundResource(isNightModeOrDarkModeEnabled ? R.drawable.bg_site_card_ab_dark : R.drawable.bg_site_card_ab);
            }
        }
    }

    /**
     * Wraps the FrameLayout built in code; no click listener is attached, so tapping the ad tile
     * runs no site action.
     */
    static class NativeIconAdHolder extends RecyclerView.ViewHolder {
        NativeIconAdHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Type 1 comes from getItemViewType for the ad sentinel. The height converts dp to pixels
        // by screen density: 100 dp at density 2.0 gives 200 px, 80 dp at 3.0 gives 240 px, and
        // the cast drops any fraction.
        if (viewType == 1) {
            FrameLayout adContainer = new FrameLayout(activity);
            int heightDp = abLayout ? 100 : 80;
            int heightPx = (int) (heightDp * activity.getResources().getDisplayMetrics().density);
            adContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
            return new NativeIconAdHolder(adContainer);
        }
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout params resolve against it.
        itemView = inflater.inflate(
                abLayout ? R.layout.video_site_grid_item_ab : R.layout.video_site_grid_item,
                parent,
                false
        );
        return new VideoStreamingSiteItem(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Containers that already hold a child are skipped, so rebinding a recycled ad holder does
        // not call showAd again; nothing is shown while nativeAd is null, and trackShown runs only
        // when showAd reports success.
        if (holder instanceof NativeIconAdHolder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            NativeIconAd.Style style = abLayout ? NativeIconAd.Style.TILE_AB : NativeIconAd.Style.TILE;
            if (nativeAd != null && container.getChildCount() == 0) {
                if (NativeIconAd.showAd(activity, container, style, nativeAd)) {
                    NativeIconAd.trackShown(activity, NativeIconAd.Placement.SITES, nativeAd);
                }
            }
        } else {
            ((VideoStreamingSiteItem) holder).bindSite((Site) sites.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the sentinel entry added by insertNativeAd has this title; every other tile is type
        // 0.
        if ("__native_icon_ad__".equals(((Site) sites.get(position)).title)) {
            return 1;
        }
        return 0;
    }

    /**
     * Accepts the first non-null ad only, and later calls return at once. With no tiles filtered,
     * as in the abLayout list of eight with games, Dailymotion at index 3 is removed and the ad
     * goes to index 2 between Instagram and Facebook, so the count stays eight. If Dailymotion was
     * filtered out, nothing is removed and the count grows by one; with fewer than two tiles, min
     * puts the ad at the end.
     */
    public void insertNativeAd(NativeAd nativeAd) {
        if (nativeAd == null || this.nativeAd != null) return;
        this.nativeAd = nativeAd;
        // The ad tile takes the place of the Dailymotion tile
        for (int i = 0; i < sites.size(); i++) {
            if ("Dailymotion".equals(((Site) sites.get(i)).title)) {
                sites.remove(i);
                break;
            }
        }
        int pos = Math.min(2, sites.size());
        sites.add(pos, new Site(0, "__native_icon_ad__", ""));
        // Full refresh, because a removal and an insertion both shifted positions.
        notifyDataSetChanged();
    }

    /**
     * Static entry points for the same site openings as the click handler, needing no adapter
     * instance; each URL opener passes through the guards in openSiteUrl.
     */
    public static class SiteClickHelper {
        /**
         * The three Pinterest variants behave the same: the given url is loaded and pinterest is
         * logged as the source.
         */
        public static void openPinterestUrl(Activity activity, String url) {
            openSiteUrl(activity, url, "pinterest");
        }

        public static void openPinterestPage(Activity activity, String url) {
            openSiteUrl(activity, url, "pinterest");
        }

        public static void openPinterestBoard(Activity activity, String url) {
            openSiteUrl(activity, url, "pinterest");
        }

        public static void openDailymotion(Activity activity) {
            openSiteUrl(activity, "https://www.dailymotion.com", "Dailymotion");
        }

        /**
         * Same guards as openSiteUrl, but it opens the social site by name instead of loading a
         * URL.
         */
        public static void openInstagram(Activity activity) {
            if (!ThemeUtils.canOpenSites()) {
                ThemeUtils.showSitesUnavailable(activity);
                return;
            }
            if (!ThemeUtils.isActivityAlive(activity) || !(activity instanceof RocksDownloaderMainScreen)) {
                return;
            }
            ((RocksDownloaderMainScreen) activity).openSocialSite("Instagram");
            FirebaseAnalyticsUtils.logEventWithParam(activity, "Recommended_Links", "From", "Instagram");
        }

        public static void openVimeo(Activity activity) {
            openSiteUrl(activity, "https://vimeo.com/watch", "Vimeo");
        }

        /** Opens the developer page on Google Play; a device without a handler gets an error toast. */
        public static void openMoreApps(Activity activity) {
            if (activity == null) return;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ASD+Dev+Video+Player+for+All+Format")));
                FirebaseAnalyticsUtils.logEvent(activity, "HAM_MORE_APPS", "MORE_APPS");
            } catch (Exception ignored) {
                Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.option_cannot_open_on_device)).show();
            }
        }

        /**
         * Only the canOpenSites failure shows a message; a dead activity or one that is not the
         * main screen returns silently. The event is logged only after the load call is reached.
         */
        private static void openSiteUrl(Activity activity, String url, String source) {
            if (!ThemeUtils.canOpenSites()) {
                ThemeUtils.showSitesUnavailable(activity);
                return;
            }
            if (!ThemeUtils.isActivityAlive(activity) || !(activity instanceof RocksDownloaderMainScreen)) {
                return;
            }
            ((RocksDownloaderMainScreen) activity).openWebsite(url);
            FirebaseAnalyticsUtils.logEventWithParam(activity, "Recommended_Links", "From", source);
        }
    }

}
