/*
 * Connects the photo-selection fragment to its injection component. On attach it wraps the host
 * context in a component-aware wrapper, then injects itself once through a
 * FragmentComponentManager that is built on first use. getContext and the layout inflater both
 * hand out that wrapper, so views and lookups made through them reach the same component, and view
 * model creation goes through the component too.
 */
package com.ixrovel.music.selected;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixrovel.themelibrary.BridgeBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SelectPhotoFragment extends BridgeBaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Built lazily under componentManagerLock; volatile so a thread that sees it non-null also
     * sees the fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper componentContext;
    /**
     * Flag value read when the wrapper is built; when true, getContext keeps returning the wrapper
     * even once the base context is null.
     */
    private boolean hasFixedContext;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject so the component injects this fragment once, although both onAttach overloads
     * call it.
     */
    private boolean injected = false;

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so two threads that both passed the first check
                // build only one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Hilt injects the Fragment. */
    protected void inject() {
        if (injected) {
            return;
        }

        // Set before the injector runs, so a nested or repeated call returns early instead of
        // injecting twice.
        injected = true;
        ((SelectPhotoFragment_GeneratedInjector) generatedComponent()).injectSelectPhotoFragment(UnsafeCasts.unsafeCast(this));
    }

    /** Creates the component context wrapper on first use. */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasFixedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Not attached yet: return null unless the get-context fix is disabled
        if (super.getContext() == null && !hasFixedContext) {
            return null;
        }

        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before inject, so getContext already returns it while injection
        // runs.
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the component wrapper as its context, so views inflated for this
        // fragment can reach the component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.componentContext;
        // A fragment reattached to a different activity would still hold a wrapper around the old
        // one, so checkState throws IllegalStateException in that case.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }
}
