/*
 * Sets up the app's dependency-injection tree. One root component sits at the top, with Dagger
 * subcomponents below it for activity-retained, activity, view model, fragment, view and service
 * lifetimes. A parent reaches each child through a small module that lists the child under
 * subcomponents and binds the child's builder to the matching Hilt builder interface. An entry
 * point on the parent then hands that builder out. Bindings flow downward, so anything installed
 * in a parent, such as NetworkModule in the root, is visible in every descendant, while a child's
 * scoped objects live only as long as that child instance. View model wiring is split between key
 * modules in ActivityRetainedC and binds modules in ViewModelC, and both lists name the same view
 * models.
 */
package com.pelrinia.abudhabimasters.app;

import com.pelrinia.abudhabimasters.MainActivity_GeneratedInjector;
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel.UAEMergeViewModel_HiltModules;
import com.pelrinia.abudhabimasters.authentication.signin.viewmodel.SignInViewModel_HiltModules;
import com.pelrinia.abudhabimasters.authentication.signup.viewmodel.SignupViewModel_HiltModules;
import com.pelrinia.abudhabimasters.authentication.viewmodel.ForgotPasswordViewModel_HiltModules;
import com.pelrinia.abudhabimasters.authentication.viewmodel.LoginViewModel_HiltModules;
import com.pelrinia.abudhabimasters.authentication.viewmodel.ResetPasswordViewModel_HiltModules;
import com.pelrinia.abudhabimasters.authentication.viewmodel.VerifyOtpViewModel_HiltModules;
import com.pelrinia.abudhabimasters.common.network.NetworkModule;
import com.pelrinia.abudhabimasters.common.viewmodel.OtpVerificationViewModel_HiltModules;
import com.pelrinia.abudhabimasters.fitbit.viewmodel.FitbitViewModel_HiltModules;
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerViewModel_HiltModules;
import com.pelrinia.abudhabimasters.screens.menu_screen.TermsAndConditionViewModel_HiltModules;
import com.pelrinia.abudhabimasters.screens.menu_screen.emergency.AllVenuesViewModel_HiltModules;
import com.pelrinia.abudhabimasters.screens.splash.SplashViewModel_HiltModules;
import com.pelrinia.abudhabimasters.strava.api.StravaViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.ChallengeDetailViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.ChallengeViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.ChangePasswordViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.DashboardViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.DeleteViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.EditProfileViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.FaqViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.HomeViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.LanguageViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.LogoutViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.NotificationViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.ShowOnLeaderViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.SportDetailViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.SportsViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.VenueDetailViewModel_HiltModules;
import com.pelrinia.abudhabimasters.viewmodel.VenueViewModel_HiltModules;
import com.pelrinia.abudhabimasters.whoop.api.WhoopViewModel_HiltModules;

import dagger.Binds;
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
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Nests every component and builder module by lifetime, with the root SingletonC declared last;
 * each component names its children only through the builder modules it installs.
 */
public final class MyApplication_HiltComponents {
  /**
   * Private because the class is only a holder for static nested types and is never instantiated.
   */
  private MyApplication_HiltComponents() {
  }

