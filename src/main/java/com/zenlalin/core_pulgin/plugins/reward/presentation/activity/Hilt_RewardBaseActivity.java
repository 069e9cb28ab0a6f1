/*
 * Wires Hilt into the reward base activity. A context-available listener registered in the
 * constructor triggers a one-time inject(), which asks the lazily created ActivityComponentManager
 * for its component. onCreate then fetches the manager's SavedStateHandleHolder, and onDestroy
 * clears it, so the holder is in use between those two callbacks.
 * getDefaultViewModelProviderFactory routes view model creation through Hilt's activity factory.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ixrovel.systemcompat.BackCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RewardBaseActivity extends BackCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked creation in componentManager() hands a fully built manager
   * to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Guards only the creation of componentManager; reads after the first creation skip the lock.
   */
  private final Object componentLock = new Object();

  /**
   * Null until onCreate runs initSavedStateHandles.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  private boolean injected = false;

  Hilt_RewardBaseActivity() {
    super();

    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {

      @Override
      public void onContextAvailable(Context context) {
        // Inject this activity subclass when the activity is created.
        inject();
      }
    });
  }

  private void initSavedStateHandles() {
    this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Only an invalid holder gets the default creation extras; a valid one keeps what it already
    // has.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager(), so the manager is built on first use, even when inject()
    // runs before onCreate.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in so that Hilt's activity factory can delegate to it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Initialize the saved state handle holder once the activity has been created.
    initSavedStateHandles();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The check covers a destroy without a completed onCreate, when the holder was never assigned.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * @return The ComponentManager for this context
   */
  public final ActivityComponentManager componentManager() {
    // The unlocked check avoids synchronization once the manager is built; the second check,
    // inside the lock, stops two threads from both creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ComponentManager.
   */
  protected ActivityComponentManager createComponentManager() {
    // Subclasses may override this to supply a different manager; componentManager() calls it at
    // most once per activity.
    return new ActivityComponentManager(this);
  }

  /**
   * Override to inject the activity.
   */
  protected void inject() {
    if (injected) {
      return;
    }
    // The flag is set before the injector runs, so a second callback returns early.
    injected = true;
    RewardBaseActivity_GeneratedInjector injector = ((RewardBaseActivity_GeneratedInjector) generatedComponent());
    RewardBaseActivity rewardBaseActivity = UnsafeCasts.<RewardBaseActivity>unsafeCast(this);
    injector.injectRewardBaseActivity(rewardBaseActivity);
  }
}
