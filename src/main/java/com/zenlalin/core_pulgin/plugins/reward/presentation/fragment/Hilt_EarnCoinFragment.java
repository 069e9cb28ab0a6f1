/*
 * Adds Hilt dependency injection to the earn-coin fragment. On attach it wraps the host context,
 * gets the generated component from a lazily created FragmentComponentManager and injects the
 * fragment once. getContext and the layout inflater both return the component-aware wrapper, and
 * the default ViewModel factory is routed through Hilt's fragment factory. The Activity overload
 * of onAttach also requires that a repeat attach uses the same activity.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_EarnCoinFragment extends RewardBaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Built from the host context on the first attach and then reused, because
     * initComponentContext only creates it while it is still null.
     */
    private ContextWrapper componentContext;
    /**
     * Both onAttach overloads call injectIfNecessary, and this flag limits injection to at most
     * once per instance.
     */
    private boolean injected;

    public Hilt_EarnCoinFragment() {
        this.injected = false;
    }

    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Recorded only when the wrapper is first built. getContext reads it to decide what to
            // return while the fragment has no host context.
            this.needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private final Object object = new Object();
    private boolean needsContextFix = false;


    /**
     * The volatile field and the lock on object together give double-checked creation. The outer
     * null check skips locking once the manager exists, and the inner check stops two threads from
     * both creating one.
     */
    private volatile FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    /**
     * get Component manager
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.object) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNecessary() {
        // The flag is set before injection runs, so if the injection call throws it is not
        // retried.
        if (!this.injected) {
            this.injected = true;
            ((EarnCoinFragment_GeneratedInjector) this.generatedComponent()).injectEarnCoinFragment((EarnCoinFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no host context, this returns null like the base Fragment. The exception is when
        // the fix flag was recorded, in which case the wrapper kept from an earlier attach is
        // returned.
        if (super.getContext() == null && !this.needsContextFix) {
            return null;
        }
        this.initComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initComponentContext();
        this.injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater onto a context that wraps the base inflater and this fragment, so
        // views it inflates see the Hilt-aware fragment context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean z = true;
        // z stays true on the first attach, when there is no wrapper yet, or when the wrapper's
        // activity is the one now attaching. Any other activity makes checkState throw.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        this.injectIfNecessary();
    }
}
