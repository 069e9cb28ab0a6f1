/*
 * Starts the shared Cast framework context once, asynchronously, for activities that ask for it.
 * Callers queue themselves by weak reference, so waiting activities are not kept alive. Only the
 * first request starts work on a single-thread executor. On success every queued activity that is
 * still alive rebuilds its options menu, so cast controls can appear. On failure, castUnavailable
 * stays true and all later requests return at once.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;

import com.google.android.gms.cast.framework.CastContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CastContextLoader {

    private static final List<WeakReference<Activity>> pendingActivities = new ArrayList<>();
    private static boolean initializing = false;
    private static boolean castUnavailable = false;

    public static boolean isCastAvailable() {
        try {
            // The no-argument lookup may throw before initialization; any throwable counts as
            // unavailable.
            return CastContext.getSharedInstance() != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void requestCastContext(Activity activity) {
        if (activity == null || castUnavailable || isCastAvailable()) {
            return;
        }

        pendingActivities.add(new WeakReference<>(activity));
        // A load is already running; this activity will be refreshed when it completes.
        if (initializing) {
            return;
        }

        initializing = true;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            CastContext.getSharedInstance(activity.getApplicationContext(), executor)
                    .addOnCompleteListener(task -> {
                        initializing = false;
                        executor.shutdown();

                        // Failure or a null result both mark Cast as unavailable for the rest of
                        // the process.
                        boolean available = task.isSuccessful() && task.getResult() != null;
                        if (!available) {
                            castUnavailable = true;
                        }

                        // The queue is copied and cleared before use, so activities queued during
                        // the refresh are not lost or run twice.
                        List<WeakReference<Activity>> activitiesToRefresh =
                                new ArrayList<>(pendingActivities);
                        pendingActivities.clear();

                        if (available) {
                            for (WeakReference<Activity> activityReference : activitiesToRefresh) {
                                Activity pendingActivity = activityReference.get();
                                try {
                                    if (ThemeUtils.isActivityAlive(pendingActivity)) {
                                        pendingActivity.invalidateOptionsMenu();
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    });
        } catch (Throwable ignored) {
            // A synchronous failure resets the same shared state as a failed task and frees the
            // executor.
            initializing = false;
            castUnavailable = true;
            pendingActivities.clear();
            executor.shutdown();
        }
    }
}
