package com.example.RootTools;

public final class BuildConfig {
}
