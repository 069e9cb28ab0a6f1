/*
 * Entry point through which the activity component fills PlayerThemeActivity's injected members.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * InstallIn ties this entry point to ActivityComponent, so one activity's bindings serve it.
 */
@OriginatingElement(
    topLevelClass = PlayerThemeActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface PlayerThemeActivity_GeneratedInjector {
  /**
   * Hilt_PlayerThemeActivity.inject calls this once per activity to fill PlayerThemeActivity's injected
   * members.
   */
  void injectPlayerThemeActivity(PlayerThemeActivity playerThemeActivity);
}
