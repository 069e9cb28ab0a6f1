/*
 * Tracks which media source, MUSIC or RADIO, holds playback focus, with NONE meaning neither.
 * requestFocus and releaseFocus change the holder under a lock, tell each listener and send a
 * STATE_CHANGED broadcast. The inner receiver turns incoming focus intents into those calls, and
 * passes sync, metadata and playback-state intents straight to the listeners without touching
 * focus. The listener list is shared by both paths and is read without the lock.
 */
package com.ixrovel.music.andoidautomodule.service.serviceConnector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class MediaServiceCoordinator {
    public enum ServiceType {
        MUSIC, RADIO, NONE
    }

    public interface ServiceStateListener {
        void onServiceStateChanged(ServiceType service, boolean isActive);
        void onMetadataUpdated(Bundle metadata);
        void onSyncServices();
        void onPlaybackStateChanged(int state, long position);
    }

    private final List<ServiceStateListener> listeners = new java.util.ArrayList<>();
    private Context context;
    /**
     * Starts at NONE; only requestFocus and releaseFocus write it, and both do so inside the lock.
     */
    private ServiceType currentService = ServiceType.NONE;
    /**
     * Guards currentService so a check and the update that follows it happen as one step.
     */
    private final Object lock = new Object();

    public MediaServiceCoordinator(Context context) {
        this.context = context;
    }

    private class ServiceCoordinatorReceiver extends BroadcastReceiver {
        MediaServiceCoordinator coordinator = MediaServiceCoordinator.this;
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            if ("com.ixrovel.media.REQUEST_FOCUS".equals(action)) {
                String serviceType = intent.getStringExtra("service_type");
                // Defaults to false when the extra is absent, so a plain request does not ask the
                // previous holder to force a stop.
                boolean forceStop = intent.getBooleanExtra("force_stop", false);
                try {
                    // A name outside the enum, such as "TV", makes valueOf throw
                    // IllegalArgumentException, and the request is dropped.
                    ServiceType type = ServiceType.valueOf(serviceType);
                    coordinator.requestFocus(type, forceStop);
                } catch (IllegalArgumentException e) {
                    // unknown service type is ignored
                }
            } else if ("com.ixrovel.media.RELEASE_FOCUS".equals(action)) {
                String serviceType = intent.getStringExtra("service_type");
                try {
                    ServiceType type = ServiceType.valueOf(serviceType);
                    coordinator.releaseFocus(type);
                } catch (IllegalArgumentException e) {
                    // unknown service type is ignored
                }
            } else if ("com.ixrovel.media.SYNC_SERVICES".equals(action)) {
                // Only fans out to listeners; the focus holder stays the same.
                for (ServiceStateListener l : coordinator.listeners) {
                    l.onSyncServices();
                }
            } else if ("com.ixrovel.media.UPDATE_METADATA".equals(action)) {
                Bundle metadata = intent.getBundleExtra("metadata");
                // An intent without a metadata bundle is dropped, so listeners are never handed
                // null here.
                if (metadata != null) {
                    for (ServiceStateListener l : coordinator.listeners) {
                        l.onMetadataUpdated(metadata);
                    }
                }
            } else if ("com.ixrovel.media.UPDATE_PLAYBACK_STATE".equals(action)) {
                // Missing extras default to state 0 and position 0.
                int state = intent.getIntExtra("playback_state", 0);
                long position = intent.getLongExtra("position", 0L);
                for (ServiceStateListener l : coordinator.listeners) {
                    l.onPlaybackStateChanged(state, position);
                }
            }
        }
    }

    private void broadcastReleaseFocus(boolean forceStop) {
        android.content.Intent i = new android.content.Intent("com.ixrovel.media.RELEASE_FOCUS");
        // Reads currentService, so requestFocus must call this before reassigning it; for example,
        // MUSIC to RADIO sends RELEASE_FOCUS with service_type MUSIC.
        i.putExtra("service_type", currentService.name());
        i.putExtra("force_stop", forceStop);
        context.sendBroadcast(i);
    }

    private void broadcastStateChange(ServiceType service, boolean isActive) {
        android.content.Intent i = new android.content.Intent("com.ixrovel.media.STATE_CHANGED");
        i.putExtra("service_type", service.name());
        i.putExtra("is_active", isActive);
        context.sendBroadcast(i);
    }

    private void notifyListeners(ServiceType service, boolean isActive) {
        for (ServiceStateListener l : listeners) {
            l.onServiceStateChanged(service, isActive);
        }
    }

    public boolean requestFocus(ServiceType service, boolean forceStop) {
        synchronized (lock) {
            // Asking again for focus already held skips the release, notification and broadcast.
            if (currentService == service) return true;
            // From NONE there is no previous holder to release.
            if (currentService != ServiceType.NONE) {
                broadcastReleaseFocus(forceStop);
            }
            currentService = service;
            // Listeners are told before the broadcast goes out, and both happen while the lock is
            // held.
            notifyListeners(service, true);
            broadcastStateChange(service, true);
            // Every path returns true, so the result never signals a refusal.
            return true;
        }
    }

    public void releaseFocus(ServiceType service) {
        synchronized (lock) {
            // Releasing a source that does not hold focus does nothing; for example,
            // releaseFocus(RADIO) while MUSIC holds it leaves MUSIC active.
            if (currentService == service) {
                currentService = ServiceType.NONE;
                notifyListeners(service, false);
                broadcastStateChange(service, false);
            }
        }
    }
}
