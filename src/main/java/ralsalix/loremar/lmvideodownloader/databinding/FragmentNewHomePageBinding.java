/*
 * Turns the home page layout into typed references. inflate builds the view tree from
 * R.layout.fragment_new_home_page and hands it to bind. bind looks up each required child by id in
 * a fixed order and stops at the first one it cannot find, throwing with that view's resource
 * name. Three included sub-layouts are wrapped by their own binding classes' bind methods instead
 * of being kept as raw views. Only a fully resolved tree reaches the private constructor, so every
 * public field of a returned instance holds a non-null view or binding.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.FixFocusErrorNestedScrollView;

import ralsalix.loremar.lmvideodownloader.R;

public final class FragmentNewHomePageBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the inflated layout; kept private and exposed only through getRoot,
   * which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRelativeLayout bottomView;

  @NonNull
  public final TextView clearHistory;

  /**
   * Holds the binding that FestivalCardBinding.bind built from the view with id festival_card, not
   * that view itself.
   */
  @NonNull
  public final FestivalCardBinding festivalCard;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final ImageView go;

  @NonNull
  public final ImageView historySearchIcon;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final CustomRelativeLayout historyViewAllHolder;

  @NonNull
  public final CustomRelativeLayout homeGame;

  @NonNull
  public final RecyclerView homeSites;

  @NonNull
  public final TextView homeSitesTitle;

  @NonNull
  public final ImageView ibDownloads;

  @NonNull
  public final ImageView icPremium;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView ivLock;

  /**
   * Like festivalCard, this is a nested binding, here built by MenuOptionsBinding.bind from the
   * layout_menu_options view.
   */
  @NonNull
  public final MenuOptionsBinding layoutMenuOptions;

  @NonNull
  public final ConstraintLayout mainViewSearchBar;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView multipleOption;

  /**
   * One of two separate FrameLayouts, looked up under the distinct ids native_ad_container and
   * native_ad_container2.
   */
  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final FrameLayout nativeAdContainer2;

  @NonNull
  public final CustomRelativeLayout recentHeader;

  @NonNull
  public final RecyclerView recentHistory;

  @NonNull
  public final TextView recentTitle;

  @NonNull
  public final ImageView recentViewAll;

  @NonNull
  public final LinearLayout reels;

  @NonNull
  public final ImageView reelsIcon;

  @NonNull
  public final TextView removeRecentTab;

  @NonNull
  public final RecyclerView rvBookMark;

  @NonNull
  public final RecyclerView rvRecent;

  /**
   * Typed as the theme library's scroll view class, so callers can use its own methods without a
   * cast.
   */
  @NonNull
  public final FixFocusErrorNestedScrollView scrollView;

  @NonNull
  public final ImageView searchImg;

  /**
   * Nested binding whose class name differs from its id: SuggestedAppLayoutBinding wraps the
   * suggested_ad_layout view, while suggestedApp below is a separate plain LinearLayout.
   */
  @NonNull
  public final SuggestedAppLayoutBinding suggestedAdLayout;

  @NonNull
  public final LinearLayout suggestedApp;

  @NonNull
  public final TextView tvBookmark;

  @NonNull
  public final ImageView viewAll;

  @NonNull
  public final TextView webBox;

  /**
   * Reached only from bind, after every lookup has succeeded. Parameters follow the field order,
   * and many share a type such as ImageView or TextView, so swapping two arguments here or in the
   * call in bind would still compile but wire views to the wrong fields.
   */
  private FragmentNewHomePageBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRelativeLayout bottomView, @NonNull TextView clearHistory,
      @NonNull FestivalCardBinding festivalCard, @NonNull ImageView gameIcon,
      @NonNull ImageView go, @NonNull ImageView historySearchIcon, @NonNull TextView historyTitle,
      @NonNull CustomRelativeLayout historyViewAllHolder, @NonNull CustomRelativeLayout homeGame,
      @NonNull RecyclerView homeSites, @NonNull TextView homeSitesTitle,
      @NonNull ImageView ibDownloads, @NonNull ImageView icPremium, @NonNull ImageView imgInfo,
      @NonNull ImageView ivLock, @NonNull MenuOptionsBinding layoutMenuOptions,
      @NonNull ConstraintLayout mainViewSearchBar, @NonNull ImageView menuButton,
      @NonNull ImageView multipleOption, @NonNull FrameLayout nativeAdContainer,
      @NonNull FrameLayout nativeAdContainer2, @NonNull CustomRelativeLayout recentHeader,
      @NonNull RecyclerView recentHistory, @NonNull TextView recentTitle,
      @NonNull ImageView recentViewAll, @NonNull LinearLayout reels, @NonNull ImageView reelsIcon,
      @NonNull TextView removeRecentTab, @NonNull RecyclerView rvBookMark,
      @NonNull RecyclerView rvRecent, @NonNull FixFocusErrorNestedScrollView scrollView,
      @NonNull ImageView searchImg, @NonNull SuggestedAppLayoutBinding suggestedAdLayout,
      @NonNull LinearLayout suggestedApp, @NonNull TextView tvBookmark, @NonNull ImageView viewAll,
      @NonNull TextView webBox) {
    // The assignments do no checking of their own; the non-null guarantee comes entirely from bind
    // having tested each value first.
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.clearHistory = clearHistory;
    this.festivalCard = festivalCard;
    this.gameIcon = gameIcon;
    this.go = go;
    this.historySearchIcon = historySearchIcon;
    this.historyTitle = historyTitle;
    this.historyViewAllHolder = historyViewAllHolder;
    this.homeGame = homeGame;
    this.homeSites = homeSites;
    this.homeSitesTitle = homeSitesTitle;
    this.ibDownloads = ibDownloads;
    this.icPremium = icPremium;
    this.imgInfo = imgInfo;
    this.ivLock = ivLock;
    this.layoutMenuOptions = layoutMenuOptions;
    this.mainViewSearchBar = mainViewSearchBar;
    this.menuButton = menuButton;
    this.multipleOption = multipleOption;
    this.nativeAdContainer = nativeAdContainer;
    this.nativeAdContainer2 = nativeAdContainer2;
    this.recentHeader = recentHeader;
    this.recentHistory = recentHistory;
    this.recentTitle = recentTitle;
    this.recentViewAll = recentViewAll;
    this.reels = reels;
    this.reelsIcon = reelsIcon;
    this.removeRecentTab = removeRecentTab;
    this.rvBookMark = rvBookMark;
    this.rvRecent = rvRecent;
    this.scrollView = scrollView;
    this.searchImg = searchImg;
    this.suggestedAdLayout = suggestedAdLayout;
    this.suggestedApp = suggestedApp;
    this.tvBookmark = tvBookmark;
    this.viewAll = viewAll;
    this.webBox = webBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null because it is used directly to add the view, and a required child missing from the
   * layout makes bind throw.
   */
  @NonNull
  public static FragmentNewHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than parent. parent still supplies layout parameters, and the view is added by hand
    // below only when asked.
    View root = inflater.inflate(R.layout.fragment_new_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of an already inflated root, in the order the fields are
   * declared, and fails on the first missing id. The final cast also requires rootView to be a
   * LinearLayout; otherwise a ClassCastException is thrown after all lookups succeed.
   */
  @NonNull
  public static FragmentNewHomePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step writes id before its lookup, so after any break id still names the view that
    // failed. For example, if go is missing, id is R.id.go and none of the later lookups run.
    missingId: {
      id = R.id.bottomView;
      CustomRelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.clearHistory;
      TextView clearHistory = ViewBindings.findChildViewById(rootView, id);
      if (clearHistory == null) {
        break missingId;
      }

      // Included layouts are fetched as a plain View and then wrapped. A child missing inside the
      // included layout makes the nested bind throw its own exception instead of leaving this
      // block.
      id = R.id.festival_card;
      View festivalCard = ViewBindings.findChildViewById(rootView, id);
      if (festivalCard == null) {
        break missingId;
      }
      FestivalCardBinding binding_festivalCard = FestivalCardBinding.bind(festivalCard);

      id = R.id.game_icon;
      ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.go;
      ImageView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.historySearchIcon;
      ImageView historySearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (historySearchIcon == null) {
        break missingId;
      }

      id = R.id.historyTitle;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.history_view_all_holder;
      CustomRelativeLayout historyViewAllHolder = ViewBindings.findChildViewById(rootView, id);
      if (historyViewAllHolder == null) {
        break missingId;
      }

      id = R.id.home_game;
      CustomRelativeLayout homeGame = ViewBindings.findChildViewById(rootView, id);
      if (homeGame == null) {
        break missingId;
      }

      id = R.id.homeSites;
      RecyclerView homeSites = ViewBindings.findChildViewById(rootView, id);
      if (homeSites == null) {
        break missingId;
      }

      id = R.id.homeSitesTitle;
      TextView homeSitesTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeSitesTitle == null) {
        break missingId;
      }

      id = R.id.ibDownloads;
      ImageView ibDownloads = ViewBindings.findChildViewById(rootView, id);
      if (ibDownloads == null) {
        break missingId;
      }

      id = R.id.ic_premium;
      ImageView icPremium = ViewBindings.findChildViewById(rootView, id);
      if (icPremium == null) {
        break missingId;
      }

      id = R.id.img_info;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // Second included layout, handled the same way as festival_card: found as a View, then
      // wrapped by its binding class.
      id = R.id.layout_menu_options;
      View layoutMenuOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuOptions == null) {
        break missingId;
      }
      MenuOptionsBinding binding_layoutMenuOptions = MenuOptionsBinding.bind(layoutMenuOptions);

      id = R.id.mainViewSearchBar;
      ConstraintLayout mainViewSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (mainViewSearchBar == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.multipleOption;
      ImageView multipleOption = ViewBindings.findChildViewById(rootView, id);
      if (multipleOption == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_container2;
      FrameLayout nativeAdContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer2 == null) {
        break missingId;
      }

      id = R.id.recentHeader;
      CustomRelativeLayout recentHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentHeader == null) {
        break missingId;
      }

      id = R.id.recentHistory;
      RecyclerView recentHistory = ViewBindings.findChildViewById(rootView, id);
      if (recentHistory == null) {
        break missingId;
      }

      id = R.id.recentTitle;
      TextView recentTitle = ViewBindings.findChildViewById(rootView, id);
      if (recentTitle == null) {
        break missingId;
      }

      id = R.id.recentViewAll;
      ImageView recentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (recentViewAll == null) {
        break missingId;
      }

      id = R.id.reels;
      LinearLayout reels = ViewBindings.findChildViewById(rootView, id);
      if (reels == null) {
        break missingId;
      }

      id = R.id.reels_icon;
      ImageView reelsIcon = ViewBindings.findChildViewById(rootView, id);
      if (reelsIcon == null) {
        break missingId;
      }

      id = R.id.removeRecentTab;
      TextView removeRecentTab = ViewBindings.findChildViewById(rootView, id);
      if (removeRecentTab == null) {
        break missingId;
      }

      id = R.id.rvBookMark;
      RecyclerView rvBookMark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookMark == null) {
        break missingId;
      }

      id = R.id.rvRecent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      FixFocusErrorNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.search_img;
      ImageView searchImg = ViewBindings.findChildViewById(rootView, id);
      if (searchImg == null) {
        break missingId;
      }

      // Third included layout, wrapped by SuggestedAppLayoutBinding even though its id reads
      // suggested_ad_layout.
      id = R.id.suggested_ad_layout;
      View suggestedAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestedAdLayout == null) {
        break missingId;
      }
      SuggestedAppLayoutBinding binding_suggestedAdLayout = SuggestedAppLayoutBinding.bind(suggestedAdLayout);

      id = R.id.suggested_app;
      LinearLayout suggestedApp = ViewBindings.findChildViewById(rootView, id);
      if (suggestedApp == null) {
        break missingId;
      }

      id = R.id.tvBookmark;
      TextView tvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmark == null) {
        break missingId;
      }

      id = R.id.viewAll;
      ImageView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.webBox;
      TextView webBox = ViewBindings.findChildViewById(rootView, id);
      if (webBox == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the bindings of the included layouts
      // are passed in place of their raw views.
      return new FragmentNewHomePageBinding((LinearLayout) rootView, bottomView, clearHistory,
          binding_festivalCard, gameIcon, go, historySearchIcon, historyTitle,
          historyViewAllHolder, homeGame, homeSites, homeSitesTitle, ibDownloads, icPremium,
          imgInfo, ivLock, binding_layoutMenuOptions, mainViewSearchBar, menuButton, multipleOption,
          nativeAdContainer, nativeAdContainer2, recentHeader, recentHistory, recentTitle,
          recentViewAll, reels, reelsIcon, removeRecentTab, rvBookMark, rvRecent, scrollView,
          searchImg, binding_suggestedAdLayout, suggestedApp, tvBookmark, viewAll, webBox);
    }
    // Reached only through a break, so id is the first missing view. Its resource name is looked
    // up for the message in place of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that resource name, thrown
    // before any binding object exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
