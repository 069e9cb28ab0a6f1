/*
 * Wraps an inflated menu view. The constructor ties each row found in it to one listener method,
 * and show and hide toggle the root's visibility, starting hidden. Rows absent from the layout are
 * skipped rather than failing. Row taps reach their own listeners, so only taps elsewhere on the
 * root report dismissal.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

/**
 * The downloader's options menu, a layer over the screen (the frame frmlPopupMenu of
 * multi_choice_popup). Each row reports to the listener; a tap on the dimmed frame dismisses it.
 */
public class PopupMenuHome {

    public interface OnPopUpMenuListener {
        void onHowToUseClicked();

        void onSettingsClicked();

        void onIncognitoClicked();

        void onNewTabClicked();

        void onPremiumClicked();

        void onWidgetClicked();

        void onEditClicked();

        void onBookmarksClicked();

        void onDownloadsClicked();

        void onHistoryClicked();

        void onDismissed();
    }

    private final View menuView;

    public PopupMenuHome(View menuView, OnPopUpMenuListener listener) {
        this.menuView = menuView;
        // This only reports the tap; the menu hides only if the listener calls hide.
        menuView.setOnClickListener(v -> listener.onDismissed());
        bind(R.id.popupHowToUse, v -> listener.onHowToUseClicked());
        bind(R.id.popupSettings, v -> listener.onSettingsClicked());
        bind(R.id.popupIncognito, v -> listener.onIncognitoClicked());
        bind(R.id.popupNewTab, v -> listener.onNewTabClicked());
        bind(R.id.popupPremium, v -> listener.onPremiumClicked());
        bind(R.id.popupWidget, v -> listener.onWidgetClicked());
        bind(R.id.popupEdit, v -> listener.onEditClicked());
        bind(R.id.popupBookmarks, v -> listener.onBookmarksClicked());
        bind(R.id.popupDownloads, v -> listener.onDownloadsClicked());
        bind(R.id.popupHistory, v -> listener.onHistoryClicked());
        hide();
    }

    /**
     * Looks the row up by id under the menu root; a null result leaves that action unreachable,
     * without an error.
     */
    private void bind(int id, View.OnClickListener clickListener) {
        View row = menuView.findViewById(id);
        if (row != null) {
            row.setOnClickListener(clickListener);
        }
    }

    public void show() {
        menuView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        menuView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return menuView.getVisibility() == View.VISIBLE;
    }

    /**
     * The row stays gone afterwards, because show changes only the root's visibility.
     */
    public void hidePremiumOption() {
        View premium = menuView.findViewById(R.id.popupPremium);
        if (premium != null) {
            premium.setVisibility(View.GONE);
        }
    }
}
