// Stand-in for the YouTube Android Player API (not served): how a player initialization ended (here the YouTube service is missing).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
