/*
 * Declares the app's Hilt component hierarchy: a singleton root component plus subcomponents for
 * services, retained activity state, activities, view models, views, fragments and views inside
 * fragments, each tied to its own scope annotation. Each subcomponent has a Builder extending
 * Hilt's matching builder interface, which Hilt's component managers use to create it. The parent
 * links follow the entry points each class implements: SingletonC hands out builders for
 * ActivityRetainedC and ServiceC, ActivityRetainedC for ActivityC, ActivityC for FragmentC and
 * ViewC, and FragmentC for ViewWithFragmentC.
 */
package com.ixrovel.music;

import com.zenlalin.core_pulgin.plugins.referral.presentation.ReferralActivity_GeneratedInjector;
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardActivity_GeneratedInjector;
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardBaseActivity_GeneratedInjector;
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardGainedActivity_GeneratedInjector;
import com.zenlalin.core_pulgin.plugins.reward.presentation.fragment.EarnCoinFragment_GeneratedInjector;
import com.ixrovel.customthemelib.themepreferences.changetheme.ChangeAppTheme_GeneratedInjector;
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity_GeneratedInjector;
import com.ixrovel.music.selected.SelectPhotoFragment_GeneratedInjector;
import com.ixrovel.music.selected.SelectVideoFragment_GeneratedInjector;
import com.ixrovel.music.selected.SelectedVideoActivity_GeneratedInjector;
import com.ixrovel.music.videoplayer.PrivateVideoActivity_GeneratedInjector;

import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

public final class AppBaseApplication_HiltComponents {
  @dagger.Module
  @DisableInstallInCheck
  interface ServiceCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  interface ActivityRetainedCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  interface ActivityCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  interface ViewModelCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  interface ViewCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  interface FragmentCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  interface ViewWithFragmentCBuilderModule {
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceComponentBuilder takes the service instance before build() is called.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Each listed injector interface adds a member-injection method for one activity type, so only
   * those eight activities can be field-injected here; the remaining entry points give out view
   * model factories and the builders for fragment and view subcomponents.
   */
  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements ReferralActivity_GeneratedInjector,
      RewardActivity_GeneratedInjector,
      RewardBaseActivity_GeneratedInjector,
      RewardGainedActivity_GeneratedInjector,
      ChangeAppTheme_GeneratedInjector,
      PlayerThemeActivity_GeneratedInjector,
      SelectedVideoActivity_GeneratedInjector,
      PrivateVideoActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * ActivityComponentBuilder takes the activity instance before build() is called.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One instance per view model; HiltViewModelFactory reads the map of view model factories
   * through ViewModelFactoriesEntryPoint.
   */
  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Scoped to one view whose context is an activity, so it reaches activity bindings but not
   * fragment bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Only the three listed fragment types get injection methods; a fragment not in this list cannot
   * be field-injected through this component.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements EarnCoinFragment_GeneratedInjector,
      SelectPhotoFragment_GeneratedInjector,
      SelectVideoFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Singleton
  @Component
  public abstract static class SingletonC implements AppBaseApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
