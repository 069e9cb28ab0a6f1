/*
 * Hilt entry point installed in the activity component, through which Hilt injects dependencies
 * into ChangeAppTheme.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChangeAppTheme.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ChangeAppTheme_GeneratedInjector {
  /**
   * Performs member injection on the given ChangeAppTheme instance.
   */
  void injectChangeAppTheme(ChangeAppTheme changeAppTheme);
}
