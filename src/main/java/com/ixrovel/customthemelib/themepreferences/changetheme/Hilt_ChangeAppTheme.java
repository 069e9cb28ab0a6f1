/*
 * Base activity for ChangeAppTheme that wires dependency injection through one lazily built
 * ActivityComponentManager. That manager is shared by member injection, the view-model factory and
 * the saved-state holder. The constructor queues injection on the context listener. onCreate binds
 * the saved-state holder once the activity exists, and onDestroy clears it again.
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

public abstract class Hilt_ChangeAppTheme extends BaseActivityParent implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked locking in componentManager publishes a fully built manager
   * to every thread.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Private monitor used only for creating the manager, so no outside code can contend on it.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Set only in initSavedStateHandle when the application is a GeneratedComponentManager;
   * otherwise it stays null.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes injectMembers run its body at most once per instance, even if the listener fires again
   * or a subclass calls it.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it; the listener is queued here so
   * it exists before any context is attached.
   */
  Hilt_ChangeAppTheme() {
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
   * Default creation extras are attached only when the holder reports itself invalid; a holder
   * that is still valid keeps its existing state.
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
    // The unlocked check skips the lock on every call after the first; the second check inside the
    // lock stops two racing threads from each creating a manager.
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
    // Reached at most once per instance, through componentManager.
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Injection and the cast in injectMembers both go through here, so the first call also creates
    // the manager.
    return componentManager().generatedComponent();
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so injected view models come from the component, while other
    // view models still use the platform factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects the activity.
   */
  protected void injectMembers() {
    // The flag is set before the injector call, so an injection that throws is not retried.
    if (!injected) {
      injected = true;
      ((ChangeAppTheme_GeneratedInjector) generatedComponent()).injectChangeAppTheme(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // super runs first so the activity is fully created before the saved-state holder reads its
    // creation extras.
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application was not a GeneratedComponentManager or onCreate never reached
    // initSavedStateHandle.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
