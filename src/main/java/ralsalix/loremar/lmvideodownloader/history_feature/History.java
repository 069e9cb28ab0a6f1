/*
 * A fragment that lists visited pages in a RecyclerView, filters them by search text and clears
 * them through a confirmation bottom sheet. onCreateView inflates the layout and wires listeners
 * once, keeping rootView across calls, then on every call observes the view model's visited pages
 * and installs a fresh text watcher. Each observed list passes through showVisitedPages, which
 * builds the VisitedPagesAdapter on first use and afterwards swaps its list, then updateEmptyState
 * toggles the clear button and the empty-state view. The visitedPages field is shared by the clear
 * click handler, updateEmptyState, showZeroPage and onClear, which replaces it with an empty list.
 */
package ralsalix.loremar.lmvideodownloader.history_feature;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WrapLinearLayoutManager;
import com.ixrovel.video.downloader.history_feature.HistoryViewModel;

import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.LMvdFragment;
import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.newhomepage.VisitedPagesAdapter;

/**
 * manages the history list and search function
 */
public class History extends LMvdFragment implements BottomSheetUtility.HistoryEvent {

    /**
     * Every list stored here is later cast to ArrayList for the adapter, so the view model must
     * deliver an ArrayList or the cast throws ClassCastException.
     */
    private List visitedPages;
    private RecyclerView visitedList;
    /**
     * Stays null until the first observed list arrives while the fragment is added; search updates
     * and onClear skip their work while it is null.
     */
    private VisitedPagesAdapter adapter;
    private EditText searchText;
    /**
     * Kept across onCreateView calls, so a recreated view reuses this inflated layout and its
     * listeners instead of inflating again.
     */
    private View rootView;
    /**
     * Holds the same TextView as clearHistoryText, so updateEmptyState can hide it when there is
     * nothing to clear.
     */
    private TextView clearButton;
    /**
     * Kept so a later onCreateView can remove this watcher before adding a new one; otherwise each
     * keystroke would start one search per registered watcher.
     */
    private TextWatcher searchWatcher;
    /**
     * Set in onAttach only when the host context implements BannerAdListener and cleared in
     * onDetach, which is why every use checks for null.
     */
    private BannerAdListener adListener;
    private HistoryViewModel viewModel;

    /**
     * Runs after the adapter reports a deletion and recomputes the empty state from the
     * visitedPages field; it does nothing while the fragment is detached.
     */
    private void refreshList() {
        if (isAdded()) {
            updateEmptyState();
        }
    }

    // called with the visited pages observed from the view model
    private void showVisitedPages(TextView clearHistoryText, List visitedPages) {
        // A null emission becomes an empty list, so updateEmptyState treats it as no history and
        // hides the clear button.
        this.visitedPages = visitedPages == null ? new ArrayList<>() : visitedPages;

        if (isAdded()) {
            // The adapter is created only once, from the first list observed while the fragment is
            // added. Later lists are passed to the existing adapter.
            if (adapter == null) {
                adapter = new VisitedPagesAdapter((ArrayList<VisitedPage>) this.visitedPages,
                        getMainScreen(), viewModel.getHistorySQLite(), false, null, clearHistoryText, -1L);
                visitedList.setAdapter(adapter);
                visitedList.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
                // Deletions made inside the adapter call back into refreshList to keep the clear
                // button and empty-state view in step.
                adapter.setDeleteListener(this::refreshList);
            } else {
                adapter.updateVisitedPages((ArrayList<VisitedPage>) this.visitedPages);
            }
            updateEmptyState();
        }
    }

    // called with the search results observed from the view model
    private void updateSearchResults(List list) {
        if (isAdded()) {
            // Only a non-empty result replaces the shown list. For example, a search matching
            // nothing returns size 0, leaves the previous entries in place and notifies adListener
            // with true.
            if (adapter != null && list != null && list.size() > 0) {
                adapter.updateVisitedPages((ArrayList<VisitedPage>) list);
            } else {
                if (adListener != null) {
                    adListener.onAdVisibilityChanged(true);
                }
            }
        }
    }

    private void onPremiumClick(View v) {
        ThemeUtils.openPremiumScreen(getActivity());
    }

