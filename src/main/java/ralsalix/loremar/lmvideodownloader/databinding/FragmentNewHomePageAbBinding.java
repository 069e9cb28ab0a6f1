/*
 * Wraps the view tree of the fragment_new_home_page_ab layout and holds a typed reference to each
 * of its named children. `inflate` builds the tree from the layout resource, can add it to a
 * parent, and then hands it to `bind`. `bind` looks up every child by resource ID, wraps the
 * included menu-options subtree in its own `MenuOptionsAbBinding`, and passes everything to the
 * private constructor. All references are final once built, so a binding describes exactly one
 * inflated tree. A caller keeps it for as long as that tree is shown and reaches the outermost
 * view through `getRoot`.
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

public final class FragmentNewHomePageAbBinding implements ViewBinding {
  /**
   * Kept private and exposed only through `getRoot`, so callers reach the outer LinearLayout
   * through the `ViewBinding` contract rather than as a named child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRelativeLayout bottomView;

  @NonNull
  public final TextView clearHistory;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final FrameLayout gameIconBox;

  @NonNull
  public final ImageView go;

  @NonNull
  public final ImageView historySearchIcon;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final CustomRelativeLayout historyViewAllHolder;

  @NonNull
  public final LinearLayout homeGame;

  @NonNull
  public final RecyclerView homeSites;

  @NonNull
  public final TextView homeSitesTitle;

  @NonNull
  public final ImageView ibDownloads;

  @NonNull
  public final LinearLayout icPremium;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView ivAddBookmark;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivProCrown;

  @NonNull
  public final ImageView ivReelsBtnIcon;

  @NonNull
  public final ImageView ivStatusBtnIcon;

  /**
   * Not a single view but a nested binding built over the included subtree found under
   * layout_menu_options; its own children are reached through this object.
   */
  @NonNull
  public final MenuOptionsAbBinding layoutMenuOptions;

  @NonNull
  public final ConstraintLayout mainViewSearchBar;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView multipleOption;

  /**
   * Bound to native_ad_container; this and `nativeAdContainer2` are separate FrameLayouts with
   * distinct IDs, so filling one does not touch the other.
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
  public final RecyclerView rvBookmark;

  @NonNull
  public final RecyclerView rvRecent;

  /**
   * Typed as the theme library's `FixFocusErrorNestedScrollView` rather than a framework scroll
   * view, so only that class's API is available through this field without a cast.
   */
  @NonNull
  public final FixFocusErrorNestedScrollView scrollView;

  @NonNull
  public final ImageView searchImg;

  @NonNull
  public final TextView tvBookmark;

  @NonNull
  public final TextView tvPaste;

  @NonNull
  public final TextView tvProText;

  @NonNull
  public final TextView tvReelsBtn;

  @NonNull
  public final TextView tvReelsDesc;

  @NonNull
  public final TextView tvStatusBtn;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final ImageView viewAll;

  @NonNull
  public final TextView webBox;

  private FragmentNewHomePageAbBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRelativeLayout bottomView, @NonNull TextView clearHistory,
      @NonNull ImageView gameIcon, @NonNull FrameLayout gameIconBox, @NonNull ImageView go,
      @NonNull ImageView historySearchIcon, @NonNull TextView historyTitle,
      @NonNull CustomRelativeLayout historyViewAllHolder, @NonNull LinearLayout homeGame,
      @NonNull RecyclerView homeSites, @NonNull TextView homeSitesTitle,
      @NonNull ImageView ibDownloads, @NonNull LinearLayout icPremium, @NonNull ImageView imgInfo,
      @NonNull ImageView ivAddBookmark, @NonNull ImageView ivLock, @NonNull ImageView ivProCrown,
      @NonNull ImageView ivReelsBtnIcon, @NonNull ImageView ivStatusBtnIcon,
      @NonNull MenuOptionsAbBinding layoutMenuOptions,
      @NonNull ConstraintLayout mainViewSearchBar, @NonNull ImageView menuButton,
      @NonNull ImageView multipleOption, @NonNull FrameLayout nativeAdContainer,
      @NonNull FrameLayout nativeAdContainer2, @NonNull CustomRelativeLayout recentHeader,
      @NonNull RecyclerView recentHistory, @NonNull TextView recentTitle,
      @NonNull ImageView recentViewAll, @NonNull LinearLayout reels, @NonNull ImageView reelsIcon,
      @NonNull TextView removeRecentTab, @NonNull RecyclerView rvBookmark,
      @NonNull RecyclerView rvRecent, @NonNull FixFocusErrorNestedScrollView scrollView,
      @NonNull ImageView searchImg, @NonNull TextView tvBookmark, @NonNull TextView tvPaste,
      @NonNull TextView tvProText, @NonNull TextView tvReelsBtn, @NonNull TextView tvReelsDesc,
      @NonNull TextView tvStatusBtn, @NonNull TextView tvStatusDesc, @NonNull ImageView viewAll,
      @NonNull TextView webBox) {
    // Plain field assignments; each field takes the argument of the same name, with no copying or
    // wrapping.
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.clearHistory = clearHistory;
    this.gameIcon = gameIcon;
    this.gameIconBox = gameIconBox;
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
    this.ivAddBookmark = ivAddBookmark;
    this.ivLock = ivLock;
    this.ivProCrown = ivProCrown;
    this.ivReelsBtnIcon = ivReelsBtnIcon;
    this.ivStatusBtnIcon = ivStatusBtnIcon;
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
    this.rvBookmark = rvBookmark;
    this.rvRecent = rvRecent;
    this.scrollView = scrollView;
    this.searchImg = searchImg;
    this.tvBookmark = tvBookmark;
    this.tvPaste = tvPaste;
    this.tvProText = tvProText;
    this.tvReelsBtn = tvReelsBtn;
    this.tvReelsDesc = tvReelsDesc;
    this.tvStatusBtn = tvStatusBtn;
    this.tvStatusDesc = tvStatusDesc;
    this.viewAll = viewAll;
    this.webBox = webBox;
  }

  /**
   * Returns the same LinearLayout object that was given to `bind`, which is the view a fragment
   * would return as its content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Always the stored root, never re-read from the tree, so it stays valid even if children are
    // later removed.
    return rootView;
  }

  /**
   * `parent` may be null only when `attachToParent` is false. With a null parent and
   * `attachToParent` true, the `addView` call below fails with a NullPointerException.
   */
  @NonNull
  public static FragmentNewHomePageAbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. A non-null parent still lets
    // the inflater build layout params for the root, and the add is done by hand below. Then
    // `bind` always receives the inflated root itself rather than the parent that `inflate` would
    // return when attaching.
    View root = inflater.inflate(R.layout.fragment_new_home_page_ab, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child. This happens before `bind`, so if `bind` later
      // throws for a missing view, the root is already attached.
      parent.addView(root);
    }
    // Lookup and checking are shared with callers that inflate the tree themselves and call `bind`
    // directly.
    return bind(root);
  }

  @NonNull
  public static FragmentNewHomePageAbBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // A labelled block, not a loop: `break missingId` jumps past the `return` to the code after
    // the block, with `id` still holding the ID that failed.
    missingId: {
      // `id` is assigned before each lookup rather than passed inline, because the error message
      // after the block reads the last value written here.
      id = R.id.bottomView;
      // `findChildViewById` searches the descendants of `rootView`, so a child with this ID
      // anywhere below the root satisfies the check. The generic return is inferred from the
      // declared local type, so a view of the wrong class would fail with a ClassCastException,
      // not a null.
      CustomRelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.clearHistory;
      TextView clearHistory = ViewBindings.findChildViewById(rootView, id);
      if (clearHistory == null) {
        break missingId;
      }

      // The ID is in snake case and the field is in camel case (game_icon becomes `gameIcon`).
      // When renaming in the layout, search by the ID, not by the field name.
      id = R.id.game_icon;
      ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_icon_box;
      FrameLayout gameIconBox = ViewBindings.findChildViewById(rootView, id);
      if (gameIconBox == null) {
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
      LinearLayout homeGame = ViewBindings.findChildViewById(rootView, id);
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
      LinearLayout icPremium = ViewBindings.findChildViewById(rootView, id);
      if (icPremium == null) {
        break missingId;
      }

      id = R.id.img_info;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.ivAddBookmark;
      ImageView ivAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivAddBookmark == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivProCrown;
      ImageView ivProCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivProCrown == null) {
        break missingId;
      }

      id = R.id.ivReelsBtnIcon;
      ImageView ivReelsBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReelsBtnIcon == null) {
        break missingId;
      }

      id = R.id.ivStatusBtnIcon;
      ImageView ivStatusBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusBtnIcon == null) {
        break missingId;
      }

      // Looked up as a plain View because the included layout's root type is not needed here; only
      // its presence is checked before wrapping.
      id = R.id.layout_menu_options;
      View layoutMenuOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuOptions == null) {
        break missingId;
      }
      // Runs only after the null check above, so `MenuOptionsAbBinding.bind` always gets a real
      // view. Its result, not the raw view, is what the constructor receives.
      MenuOptionsAbBinding binding_layoutMenuOptions = MenuOptionsAbBinding.bind(layoutMenuOptions);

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

      // Checked like every other child: if either container is absent from the layout, binding
      // fails as a whole rather than leaving that field null.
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

      // The resource ID is rvBookMark with a capital M, while the field and local are
      // `rvBookmark`. Renaming either side alone breaks the link between them.
      id = R.id.rvBookMark;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmark == null) {
        break missingId;
      }

      id = R.id.rvRecent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      // The scroll view is found by ID like any leaf view. Views nested inside it still resolve
      // through the same root search.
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

      id = R.id.tvBookmark;
      TextView tvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmark == null) {
        break missingId;
      }

      id = R.id.tvPaste;
      TextView tvPaste = ViewBindings.findChildViewById(rootView, id);
      if (tvPaste == null) {
        break missingId;
      }

      id = R.id.tvProText;
      TextView tvProText = ViewBindings.findChildViewById(rootView, id);
      if (tvProText == null) {
        break missingId;
      }

      id = R.id.tvReelsBtn;
      TextView tvReelsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvReelsBtn == null) {
        break missingId;
      }

      id = R.id.tvReelsDesc;
      TextView tvReelsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReelsDesc == null) {
        break missingId;
      }

      id = R.id.tvStatusBtn;
      TextView tvStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBtn == null) {
        break missingId;
      }

      id = R.id.tvStatusDesc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.viewAll;
      ImageView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // The last required child. Once this passes, every local above is known to be non-null,
      // which is why the constructor can take them all without checks.
      id = R.id.webBox;
      TextView webBox = ViewBindings.findChildViewById(rootView, id);
      if (webBox == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so passing a root of another type fails here with a
      // ClassCastException even when every child was found. The arguments follow the constructor's
      // parameter order; swapping two of the same type would still compile but bind the wrong
      // views.
      return new FragmentNewHomePageAbBinding((LinearLayout) rootView, bottomView, clearHistory,
          gameIcon, gameIconBox, go, historySearchIcon, historyTitle, historyViewAllHolder,
          homeGame, homeSites, homeSitesTitle, ibDownloads, icPremium, imgInfo, ivAddBookmark,
          ivLock, ivProCrown, ivReelsBtnIcon, ivStatusBtnIcon, binding_layoutMenuOptions,
          mainViewSearchBar, menuButton, multipleOption, nativeAdContainer, nativeAdContainer2,
          recentHeader, recentHistory, recentTitle, recentViewAll, reels, reelsIcon, removeRecentTab,
          rvBookmark, rvRecent, scrollView, searchImg, tvBookmark, tvPaste, tvProText, tvReelsBtn,
          tvReelsDesc, tvStatusBtn, tvStatusDesc, viewAll, webBox);
    }
    // Reached only through a `break`. `getResourceName` turns the numeric ID into its
    // package:type/entry form; for example, a missing tvPaste gives a name ending in id/tvPaste.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null or a partly built object, so any binding a caller holds has
    // every field set. The message carries the resolved name, which identifies exactly which view
    // lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
