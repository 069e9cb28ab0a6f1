package com.velvodor.fenster;

/**
 * The string resources of the player controller under their R names.
 */
public final class StringIds {
    public static final int Auto_Rotate = R.string.Auto_Rotate;
    public static final int Auto_rotation_mode = R.string.Auto_rotation_mode;
    public static final int Landscape_Locked = R.string.Landscape_Locked;
    public static final int Portrait_Locked = R.string.Portrait_Locked;
    public static final int network_stream_floating_player = R.string.network_stream_floating_player;
    public static final int play_background_not_supported = R.string.play_background_not_supported;
}