    private void performSearch() {
        // The search runs only while the activity is valid, some view has focus, the fragment is
        // added and the view model and main screen exist. Each call adds another observer, tied to
        // the view lifecycle, to the LiveData returned by searchHistory.
        if (ThemeUtils.isActivityValid(getActivity()) && getActivity().getCurrentFocus() != null &&
                searchText.getText() != null && isAdded() && viewModel != null && getMainScreen() != null) {

            viewModel.searchHistory(
                    searchText.getText().toString(), false)
                    .observe(getViewLifecycleOwner(), this::updateSearchResults);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.history, container, false);
            searchText = (EditText) rootView.findViewById(R.id.historySearchText);

            ImageView searchButton = (ImageView) rootView.findViewById(R.id.historySearchIcon);
            visitedList = rootView.findViewById(R.id.visitedPages);
            TextView clearHistoryText = rootView.findViewById(R.id.clearHistory);

            setupPremiumImage();

            // The provider is scoped to this fragment, so a recreated view gets the same
            // HistoryViewModel instance.
            viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);

            clearButton = clearHistoryText;

            clearHistoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation sheet opens only when there are entries and receives this
                    // fragment as its HistoryEvent callback; an empty or null list shows a toast
                    // instead.
                    if (visitedPages != null && visitedPages.size() > 0) {
                        BottomSheetUtility.showClearHistorySheet(getActivity(), History.this);
                    } else
                        Toast.makeText(getActivity(), com.ixrovel.themelibrary.R.string.no_history_found_title_case,
                                Toast.LENGTH_SHORT).show();
                }
            });

            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    performSearch();
                    // Returning false leaves the action unconsumed, so the keyboard's default
                    // handling still runs after the search.
                    return false;
                }
            });

            ImageView cross = (ImageView) rootView.findViewById(R.id.history_cross);
            // Any exception while setting the close icon is ignored, leaving the icon defined in
            // the layout.
            try {
                cross.setImageResource(com.ixrovel.customthemelib.R.drawable.ic_close_black_24dp);
            } catch (Exception ignored) {
            }
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainScreen().closeHistory();
                }
            });

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch();
                }
            });
        }

        // Registered on each onCreateView call but bound to the view lifecycle owner, so an
        // observer from a destroyed view is dropped and only the current view receives lists.
        viewModel.getVisitedPages().observe(getViewLifecycleOwner(), visitedPages -> {
            showVisitedPages(clearButton, visitedPages);
        });

        // Registered on every call, replacing an earlier call's watcher. Each keystroke starts a
        // new search whose results replace the adapter's list, even when empty.
        if (searchWatcher != null) searchText.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isAdded() && viewModel != null && getMainScreen() != null) {
                    viewModel.searchHistory(
                            s.toString(), false)
                            .observe(getViewLifecycleOwner(), list -> {
                                if (isAdded() && adapter != null && list != null) {
                                    adapter.updateVisitedPages((ArrayList<VisitedPage>) list);
                                }
                            });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        searchText.addTextChangedListener(searchWatcher);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BannerAdListener) {
            this.adListener = ((BannerAdListener) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.adListener = null;
    }

    /**
     * Hides the premium image for premium users and shows it otherwise; tapping it opens the
     * premium screen. It is called once, during the first layout setup.
     */
    protected void setupPremiumImage() {
        View view = rootView.findViewById(R.id.premium_img);
        if (view != null) {
            if (ThemeUtils.isPremiumUser(getActivity())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(this::onPremiumClick);
        }
    }

    private void updateEmptyState() {
        // Example: after onClear the list is empty, so show is true, the clear button goes GONE,
        // the empty-state view becomes VISIBLE and the list is hidden.
        boolean show = visitedPages == null || visitedPages.isEmpty();
        if (clearButton != null) {
            clearButton.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        showZeroPage(show);
    }

    public void showZeroPage(boolean flag) {

        if (flag) {
            if (getActivity() != null && rootView != null) {
                View zeropage = rootView.findViewById(R.id.zeropage);
                if (zeropage != null) zeropage.setVisibility(View.VISIBLE);
                if (visitedList != null) visitedList.setVisibility(View.GONE);
            }
            // The ad notification needs a non-null empty list, so a null list shows the
            // empty-state view without notifying adListener.
            if (visitedPages != null && (visitedPages.size() == 0)) {
                if (adListener != null) adListener.onAdVisibilityChanged(true);
            }
        } else {
            if (getActivity() != null && rootView != null) {
                View zeropage = rootView.findViewById(R.id.zeropage);
                if (zeropage != null) zeropage.setVisibility(View.GONE);
                if (visitedList != null) visitedList.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onClear() {
        // Nothing happens, not even clearing the stored history, unless the view model, adapter
        // and main screen all exist. The local list is replaced directly so the screen empties
        // without waiting for a new emission from the view model.
        if (viewModel != null && adapter != null && getMainScreen() != null) {
            viewModel.clearHistory();
            visitedPages = new ArrayList<>();
            adapter.updateVisitedPages((ArrayList<VisitedPage>) visitedPages);
            updateEmptyState();
            if (adListener != null) adListener.onAdVisibilityChanged(true);
        }
    }
}
