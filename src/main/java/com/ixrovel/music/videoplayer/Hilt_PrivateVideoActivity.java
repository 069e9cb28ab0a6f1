/*
 * Wires dependency injection into PrivateVideoActivity through an ActivityComponentManager. The
 * constructor registers a context-available listener that calls inject(), which gets the activity
 * component from generatedComponent() and injects the activity through
 * PrivateVideoActivity_GeneratedInjector. The component manager is created lazily and shared by
 * all callers through double-checked locking. onCreate links a SavedStateHandleHolder when the
 * application is a GeneratedComponentManager, and onDestroy clears that holder.
 */
package com.ixrovel.music.videoplayer;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ixrovel.themelibrary.BaseActivityParent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PrivateVideoActivity extends BaseActivityParent implements GeneratedComponentManagerHolder {

  /**
   * This is volatile so that componentManager() can read it without taking the lock and still see
   * a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  private boolean injected = false;

  Hilt_PrivateVideoActivity() {
    super();
    this.addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
    @Override
    public void onContextAvailable(Context context) {
      // The listener fires when the activity's context becomes available, so fields are injected
      // before the rest of onCreate runs.
      inject();
    }
    });
  }

  private void initSavedStateHandle() {
    // The holder is set only when the application is a GeneratedComponentManager; otherwise it
    // stays null, which onDestroy checks before clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
          savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
          if (savedStateHandleHolder.isInvalid()) {
            // An invalid holder gets the default view model creation extras, so a SavedStateHandle
            // can be built from them.
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
          }
        }
  }

  /**
   * @return The component managing the injectables in this activity.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ComponentManager that holds generated Hilt components.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Perform injection
   */
  protected void inject() {
    // The flag turns repeat calls into no-ops, so injection happens at most once per activity
    // instance.
    if (!injected) {
      injected = true;
      ((PrivateVideoActivity_GeneratedInjector) generatedComponent()).injectPrivateVideoActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the superclass factory to DefaultViewModelFactories, which returns the factory this
    // activity uses for view models.
    return DefaultViewModelFactories.getActivityFactory(
        /* activity */ this,
        /* defaultFactory */ super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
