package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Optional hook through which the host app provides Smart-Playlist UI components
 * without this library depending on them.
 *
 * <p>The host app implements this interface and registers it via
 * {@link Registry#setHook}. Every forwarding call in {@link Registry} is null-safe
 * and catches exceptions thrown by the hook.
 */
public interface SmartPlaylistSheetHook {

    /**
     * Reached only through Registry.prepareHookSheet, which skips a null context and drops any
     * exception this throws.
     */
    void prepareSheet(Context context);

    /**
     * Shows the host app's per-item Smart-Playlist bottom sheet.
     *
     * @return {@code true} if the sheet was shown by this hook.
     */
    default boolean showSheetFragment(FragmentManager fm, String source, Runnable onSaved) {
        // Returning false makes Registry.showFragmentSheet report that no sheet was shown.
        return false;
    }

    /**
     * Called when a screen selects items for the Smart-Playlist flow.
     *
     * @return {@code true} if the items were handled and the caller should not
     *         handle them further.
     */
    default boolean onItemsAdded(Activity activity, List itemsToBeAdded) {
        return false;
    }

    /**
     * Handles the music "Add to Playlist" action for a single audio item.
     *
     * @return {@code true} if the hook consumed the request.
     */
    boolean addToPlaylist(Activity activity, long id, String title, String path,
                          String album, long albumId);

    /**
     * Opens the host app's own Smart-Playlist screen.
     *
     * @return {@code true} if the screen was handled/opened.
     */
    boolean openPlaylistScreen(Activity activity);

    /**
     * Called when the user triggers the library's "Playlist" entry point. Default is a
     * no-op.
     *
     * @param source a short tag identifying where the request came from
     */
    default void onPlaylistRequested(Context context, String source) {
    }

    /**
     * Reports a Smart-Playlist event to the host. Default is a no-op.
     *
     * @param action the event's action name
     * @param trackable optional trackable name, may be null
     */
    default void onPlaylistEvent(Context context, String action, String trackable) {
    }

    /**
     * Notified when the host Smart-Playlist store changes.
     */
    @FunctionalInterface
    interface PlaylistChangeListener {
        /**
         * Invoked from Registry.notifyListeners, which catches any Throwable so the remaining
         * listeners still run.
         */
        void onPlaylistChanged();
    }

    /**
     * Central registry + null-safe dispatcher for the host-provided hook.
     */
    final class Registry {

        /**
         * Volatile so a hook set on one thread is seen by dispatch calls on other threads. Each
         * dispatcher reads it once into a local, so a concurrent setHook(null) cannot null it
         * between the check and the call.
         */
        private static volatile SmartPlaylistSheetHook hook;

        /**
         * Copy-on-write so notifyListeners iterates a snapshot, and listeners may add or remove
         * themselves inside a callback without a ConcurrentModificationException.
         */
        private static final List<PlaylistChangeListener> listeners =
                new CopyOnWriteArrayList<>();

        /** Registers the host app's implementation, or {@code null} to remove it. */
        public static void setHook(SmartPlaylistSheetHook newHook) {
            hook = newHook;
        }

        /** Registers a live change listener (deduplicated). */
        public static void addListener(PlaylistChangeListener listener) {
            // Null is ignored, and equals() decides duplicates, so one listener gets one callback
            // per notify.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        /** Unregisters a live change listener. */
        public static void removeListener(PlaylistChangeListener listener) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }

        /**
         * Notifies every registered listener that the host playlist store changed.
         * Each call is isolated so one bad listener cannot break the rest.
         */
        public static void notifyListeners() {
            // Listeners added during this loop are not called until the next notify.
            for (PlaylistChangeListener listener : listeners) {
                try {
                    listener.onPlaylistChanged();
                } catch (Throwable ignored) {
                    // isolate each listener from the others
                }
            }
        }

        public static void prepareHookSheet(Context context) {
            SmartPlaylistSheetHook current = hook;
            if (current == null || context == null) {
                return;
            }
            try {
                current.prepareSheet(context);
            } catch (Exception ignored) {
            }
        }

        public static boolean handleAddToPlaylist(Activity activity, long id, String title,
                                                  String path, String album, long albumId) {
            SmartPlaylistSheetHook current = hook;
            if (current == null || activity == null) {
                return false;
            }
            try {
                return current.addToPlaylist(activity, id, title, path, album, albumId);
            } catch (Exception ignored) {
                return false;
            }
        }

        public static boolean handleSelectedItems(Activity activity, List itemsToBeAdded) {
            SmartPlaylistSheetHook current = hook;
            // A null or empty list returns false before the hook is reached, so onItemsAdded never
            // receives an empty list.
            if (current == null || activity == null || itemsToBeAdded == null || itemsToBeAdded.isEmpty()) {
                return false;
            }
            try {
                return current.onItemsAdded(activity, itemsToBeAdded);
            } catch (Exception ignored) {
                return false;
            }
        }

        public static boolean showFragmentSheet(FragmentManager fm, String source, Runnable onSaved) {
            SmartPlaylistSheetHook current = hook;
            // A null source is rejected, but onSaved may be null and is passed to the hook as is.
            if (current == null || fm == null || source == null) {
                return false;
            }
            try {
                return current.showSheetFragment(fm, source, onSaved);
            } catch (Exception ignored) {
                return false;
            }
        }

        /**
         * Opens the host app's Smart-Playlist screen through the hook. If there is no
         * hook or it throws, starts SmartPlaylistActivity by class name instead.
         */
        public static boolean openPlaylistScreen(Activity activity) {
            if (activity == null) {
                return false;
            }
            SmartPlaylistSheetHook current = hook;
            // If the hook returns false, that false is returned and the fallback below is not
            // tried. Only a missing hook or an exception reaches the fallback.
            if (current != null) {
                try {
                    return current.openPlaylistScreen(activity);
                } catch (Exception ignored) {
                }
            }
            try {
                Intent intent = new Intent();
                // The target is named inside the app's own package. If no such activity is
                // declared, startActivity throws, and the catch returns false.
                intent.setClassName(activity.getPackageName(),
                        "com.ixrovel.music.smartplaylist.SmartPlaylistActivity");
                activity.startActivity(intent);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }

        /** Dispatches a Smart-Playlist event to the host hook. */
        public static void forwardPlaylistEvent(Context context, String action, String trackable) {
            SmartPlaylistSheetHook current = hook;
            if (current == null || context == null) {
                return;
            }
            try {
                // The action and trackable are passed through even when null; only the hook and
                // context are checked.
                current.onPlaylistEvent(context, action, trackable);
            } catch (Exception ignored) {
            }
        }

        /** Forwards a playlist request to the host hook (if any). */
        public static void forwardPlaylistRequest(Context context, String source) {
            SmartPlaylistSheetHook current = hook;
            if (current == null || context == null) {
                return;
            }
            try {
                current.onPlaylistRequested(context, source);
            } catch (Exception ignored) {
            }
        }
    }
}
