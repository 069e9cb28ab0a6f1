package com.ixrovel.music.videoplayer;

public final class BuildConfig {
}
