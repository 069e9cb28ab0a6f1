/*
 * Base application that builds the singleton dependency component lazily through an
 * ApplicationComponentManager, using this application as the context module. It injects
 * AppBaseApplication's fields once, before the parent class's onCreate runs.
 */
package com.ixrovel.music;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ralsalix.loremar.lmvideodownloader.LMvdApp;

abstract class Hilt_AppBaseApplication extends LMvdApp implements GeneratedComponentManagerHolder {
  /**
   * Guards against injecting twice when injectIfNeeded is called more than once.
   */
  private boolean injected = false;
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAppBaseApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_AppBaseApplication.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the fields are set before any later startup code
    // uses them.
    injectIfNeeded();
    super.onCreate();
  }

  public final ApplicationComponentManager componentManager() {
      return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((AppBaseApplication_GeneratedInjector) generatedComponent()).injectAppBaseApplication(((AppBaseApplication) UnsafeCasts.<AppBaseApplication>unsafeCast(this)));
    }
  }
}
