package com.velvodor.fenster.exoplayer;

import com.example.common_player.activity.CommonPlayerMainActivity;

/**
 * The player screen under the name the older fenster code starts it by (network streams from the
 * home screen, the notification of the background service, the floating window). It is the same
 * screen as CommonPlayerMainActivity: it plays ExoPlayerDataHolder's list from the POS extra at the
 * DURATION extra.
 */
public class ExoVideoPlayerActivity extends CommonPlayerMainActivity {
}
