package com.ixrovel.themelibrary;

public final class BuildConfig {
}
