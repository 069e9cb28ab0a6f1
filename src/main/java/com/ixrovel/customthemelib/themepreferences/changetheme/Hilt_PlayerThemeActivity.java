/*
 * Base activity for PlayerThemeActivity that sets up injection through a single
 * ActivityComponentManager, created lazily and thread-safely. The same manager feeds member
 * injection, the default view-model factory and the saved-state holder. Construction registers a
 * context listener that calls injectMembers. onCreate then attaches the saved-state holder, and
 * onDestroy releases it.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixrovel.themelibrary.BaseActivityParent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PlayerThemeActivity extends BaseActivityParent implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a manager built under the lock in componentManager is seen fully built by
   * other threads.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Lock object dedicated to manager creation, kept private so nothing else synchronizes on it.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Assigned only in initSavedStateHandle, and only for an application that is a
   * GeneratedComponentManager; null otherwise.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes injection happen at most once, however many times the listener or a subclass reaches
   * injectMembers.
   */
  private boolean injected = false;

  /**
   * Package-private, so subclasses must live in this package; registering here puts the listener
   * in place before a context is attached.
   */
  Hilt_PlayerThemeActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    // Register a OnContextAvailableListener to be called when context is available. This is done
    // because Hilt-generated components are based on Context and configure injection during the
    // Context is created, which is before you can do member injection directly in Activity#onCreate.
    // Therefore, by delaying injection, sub-classes won't have to explicitly call
    // super.onCreate(Bundle) first.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        injectMembers();
      }
    });
  }

  /**
   * Extras are written only when the holder reports itself invalid, so a holder that is still
   * valid keeps what it already has.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Provides the ActivityComponentManager which creates the ActivityComponent.
   *
   * <p>Override to customize the ComponentManager, for example to provide a custom builder. The
   * subclass is responsible for handling configuration changes, keeping a static reference to this
   * manager, and potentially including ActivityRetainedComponent to outlive configuration changes.
   *
   * <p><b>Note: This is advanced functionality and should only be overridden when Hilt does not
   * provide a way to customize the creation of the ActivityComponent. It is never necessary to
   * override this method.</b>
   *
   * @throws IllegalStateException if the application context doesn't implement
   * {@link GeneratedComponentManager}
   * @see ActivityComponentManager
   * @see #createComponentManager()
   */
  public final ActivityComponentManager componentManager() {
    // The outer check avoids locking once the manager exists; the inner check prevents a second
    // manager when two threads pass the outer check together.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Override to customize the creation of the ActivityComponentManager.
   *
   * <p><b>Note: This is advanced functionality and should only be overridden when Hilt does not
   * provide a way to customize the creation of the ActivityComponent. It is never necessary to
   * override this method.</b>
   *
   * @throws IllegalStateException if the application context doesn't implement
   * {@link GeneratedComponentManager}
   * @see ActivityComponentManager
   * @see #componentManager()
   */
  protected ActivityComponentManager createComponentManager() {
    // Called at most once per instance, from inside the lock in componentManager.
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Both injection and the view-model setup reach the component through here, so the first call
    // also builds the manager.
    return componentManager().generatedComponent();
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is wrapped, not replaced, so view models that are not injected still
    // come from the platform factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects the activity.
   */
  protected void injectMembers() {
    if (!injected) {
      // The flag flips before the injector runs, so a failed injection is not attempted a second
      // time.
      injected = true;
      ((PlayerThemeActivity_GeneratedInjector) generatedComponent()).injectPlayerThemeActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // super first, so the activity is created before the saved-state holder reads its creation
    // extras.
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null-checked because the holder is never set when the application is not a
    // GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
