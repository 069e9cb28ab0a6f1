/*
 * Hilt entry point installed in ActivityComponent; its single method injects the dependencies of a
 * given PrivateVideoActivity.
 */
package com.ixrovel.music.videoplayer;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PrivateVideoActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PrivateVideoActivity_GeneratedInjector {
  void injectPrivateVideoActivity(PrivateVideoActivity privateVideoActivity);
}
