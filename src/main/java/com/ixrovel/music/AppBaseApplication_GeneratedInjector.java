/*
 * Hilt entry point installed in the singleton component, offering one method that injects
 * dependencies into an AppBaseApplication instance; SingletonC in this package implements it.
 */
package com.ixrovel.music;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AppBaseApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AppBaseApplication_GeneratedInjector {
  void injectAppBaseApplication(AppBaseApplication appBaseApplication);
}
