/*
 * Hilt entry point installed in the activity component; its single method lets that component
 * inject a SelectedVideoActivity's dependencies.
 */
package com.ixrovel.music.selected;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectedVideoActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SelectedVideoActivity_GeneratedInjector {
  void injectSelectedVideoActivity(SelectedVideoActivity selectedVideoActivity);
}