  /**
   * Installed in SingletonC, so listing ActivityRetainedC under subcomponents makes it a direct
   * child of the root component.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Binds the concrete Dagger builder to Hilt's generic builder type, which is what the root
     * returns through the ActivityRetainedComponentBuilderEntryPoint it implements; without this
     * binding that entry point would have nothing to supply.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making ActivityC its child, so activity components are built
   * beneath a retained component and can see its bindings.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Backs the ActivityComponentBuilderEntryPoint that ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityC, so FragmentC sees activity-scoped bindings as well as those of every
   * ancestor.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Backs the FragmentComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so a view component built here can reach fragment bindings, unlike
   * ViewC, which hangs directly off ActivityC.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Backs the ViewWithFragmentComponentBuilderEntryPoint that FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC alongside FragmentCBuilderModule, which makes ViewC a sibling of
   * FragmentC rather than its child.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Backs the ViewComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so view model components are children of
   * the retained component and cannot see activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Supplies the builder from which a ViewModelC is created beneath the retained component.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components are children of the root and share no bindings
   * with the activity branch.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Backs the ServiceComponentBuilderEntryPoint that SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. FragmentEntryPoint lets a fragment obtain its default view model factory
   * from this component. The builder entry point lets views attached to a fragment build
   * ViewWithFragmentC.
   */
  @Subcomponent(
      modules = MyApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules, so a view built from it gets activity and higher bindings
   * but nothing fragment-scoped.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          VerifyOtpViewModel_HiltModules.BindsModule.class,
          AllVenuesViewModel_HiltModules.BindsModule.class,
          ChallengeDetailViewModel_HiltModules.BindsModule.class,
          ChallengeViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          ConnectFitnessTrackerViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          DeleteViewModel_HiltModules.BindsModule.class,
          EditProfileViewModel_HiltModules.BindsModule.class,
          FaqViewModel_HiltModules.BindsModule.class,
          FitbitViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LanguageViewModel_HiltModules.BindsModule.class,
          LogoutViewModel_HiltModules.BindsModule.class,
          NotificationViewModel_HiltModules.BindsModule.class,
          OtpVerificationViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          ShowOnLeaderViewModel_HiltModules.BindsModule.class,
          SignInViewModel_HiltModules.BindsModule.class,
          SignupViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          SportDetailViewModel_HiltModules.BindsModule.class,
          SportsViewModel_HiltModules.BindsModule.class,
          StravaViewModel_HiltModules.BindsModule.class,
          UAEMergeViewModel_HiltModules.BindsModule.class,
          VenueDetailViewModel_HiltModules.BindsModule.class,
          TermsAndConditionViewModel_HiltModules.BindsModule.class,
          VenueViewModel_HiltModules.BindsModule.class,
          WhoopViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * MainActivity_GeneratedInjector gives members injection into MainActivity. The other entry
   * points expose the activity's default view model factory and the builders for FragmentC and
   * ViewC, which the two builder modules listed here provide.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Parent of both ActivityC and ViewModelC. Besides the per-view-model KeyModules, it installs
   * the saved-state handle and lifecycle modules, so those bindings are visible to every view
   * model component built under it. Its entry points expose the ActivityC builder and the retained
   * lifecycle.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          VerifyOtpViewModel_HiltModules.KeyModule.class,
          AllVenuesViewModel_HiltModules.KeyModule.class,
          ChallengeDetailViewModel_HiltModules.KeyModule.class,
          ChallengeViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          ConnectFitnessTrackerViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          DeleteViewModel_HiltModules.KeyModule.class,
          EditProfileViewModel_HiltModules.KeyModule.class,
          FaqViewModel_HiltModules.KeyModule.class,
          FitbitViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LanguageViewModel_HiltModules.KeyModule.class,
          LogoutViewModel_HiltModules.KeyModule.class,
          NotificationViewModel_HiltModules.KeyModule.class,
          OtpVerificationViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          ShowOnLeaderViewModel_HiltModules.KeyModule.class,
          SignInViewModel_HiltModules.KeyModule.class,
          SignupViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          SportDetailViewModel_HiltModules.KeyModule.class,
          SportsViewModel_HiltModules.KeyModule.class,
          StravaViewModel_HiltModules.KeyModule.class,
          UAEMergeViewModel_HiltModules.KeyModule.class,
          VenueDetailViewModel_HiltModules.KeyModule.class,
          TermsAndConditionViewModel_HiltModules.KeyModule.class,
          VenueViewModel_HiltModules.KeyModule.class,
          WhoopViewModel_HiltModules.KeyModule.class,
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Dagger implements this builder, and ActivityRetainedCBuilderModule exposes it to the root as
    // ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root of the tree. It carries both the jakarta and the javax Singleton annotations because
   * Dagger treats them as distinct scopes, so bindings scoped with either one can live here.
   * NetworkModule and ApplicationContextModule are installed at this level, which makes their
   * bindings reachable from every subcomponent. MyApplication_GeneratedInjector performs members
   * injection into the application class, and the builder entry points let the activity-retained
   * and service branches be created from here.
   */
  @Component(
      modules = {
          MyApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MyApplication_HiltComponents.ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          NetworkModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent, GeneratedComponent {
  }
}
