package ralsalix.loremar.lmvideodownloader.download_feature;

import android.view.Menu;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.download_feature.fragments.DownloadsInProgress;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

/**
 * Moves one queued download up or down the queue from a menu on its row. The list takes no other
 * touches while the menu is open. The head of the queue stays in place while it is downloading.
 */
public class DownloadRearranger {
    private static final int MOVE_UP = 1;
    private static final int MOVE_DOWN = 2;

    private final FragmentActivity activity;
    private final DownloadsInProgress downloadsInProgress;

    public DownloadRearranger(FragmentActivity activity, DownloadsInProgress downloadsInProgress) {
        this.activity = activity;
        this.downloadsInProgress = downloadsInProgress;
    }

    public void startRearranging(DownloadsInProgress.DownloadItem item, DownloadProgressVideo video) {
        List downloads = downloadsInProgress.getDownloadEntries();
        if (downloads == null || !downloads.contains(video)) {
            return;
        }
        int first = Utils.isServiceRunning(DownloadManager.class, activity) ? 1 : 0;
        int index = downloads.indexOf(video);
        if (index < first) {
            return;
        }
        PopupMenu menu = new PopupMenu(activity, item.itemView);
        if (index > first) {
            menu.getMenu().add(Menu.NONE, MOVE_UP, Menu.NONE, R.string.move_up);
        }
        if (index < downloads.size() - 1) {
            menu.getMenu().add(Menu.NONE, MOVE_DOWN, Menu.NONE, R.string.move_down);
        }
        if (!menu.getMenu().hasVisibleItems()) {
            return;
        }
        downloadsInProgress.addTouchListener();
        menu.setOnMenuItemClickListener(menuItem -> {
            int target = menuItem.getItemId() == MOVE_UP ? index - 1 : index + 1;
            Collections.swap(downloads, index, target);
            downloadsInProgress.getDownloadsAdapter().notifyDataSetChanged();
            downloadsInProgress.refreshDownloadCount(null);
            return true;
        });
        menu.setOnDismissListener(popupMenu -> downloadsInProgress.removeTouchListener());
        menu.show();
    }
}
