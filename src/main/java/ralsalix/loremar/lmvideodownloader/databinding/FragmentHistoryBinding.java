/*
 * Data binding base class for the fragment_history layout. It exposes each view of the layout that
 * has an id as a final, non-null field. The protected constructor fills every field once, from
 * arguments in declaration order. The inflate overloads all end in
 * ViewDataBinding.inflateInternal, which inflates the layout and returns its generated binding.
 * That result is cast to this type, so the layout must stay bound to this class.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ralsalix.loremar.lmvideodownloader.R;

/**
 * Holds the views of fragment_history that have ids; FragmentHistoryBindingImpl passes them in
 * this order.
 */
public abstract class FragmentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearHistory;

  @NonNull
  public final LinearLayout clearHistoryHolder;

  @NonNull
  public final ImageButton closeWindow;

  @NonNull
  public final ImageView copyUrl;

  @NonNull
  public final EditText edSearchEngine;

  @NonNull
  public final ImageView editUrl;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ConstraintLayout historySearchBar;

  @NonNull
  public final LinearLayout llControlParent;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llPrivateBrowsing;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final LinearLayout navigationBar;

  @NonNull
  public final LinearLayout privateBrowsingToggle;

  @NonNull
  public final RecyclerView rvSuggestions;

  @NonNull
  public final ImageView searchCancel;

  @NonNull
  public final ImageView searchEngineFavIcon;

  @NonNull
  public final LinearLayout searchText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView shareUrl;

  @NonNull
  public final TextView tvPrivateBrowsing;

  @NonNull
  public final TextView tvShowHistory;

  @NonNull
  public final RecyclerView visitedPages;

  /**
   * Several arguments share a type: eight are LinearLayout, five ImageView and five TextView.
   * Swapped arguments would still compile but would bind the wrong views.
   */
  protected FragmentHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearHistory,
      LinearLayout clearHistoryHolder,
      ImageButton closeWindow,
      ImageView copyUrl,
      EditText edSearchEngine,
      ImageView editUrl,
      TextView firstText,
      ConstraintLayout historySearchBar,
      LinearLayout llControlParent,
      LinearLayout llHistory,
      LinearLayout llPrivateBrowsing,
      LinearLayout mainView,
      LinearLayout navigationBar,
      LinearLayout privateBrowsingToggle,
      RecyclerView rvSuggestions,
      ImageView searchCancel,
      ImageView searchEngineFavIcon,
      LinearLayout searchText,
      TextView secondText,
      ImageView shareUrl,
      TextView tvPrivateBrowsing,
      TextView tvShowHistory,
      RecyclerView visitedPages) {
    // The parent constructor receives the root view and the count of local fields before any view
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.clearHistory = clearHistory;
    this.clearHistoryHolder = clearHistoryHolder;
    this.closeWindow = closeWindow;
    this.copyUrl = copyUrl;
    this.edSearchEngine = edSearchEngine;
    this.editUrl = editUrl;
    this.firstText = firstText;
    this.historySearchBar = historySearchBar;
    this.llControlParent = llControlParent;
    this.llHistory = llHistory;
    this.llPrivateBrowsing = llPrivateBrowsing;
    this.mainView = mainView;
    this.navigationBar = navigationBar;
    this.privateBrowsingToggle = privateBrowsingToggle;
    this.rvSuggestions = rvSuggestions;
    this.searchCancel = searchCancel;
    this.searchEngineFavIcon = searchEngineFavIcon;
    this.searchText = searchText;
    this.secondText = secondText;
    this.shareUrl = shareUrl;
    this.tvPrivateBrowsing = tvPrivateBrowsing;
    this.tvShowHistory = tvShowHistory;
    this.visitedPages = visitedPages;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root view is added to parent. When it is false, parent only
    // supplies the layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // All overloads end here. The cast throws if the layout produces a binding of another class.
    return (FragmentHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_history, parent, attachToParent, component);
  }
}
