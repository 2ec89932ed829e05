/*
 * Builds and hands out the app's object graph by hand. AppComponent creates app-wide objects: the
 * HTTP client, CloudApi, the Room-style database and its DAOs, and the repositories that sit on
 * them. It passes itself down a chain of child components: retained-activity, view-model,
 * activity, fragment and service. Each SwitchingProvider maps an integer id to one factory method.
 * Sharing comes only from wrapping such a provider in DoubleCheck or SingleCheck, so whether a
 * dependency is shared or rebuilt depends on which field a factory reads. The navigation object
 * cached in ActivityRetainedComponent is handed to the root activity, most view models and all but
 * one fragment.
 */
package app.inject;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import api.CloudApi;

import app.di.ContextProvider;

import app.auth.di.AuthRepository;

import broadcast.BroadcastRepository;

import builders.ViewBuilder;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dalnera.ContextHolder;
import common.NavigationStateHolder;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import games.my.cloud.ThisApp;
import games.my.cloud.feature_auth.AuthFragment;
import games.my.cloud.feature_auth.AuthViewModel;
import games.my.cloud.feature_auth.tv.AuthTVFragment;
import games.my.cloud.feature_auth.tv.AuthTVViewModel;
import games.my.cloud.feature_feedback.eval.EvaluateFragment;
import games.my.cloud.feature_feedback.eval.EvaluateViewModel;
import games.my.cloud.feature_feedback.other.FeedbackOtherFragment;
import games.my.cloud.feature_feedback.other.OtherViewModel;
import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_feedback.reason.ReasonViewModel;
import games.my.cloud.feature_feedback.success.FeedbackSuccessFragment;
import games.my.cloud.feature_feedback.success.SuccessViewModel;
import games.my.cloud.feature_game_open.game_card.GameCardFragment;
import games.my.cloud.feature_game_open.game_card.GameCardViewModel;
import games.my.cloud.feature_game_open.launchers.GameLaunchersFragment;
import games.my.cloud.feature_game_open.launchers.GameLaunchersViewModel;
import games.my.cloud.feature_game_open.only_mail.CyleRoFragment;
import games.my.cloud.feature_game_open.only_mail.CyleRoTVFragment;
import games.my.cloud.feature_game_open.only_mail.CyleRoViewModel;
import games.my.cloud.feature_game_open.bradero.BraderoFragment;
import games.my.cloud.feature_game_open.bradero.BraderoTVFragment;
import games.my.cloud.feature_game_open.bradero.BraderoTVViewModel;
import games.my.cloud.feature_game_open.bradero.BraderoViewModel;
import games.my.cloud.feature_game_open.popup.PopUpFragment;
import games.my.cloud.feature_game_open.queue.CancelQueueService;
import games.my.cloud.feature_game_open.queue.GameQueueFragment;
import games.my.cloud.feature_game_open.queue.GameQueueViewModel;
import games.my.cloud.feature_game_open.queue.GameQueueWorker;
import games.my.cloud.feature_game_open.queue.GameReadyWorker;
import games.my.cloud.feature_game_open.reward.RewardAskFragment;
import games.my.cloud.feature_game_open.reward.RewardFailFragment;
import games.my.cloud.feature_game_open.reward.RewardLoadFragment;
import games.my.cloud.feature_game_open.reward.RewardNoAccessFragment;
import games.my.cloud.feature_game_open.reward.RewardSharedViewModel;
import games.my.cloud.feature_game_open.reward.RewardSuccessFragment;
import games.my.cloud.feature_library.LibraryFragment;
import games.my.cloud.feature_library.LibraryViewModel;
import games.my.cloud.feature_library.category.LibraryCategoryFragment;
import games.my.cloud.feature_library.category.LibraryCategoryViewModel;
import games.my.cloud.feature_library.inapp.DiscountFragment;
import games.my.cloud.feature_library.quality.LibraryQualityFragment;
import games.my.cloud.feature_library.quality.LibraryQualityViewModel;
import games.my.cloud.feature_library.update.LibraryUpdateFragment;
import games.my.cloud.feature_library.update.LibraryUpdateTVFragment;
import games.my.cloud.feature_library.update.LibraryUpdateViewModel;
import games.my.cloud.feature_onboarding.OnboardingFragment;
import games.my.cloud.feature_onboarding.OnboardingViewModel;
import games.my.cloud.feature_onboarding.tv.OnboardingTVFragment;
import games.my.cloud.feature_onboarding.tv.OnboardingTVViewModel;
import games.my.cloud.feature_plan_cancel.main.DaldaNoMainFragment;
import games.my.cloud.feature_plan_cancel.main.DaldaNoMainViewModel;
import games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalFragment;
import games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalViewModel;
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyViewModel;
import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherFragment;
import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherViewModel;
import games.my.cloud.feature_register.RegisterFragment;
import games.my.cloud.feature_register.RegisterTVFragment;
import games.my.cloud.feature_register.RegisterViewModel;
import games.my.cloud.feature_search.FilterFragment;
import games.my.cloud.feature_search.FilterViewModel;
import games.my.cloud.feature_splash.SplashFragment;
import games.my.cloud.feature_splash.SplashViewModel;
import games.my.cloud.feature_tariff.back_to_hour.BackToHourFragment;
import games.my.cloud.feature_tariff.back_to_hour.BackViewModel;
import games.my.cloud.feature_tariff.buy.TariffBuyFragment;
import games.my.cloud.feature_tariff.buy.TariffBuyViewModel;
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebFragment;
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebViewModel;
import games.my.cloud.feature_tariff.current.TariffCurrentFragment;
import games.my.cloud.feature_tariff.current.TariffCurrentViewModel;
import games.my.cloud.feature_tariff.device_warning.DeviceWarningFragment;
import games.my.cloud.feature_tariff.device_warning.DeviceWarningViewModel;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.cloud.feature_tariff.picker.TariffPickerViewModel;
import games.my.cloud.feature_tariff.tv.TariffTVFragment;
import games.my.cloud.feature_tariff.tv.TariffTVViewModel;
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;
import games.my.cloud.feature_tariff.type_picker.TypeViewModel;
import games.my.cloud.dalnera.RootActivity;
import games.my.cloud.dalnera.RootViewModel;
import games.my.cloud.localdata.db.CloudDatabase;
import games.my.cloud.localdata.db.dao.CardsDao;
import games.my.cloud.localdata.db.dao.GamesDao;
import games.my.cloud.localdata.db.dao.TariffPlansDao;
import games.my.cloud.localdata.db.dao.UsersDao;
import games.my.cloud.remotedata.data_set.BroadcastRemoteDataSetImpl;
import games.my.cloud.repositories.auth.AuthRepositoryImpl;
import games.my.cloud.repositories.broadcast.BroadcastRepositoryImpl;
import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl;
import games.my.cloud.repositories.game_sessions.GameSessionsRepositoryImpl;
import games.my.cloud.repositories.games.GamesRepositoryImpl;
import games.my.cloud.repositories.intents.IntentRepositoryImpl;
import games.my.cloud.repositories.launchers.LaunchersRepositoryImpl;
import games.my.cloud.repositories.payments.PaymentsRepositoryImpl;
import games.my.cloud.repositories.promocode.PromoCodeRepositoryImpl;
import games.my.cloud.repositories.reward.CheckEventRepoImpl;
import games.my.cloud.repositories.tariff.TariffCancelRepositoryImpl;
import games.my.cloud.repositories.tariff.TariffRepositoryImpl;
import games.my.cloud.repositories.user.UserRepositoryImpl;
import games.my.games.feature_settings.help.HelpFragment;
import games.my.games.feature_settings.help.HelpViewModel;
import games.my.games.feature_settings.logout.LogoutDialogFragment;
import games.my.games.feature_settings.logout.LogoutTVFragment;
import games.my.games.feature_settings.logout.LogoutViewModel;
import games.my.games.feature_settings.main.SettingsMainFragment;
import games.my.games.feature_settings.main.SettingsMainViewModel;
import games.my.games.feature_settings.notifications.NotificationsSettingsFragment;
import games.my.games.feature_settings.notifications.NotificationsSettingsViewModel;
import games.my.games.feature_settings.payment_picker.PaymentPickerFragment;
import games.my.games.feature_settings.payment_picker.PaymentPickerViewModel;
import games.my.games.feature_settings.payments.SettingsPaymentsDetailsFragment;
import games.my.games.feature_settings.payments.SettingsPaymentsDetailsViewModel;
import games.my.games.feature_settings.payments.SettingsPaymentsFragment;
import games.my.games.feature_settings.payments.SettingsPaymentsViewModel;
import games.my.games.feature_settings.profile.ProfileFragment;
import games.my.games.feature_settings.profile.ProfileViewModel;
import games.my.games.feature_settings.promocode.PromoCodeFragment;
import games.my.games.feature_settings.promocode.PromoCodeViewModel;
import games.my.games.feature_settings.sessions.SettingsSessionsFragment;
import games.my.games.feature_settings.sessions.SettingsSessionsViewModel;

import app.net.HttpClientProvider;

import intents.IntentRepository;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import di.providers.CloudApiProvider;
import di.providers.CloudDatabaseProvider;

import app.ui.NavigationController;

import okhttp3.OkHttpClient;

import onboarding.OnboardingLocalSource;
import onboarding.OnboardingRepository;
import onboarding.OnboardingStateSource;

import app.repo.PaymentRepository;

import app.storage.prefs.AuthPrefs;
import app.storage.prefs.AuthStorage;
import app.storage.prefs.IntentPrefs;
import app.storage.prefs.IntentStorage;
import app.storage.prefs.OnboardingFlagPrefs;
import app.storage.prefs.OnboardingPrefs;
import app.storage.prefs.OnboardingStorage;
import app.storage.prefs.QueuePrefs;
import app.storage.prefs.ReviewPrefs;
import app.storage.prefs.ScreenStatPrefs;
import app.storage.prefs.SettingsPrefs;
import app.storage.prefs.SettingsStorage;

import cloud.ixsavo.CloudEventsSource;
import cloud.ixsavo.CloudPromoSource;
import cloud.ixsavo.CloudSource;

import review.ReviewManager;

import settings.SettingsRepository;
import settings.SettingsRepositoryImpl;

import stats.StatRepo;
import stats.StatRepoImpl;

import tariff.TariffRepository;

import work.AppWorkerFactory;
import work.WorkerCreator;

/**
 * Root of the graph and owner of every app-scoped provider field. The constructor runs
 * initialize(), so a component is ready once new returns. The raw Provider locals used there are
 * assigned to typed fields, which is why unchecked warnings are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public final class AppComponent
    extends AppComponentBase {
  /**
   * Back-reference handed to every SwitchingProvider and child builder, so their factories can
   * read this component's cached fields when get() is called.
   */
  public final AppComponent self = this;

  /**
   * The only constructor input; every factory that needs a Context passes it through
   * ContextProvider.provideContext. That includes the database, all prefs classes, Resources and
   * the worker context holders.
   */
  public final ContextHolder appModule;

  /**
   * Cached constant string from id 3; it is the first argument given to
   * HttpClientProvider.buildClient.
   */
  public Provider<String> buildVersionProvider;

  /**
   * Cached constant string from id 4; it is the second argument to HttpClientProvider.buildClient.
   */
  public Provider<String> versionNameProvider;

  /**
   * Cached device release string from id 5; it is the third argument to
   * HttpClientProvider.buildClient. Because it is cached, the value is read once per component.
   */
  public Provider<String> osVersionProvider;

  /**
   * Caches the one OkHttpClient built by id 2; createCloudApi is its only reader in this file.
   */
  public Provider<OkHttpClient> tokenProvider;

  /**
   * Caches the one CloudApi built by id 1. Every repository, data source and view model in this
   * file that talks to the network receives this same instance.
   */
  public Provider<CloudApi> httpClientProvider;

  /**
   * Caches the one CloudDatabase built by id 7; all four DAO getters read it, so every DAO comes
   * from a single database instance.
   */
  public Provider<CloudDatabase> databaseProvider;

  /**
   * Cached GamesDao from id 6, read by createGamesRepository and createLaunchersRepository.
   */
  public Provider<GamesDao> gamesDaoProvider;

  /**
   * Bare id 9 provider: each get() builds a new AuthPrefs with nothing shared.
   */
  public Provider<AuthPrefs> sessionStoreProvider;

  /**
   * The same id 9 provider wrapped in DoubleCheck and typed as AuthStorage. The AuthRepositoryImpl
   * from id 8 receives this single shared AuthPrefs.
   */
  public Provider<AuthStorage> sessionStoreFactoryProvider;

  /**
   * Bare id 8 provider: each get() builds a new AuthRepositoryImpl with its own calls into the
   * cached CloudApi and AuthPrefs.
   */
  public Provider<AuthRepositoryImpl> authRepositoryProvider;

  /**
   * Cached id 8: the one AuthRepositoryImpl, typed AuthRepository. Nearly every repository, view
   * model and the root activity reads this field.
   */
  public Provider<AuthRepository> networkInfoProvider;

  /**
   * SingleCheck-wrapped id 0 supplying the WorkerCreator for GameQueueWorker; injectApp puts it in
   * the worker factory map under that worker's class name.
   */
  public Provider<Object> queueWorkerProvider;

  /**
   * SingleCheck-wrapped id 10 supplying the WorkerCreator for GameReadyWorker; injectApp registers
   * it next to the queue worker's creator.
   */
  public Provider<Object> readyWorkerProvider;

  /**
   * Cached UsersDao from id 12; createUserRepository reads it, so every UserRepositoryImpl shares
   * one DAO.
   */
  public Provider<UsersDao> usersDaoProvider;

  /**
   * Bare id 13 provider, one new IntentPrefs per get(). It is also the delegate that
   * fragmentFactoryProvider wraps.
   */
  public Provider<IntentPrefs> intentPrefsProvider;

  /**
   * SingleCheck over intentPrefsProvider, typed IntentStorage; the IntentRepositoryImpl from id 11
   * receives the IntentPrefs it caches.
   */
  public Provider<IntentStorage> fragmentFactoryProvider;

  /**
   * Bare id 11 provider: each get() builds a new IntentRepositoryImpl, including a new
   * UserRepositoryImpl inside it.
   */
  public Provider<IntentRepositoryImpl> intentRepositoryProvider;

  /**
   * Cached IntentRepositoryImpl typed IntentRepository, shared by the root activity and several
   * view models. Among them are the auth, game card, library, logout, register, tariff buy and
   * tariff picker screens.
   */
  public Provider<IntentRepository> userSessionProvider;

  /**
   * Cached TariffPlansDao from id 15; only the TariffRepositoryImpl factory reads it here.
   */
  public Provider<TariffPlansDao> tariffPlansDaoProvider;

  /**
   * Bare id 14 provider: each get() builds a new TariffRepositoryImpl.
   */
  public Provider<TariffRepositoryImpl> tariffRepositoryProvider;

  /**
   * Cached TariffRepositoryImpl typed TariffRepository. It is shared by the library, filter,
   * settings, splash and tariff view models that take a TariffRepository.
   */
  public Provider<TariffRepository> settingsProvider;

  /**
   * Cached Resources of the application context; every view model that takes Resources gets this
   * one object.
   */
  public Provider<Resources> resourcesProvider;

  /**
   * Bare id 17 provider: each get() builds a new BroadcastRepositoryImpl with its own remote data
   * set.
   */
  public Provider<BroadcastRepositoryImpl> broadcastRepositoryProvider;

  /**
   * Cached BroadcastRepository; in this file LibraryViewModel is the only reader.
   */
  public Provider<BroadcastRepository> broadcastStoreProvider;

  /**
   * Cached CardsDao from id 18; read when the view-model component builds a
   * PaymentsRepositoryImpl.
   */
  public Provider<CardsDao> cardsDaoProvider;

  /**
   * Bare id 19 provider: each get() builds a new StatRepoImpl over new ScreenStatPrefs.
   */
  public Provider<StatRepoImpl> cloudStoreProvider;

  /**
   * Cached StatRepo handed to RootViewModel.
   */
  public Provider<StatRepo> cloudStoreFactoryProvider;

  /**
   * Stores the context holder and wires the providers. initialize() calls no get(), so
   * constructing the component opens no database and builds no HTTP client; that work waits for
   * the first request.
   */
  public AppComponent(ContextHolder appModule) {

    this.appModule = appModule;


    initialize();

  }

  // Cached providers are wrapped once so every caller shares one instance.
  private void initialize() {
    // Trace of the HTTP chain: the first httpClientProvider.get() runs id 1, which asks
    // tokenProvider for id 2, which reads ids 3, 4 and 5 in turn. All five results are then
    // cached, so later calls build none of them again.
    Provider versionCode = new SwitchingProvider<>(self, 3);
    // A freshly made SwitchingProvider is never a DoubleCheck, so this wrap always happens
    // here. The instanceof check only matters if the right-hand side is ever changed to a provider
    // that already caches. Without the wrap, every get() would rebuild the value and callers would
    // stop sharing one instance.
    this.buildVersionProvider = DoubleCheck.provider(versionCode);
    // Wrapped like the version code; its value is fixed, so caching only saves repeated calls.
    Provider versionName = new SwitchingProvider<>(self, 4);
    this.versionNameProvider = DoubleCheck.provider(versionName);
    // Cached so Build.VERSION.RELEASE is read once rather than on every client build.
    Provider osVersion = new SwitchingProvider<>(self, 5);
    this.osVersionProvider = DoubleCheck.provider(osVersion);
    // Id 2 is the OkHttpClient and goes into tokenProvider, while id 1 below is the CloudApi and
    // goes into httpClientProvider. When changing a dependency, trace it by id, not by field name.
    Provider apiBuilder = new SwitchingProvider<>(self, 2);
    this.tokenProvider = DoubleCheck.provider(apiBuilder);
    // Wrapping here is what makes every reader of httpClientProvider share one CloudApi and,
    // through it, one OkHttpClient.
    Provider cloudApi = new SwitchingProvider<>(self, 1);
    this.httpClientProvider = DoubleCheck.provider(cloudApi);
    // The database must be cached, since each of the four DAO getters asks databaseProvider for
    // it. Without the wrap, each DAO request would open a new CloudDatabase through
    // CloudDatabaseProvider.
    Provider database = new SwitchingProvider<>(self, 7);
    this.databaseProvider = DoubleCheck.provider(database);
    // The DAO is cached too, so a DAO getter runs at most once even though several repositories
    // ask for it.
    Provider gamesDao = new SwitchingProvider<>(self, 6);
    this.gamesDaoProvider = DoubleCheck.provider(gamesDao);
    // One provider object is stored twice, bare and wrapped. sessionStoreProvider rebuilds
    // AuthPrefs on each get(), while sessionStoreFactoryProvider keeps one. Switching a factory
    // from one field to the other changes whether it shares.
    Provider authPrefs = new SwitchingProvider<>(self, 9);
    this.sessionStoreProvider = authPrefs;
    this.sessionStoreFactoryProvider = DoubleCheck.provider(authPrefs);
    // Same bare-plus-cached pairing for AuthRepositoryImpl. The first get() on the cached side
    // also builds the CloudApi chain and the shared AuthPrefs, because the factory reads both of
    // those cached fields.
    Provider authRepository = new SwitchingProvider<>(self, 8);
    this.authRepositoryProvider = authRepository;
    this.networkInfoProvider = DoubleCheck.provider(authRepository);
    // These two bindings are held through SingleCheck.provider rather than the DoubleCheck
    // wrapper used above. The value they supply is a WorkerCreator, and each create() call on it
    // builds a brand-new worker.
    this.queueWorkerProvider = SingleCheck.provider(new SwitchingProvider<>(self, 0));
    // The WorkerCreator holds no state but its component reference, so caching it shares nothing
    // between jobs. Each create() call still builds a new worker and a new games repository.
    this.readyWorkerProvider = SingleCheck.provider(new SwitchingProvider<>(self, 10));
    // UsersDao follows the database: its getter asks the cached databaseProvider, so it reuses the
    // CloudDatabase opened for any earlier DAO.
    Provider usersDao = new SwitchingProvider<>(self, 12);
    this.usersDaoProvider = DoubleCheck.provider(usersDao);
    // This field must be set before the next statement wraps it. Wrapping reads the field's
    // current value, so reversing the two lines would wrap null.
    this.intentPrefsProvider = new SwitchingProvider<>(self, 13);
    // The raw cast lets an IntentPrefs provider stand as Provider<IntentStorage>. SingleCheck
    // caches the first value but takes no lock, so two threads asking at the same moment could
    // each build an IntentPrefs.
    this.fragmentFactoryProvider = SingleCheck.provider((Provider) intentPrefsProvider);
    // IntentRepositoryImpl needs the cached AuthRepository, a new UserRepositoryImpl and the
    // SingleCheck IntentPrefs. All are read lazily, so they need only be assigned before the first
    // get(), not before this line.
    Provider intentRepository = new SwitchingProvider<>(self, 11);
    this.intentRepositoryProvider = intentRepository;
    this.userSessionProvider = DoubleCheck.provider(intentRepository);
    // TariffPlansDao is wrapped before the tariff repository, whose factory reads
    // tariffPlansDaoProvider when it runs.
    Provider tariffPlansDao = new SwitchingProvider<>(self, 15);
    this.tariffPlansDaoProvider = DoubleCheck.provider(tariffPlansDao);
    // Cached as settingsProvider; the bare field rebuilds a TariffRepositoryImpl on each get(),
    // along with nothing else fresh, since all its inputs are cached.
    Provider tariffRepository = new SwitchingProvider<>(self, 14);
    this.tariffRepositoryProvider = tariffRepository;
    this.settingsProvider = DoubleCheck.provider(tariffRepository);
    // Resources come from the application context, so they are the same object for every activity
    // and view model.
    Provider resources = new SwitchingProvider<>(self, 16);
    this.resourcesProvider = DoubleCheck.provider(resources);
    // BroadcastRepositoryImpl wraps a new BroadcastRemoteDataSetImpl, so caching this provider
    // also keeps that data set single.
    Provider broadcastRepository = new SwitchingProvider<>(self, 17);
    this.broadcastRepositoryProvider = broadcastRepository;
    this.broadcastStoreProvider = DoubleCheck.provider(broadcastRepository);
    // CardsDao comes from the same cached database as the other DAOs.
    Provider cardsDao = new SwitchingProvider<>(self, 18);
    this.cardsDaoProvider = DoubleCheck.provider(cardsDao);
    // The stat repository is the last app-scoped binding; its factory needs only the context
    // holder.
    Provider statRepository = new SwitchingProvider<>(self, 19);
    this.cloudStoreProvider = statRepository;
    this.cloudStoreFactoryProvider = DoubleCheck.provider(statRepository);
  }

  /**
   * Builds a new FeedbackRepositoryImpl on every call around the shared AuthRepository and
   * CloudApi. EvaluateViewModel, ReasonViewModel and RootActivity each get their own instance.
   */
  public static FeedbackRepositoryImpl createFeedbackRepository(AppComponent appComponentImpl) {
    return new FeedbackRepositoryImpl(
      appComponentImpl.networkInfoProvider.get(), 
      appComponentImpl.httpClientProvider.get());
  }

  /**
   * Builds a new LaunchersRepositoryImpl per call from the shared CloudApi, GamesDao and
   * AuthRepository. It is used by the game card and game launchers view models.
   */
  public static LaunchersRepositoryImpl createLaunchersRepository(AppComponent appComponentImpl) {
    return new LaunchersRepositoryImpl(
        appComponentImpl.httpClientProvider.get(),
      appComponentImpl.gamesDaoProvider.get(),
      appComponentImpl.networkInfoProvider.get());
  }

  /**
   * Builds a new UserRepositoryImpl per call. httpClientProvider.get() runs twice, but both return
   * the cached CloudApi, so the repository and its new CloudPromoSource use one client. Only the
   * cached inputs are shared between callers.
   */
  public static UserRepositoryImpl createUserRepository(AppComponent appComponentImpl) {
    return new UserRepositoryImpl(
        appComponentImpl.usersDaoProvider.get(),
      appComponentImpl.httpClientProvider.get(),
      appComponentImpl.networkInfoProvider.get(),
      new CloudPromoSource(appComponentImpl.httpClientProvider.get()));
  }

  /**
   * Each build() through this builder makes a new ActivityRetainedComponent, and with it a new
   * navigation cache. Navigation is therefore shared only inside one retained component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return () -> new ActivityRetainedComponent(self);
  }

  /**
   * A new builder per call; the service it is later given is passed to ServiceComponent, which
   * does not keep it.
   */
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(self);
  }

  /**
   * Contributes no flags: the set is always empty.
   */
  @Override
  public Set<Boolean> getFlags() {
    return ImmutableSet.of();
  }

  /**
   * The keys are the two workers' fully qualified class names, matching their imports. If either
   * class is renamed or moved, its key string stays behind unless edited by hand. ImmutableMap.of
   * would throw if both keys were the same.
   */
  @Override
  public void injectApp(ThisApp thisApp) {
    ImmutableMap map = ImmutableMap.of("games.my.cloud.feature_game_open.queue.GameQueueWorker", queueWorkerProvider,
        "games.my.cloud.feature_game_open.queue.GameReadyWorker", readyWorkerProvider);
    // Each injectApp call builds a new map and AppWorkerFactory and assigns it to the app's field;
    // the map values are the cached SingleCheck providers.
    thisApp.workerFactory = new AppWorkerFactory(map);
  }

  /**
   * A new view builder per call, holding only this component.
   */
  @Override
  public ViewBuilder viewComponentBuilder() {
    return new ViewComponentBuilder(self);
  }

  /**
   * Instance method, unlike the static factories above. It returns a new GamesRepositoryImpl each
   * time, over the shared CloudApi, GamesDao and AuthRepository plus a new QueuePrefs. Workers,
   * the cancel service and many view models each get their own repository object.
   */
  public final GamesRepositoryImpl createGamesRepository() {
    return new GamesRepositoryImpl(
        httpClientProvider.get(),
      gamesDaoProvider.get(),
      networkInfoProvider.get(),
        new QueuePrefs(ContextProvider.provideContext(appModule)));
  }

  /**
   * One class serves all twenty app-level bindings: the id fixed at construction picks the
   * factory. An unwrapped instance rebuilds its value on every get(), so sharing depends entirely
   * on the DoubleCheck or SingleCheck wrappers in initialize().
   */
  @SuppressWarnings("unchecked")
  public static final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Factories read the component's cached fields through this reference at get() time, not at
     * construction.
     */
    public final AppComponent appComponentImpl;

    /**
     * Valid ids are 0 through 19; each is used exactly once in initialize().
     */
    public final int id;

    public SwitchingProvider(AppComponent appComponentImpl, int id) {
      this.appComponentImpl = appComponentImpl;
      this.id = id;
    }

    @Override
    public T get() {
      // Example: the provider built as new SwitchingProvider<>(self, 7) runs getCloudDatabase. An
      // id of 20 would throw AssertionError(20). The (T) cast is unchecked, so a provider whose id
      // does not fit its field type would fail later with ClassCastException where the value is
      // used.
      switch (id) {
        case 0:
        return (T) createGameQueueWorkerCreator();

        case 1:
        return (T) createCloudApi();

        case 2:
        return (T) createApiBuilder();

        case 3:
        return (T) getVersionCode();

        case 4:
        return (T) getVersionName();

        case 5:
        return (T) getOSVersion();

        case 6: // games.my.cloud.localdata.db.dao.GamesDao
        return (T) getGamesDao();

        case 7: // games.my.cloud.localdata.db.CloudDatabase
        return (T) getCloudDatabase();

        case 8: // games.my.cloud.repositories.auth.AuthRepositoryImpl
        return (T) getAuthRepositoryImpl();

        case 9:
        return (T) getAuthPrefs();

        case 10:
        return (T) createGameReadyWorkerCreator();

        case 11: // games.my.cloud.repositories.intents.IntentRepositoryImpl
        return (T) getIntentRepositoryImpl();

        case 12: // games.my.cloud.localdata.db.dao.UsersDao
        return (T) getUsersDao();

        case 13:
        return (T) getIntentPrefs();

        case 14: // games.my.cloud.repositories.tariff.TariffRepositoryImpl
        return (T) getTariffRepositoryImpl();

        case 15: // games.my.cloud.localdata.db.dao.TariffPlansDao
        return (T) getTariffPlansDao();

        case 16: // android.content.res.Resources
        return (T) getResources();

        case 17: // games.my.cloud.repositories.broadcast.BroadcastRepositoryImpl
        return (T) getBroadcastRepositoryImpl();

        case 18: // games.my.cloud.localdata.db.dao.CardsDao
        return (T) getCardsDao();

        case 19:
        return (T) getStatRepoImpl();

        default: throw new AssertionError(id);
      }
    }

    /**
     * Returns a WorkerCreator whose create() builds a new GameQueueWorker per call. The games
     * repository and context holder are set before the worker is returned, so they are in place
     * before anyone can run it. The holder wraps the app context, not the context argument.
     */
    private Object createGameQueueWorkerCreator() {
      return new WorkerCreator() {
        @Override
        public ListenableWorker create(Context context, WorkerParameters parameters) {
          AppComponent component = SwitchingProvider.this.appComponentImpl;
          GameQueueWorker worker = new GameQueueWorker(context, parameters);
          worker.gamesRepository = component.createGamesRepository();
          worker.contextHolder = new ContextHolder(ContextProvider.provideContext(component.appModule));
          return worker;
        }
      };
    }

    /**
     * Reads tokenProvider, the cached OkHttpClient, so CloudApi and anything else built on that
     * client share one connection setup.
     */
    private CloudApi createCloudApi() {
      return CloudApiProvider.provideCloudApi(appComponentImpl.tokenProvider.get());
    }

    /**
     * All three arguments are Strings read positionally: build version, version name, then OS
     * release. Swapping two would still compile and would silently change what the client
     * receives.
     */
    private OkHttpClient createApiBuilder() {
      return HttpClientProvider.buildClient(appComponentImpl.buildVersionProvider.get(), appComponentImpl.versionNameProvider.get(), appComponentImpl.osVersionProvider.get());
    }

    /**
     * Constant string, cached through buildVersionProvider and passed first to the client builder.
     */
    private String getVersionCode() {
      return "40";
    }

    /**
     * Constant string, cached through versionNameProvider and passed second to the client builder.
     */
    private String getVersionName() {
      return "1.35.40";
    }

    /**
     * Reads the device's release string; the result is cached, so the lookup happens once per
     * component.
     */
    private String getOSVersion() {
      String release = Build.VERSION.RELEASE.toString();
      Objects.requireNonNull(release, "Cannot return null from a non-@Nullable @Provides method");
      return release;
    }

    /**
     * Asks the shared database for its GamesDao. requireNonNull fails at once with a clear message
     * if the database returns null, rather than leaving a null to surface in some repository
     * later.
     */
    private GamesDao getGamesDao() {
      CloudDatabase database = appComponentImpl.databaseProvider.get();
      GamesDao dao = database.gamesDao();
      Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
      return dao;
    }

    /**
     * Runs once, because databaseProvider wraps it, and opens the database against the application
     * context held by appModule.
     */
    private CloudDatabase getCloudDatabase() {
      return CloudDatabaseProvider.provideCloudDatabase(ContextProvider.provideContext(appComponentImpl.appModule));
    }

    /**
     * Both inputs are cached: the shared CloudApi and the shared AuthPrefs from
     * sessionStoreFactoryProvider. Only the bare authRepositoryProvider would give a second
     * repository over the same two objects.
     */
    private AuthRepositoryImpl getAuthRepositoryImpl() {
      return new AuthRepositoryImpl(appComponentImpl.httpClientProvider.get(), appComponentImpl.sessionStoreFactoryProvider.get());
    }

    /**
     * Builds a new AuthPrefs on each call; sharing comes only from the DoubleCheck wrapper in
     * sessionStoreFactoryProvider.
     */
    private AuthPrefs getAuthPrefs() {
      Context context = ContextProvider.provideContext(appComponentImpl.appModule);
      return new AuthPrefs(context);
    }

    /**
     * Same shape as the queue worker's creator: a new GameReadyWorker per create(), given a fresh
     * games repository and an app-context holder before it is returned.
     */
    private Object createGameReadyWorkerCreator() {
      return new WorkerCreator() {
        @Override
        public ListenableWorker create(Context context, WorkerParameters parameters) {
          AppComponent component = SwitchingProvider.this.appComponentImpl;
          GameReadyWorker worker = new GameReadyWorker(context, parameters);
          worker.gamesRepository = component.createGamesRepository();
          worker.contextHolder = new ContextHolder(ContextProvider.provideContext(component.appModule));
          return worker;
        }
      };
    }

    /**
     * Mixes lifetimes: the AuthRepository and IntentPrefs are shared, while the UserRepositoryImpl
     * is built fresh. Since userSessionProvider caches the result, that user repository then lives
     * as long as this component.
     */
    private IntentRepositoryImpl getIntentRepositoryImpl() {
      return new IntentRepositoryImpl(appComponentImpl.networkInfoProvider.get(), AppComponent.createUserRepository(appComponentImpl), appComponentImpl.fragmentFactoryProvider.get());
    }

    /**
     * Same pattern as the GamesDao getter, for UsersDao: read from the shared database and fail
     * fast on null.
     */
    private UsersDao getUsersDao() {
      CloudDatabase database = appComponentImpl.databaseProvider.get();
      UsersDao dao = database.usersDao();
      Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
      return dao;
    }

    /**
     * A new IntentPrefs on each call; the SingleCheck in fragmentFactoryProvider is what makes one
     * shared.
     */
    private IntentPrefs getIntentPrefs() {
      Context context = ContextProvider.provideContext(appComponentImpl.appModule);
      return new IntentPrefs(context);
    }

    /**
     * The tariff repository gets the shared AuthRepository, CloudApi and TariffPlansDao, plus the
     * application context directly, not through a holder.
     */
    private TariffRepositoryImpl getTariffRepositoryImpl() {
      return new TariffRepositoryImpl(appComponentImpl.networkInfoProvider.get(), appComponentImpl.httpClientProvider.get(), appComponentImpl.tariffPlansDaoProvider.get(), ContextProvider.provideContext(appComponentImpl.appModule));
    }

    /**
     * Same fail-fast DAO lookup, for TariffPlansDao.
     */
    private TariffPlansDao getTariffPlansDao() {
      CloudDatabase database = appComponentImpl.databaseProvider.get();
      TariffPlansDao dao = database.tariffPlansDao();
      Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
      return dao;
    }

    /**
     * Taken from the application context and cached through resourcesProvider, so every consumer
     * shares it.
     */
    private Resources getResources() {
      return ContextProvider.provideContext(appComponentImpl.appModule).getResources();
    }

    /**
     * A new BroadcastRemoteDataSetImpl over the shared CloudApi goes inside each repository built
     * here; broadcastStoreProvider keeps just one.
     */
    private BroadcastRepositoryImpl getBroadcastRepositoryImpl() {
      return new BroadcastRepositoryImpl(new BroadcastRemoteDataSetImpl(appComponentImpl.httpClientProvider.get()), appComponentImpl.networkInfoProvider.get());
    }

    /**
     * Same fail-fast DAO lookup, for CardsDao.
     */
    private CardsDao getCardsDao() {
      CloudDatabase database = appComponentImpl.databaseProvider.get();
      CardsDao dao = database.cardsDao();
      Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
      return dao;
    }

    /**
     * Wraps a new ScreenStatPrefs on the application context; the cached cloudStoreFactoryProvider
     * keeps one such repository.
     */
    private StatRepoImpl getStatRepoImpl() {
      return new StatRepoImpl(new ScreenStatPrefs(ContextProvider.provideContext(appComponentImpl.appModule)));
    }
  }

  /**
   * Injects services. The constructor takes the Service but does not store it; only the app
   * component is kept.
   */
  public static final class ServiceComponent
      extends ServiceComponentBase {
    public final AppComponent appComponentImpl;

    public ServiceComponent(AppComponent appComponentImpl, Service service) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Each injected CancelQueueService gets its own new GamesRepositoryImpl from the app
     * component.
     */
    @Override
    public void injectGameCancelQueueService(CancelQueueService cancelQueueService) {
      cancelQueueService.gamesRepository = appComponentImpl.createGamesRepository();
    }
  }

  /**
   * Component for objects that outlive a single activity instance; its main job here is to cache
   * one NavigationStateHolder. The activity, fragment and view-model components all reach it
   * through their activityRetainedComponentImpl field.
   */
  public static final class ActivityRetainedComponent
      extends ActivityRetainedComponentBase {
    /**
     * Self-reference passed to the nested SwitchingProvider and to each ActivityComponentBuilder.
     */
    public final ActivityRetainedComponent activityRetainedComponentImpl = this;

    public final AppComponent appComponentImpl;

    /**
     * Raw Provider, DoubleCheck-wrapped id 0; getActivityRetainedLifecycle casts what it returns.
     */
    public Provider retainedComponentManagerProvider;

    /**
     * Bare id 1 provider: each get() returns a new NavigationStateHolder.
     */
    public Provider<NavigationStateHolder> navigationStateHolderProvider;

    /**
     * The same id 1 provider, cached and typed NavigationController; every navigation injection in
     * this file reads this field.
     */
    public Provider<NavigationController> navigationControllerProvider;

    /**
     * Keeps the app component and wires the two providers; nothing is built until first asked for.
     */
    public ActivityRetainedComponent(AppComponent appComponentImpl) {
      this.appComponentImpl = appComponentImpl;


      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached, so every getActivityRetainedLifecycle call on this retained component returns the
      // same object.
      Provider retainedComponentManager = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, 0);
      this.retainedComponentManagerProvider = DoubleCheck.provider(retainedComponentManager);
      // Injection points read only the cached field, so the root activity, view models and
      // fragments under this retained component all hold the same NavigationStateHolder.
      Provider navigationStateHolder = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, 1);
      this.navigationStateHolderProvider = navigationStateHolder;
      this.navigationControllerProvider = DoubleCheck.provider(navigationStateHolder);
    }

    /**
     * A new builder per call, carrying this retained component so every activity built from it
     * shares its navigation cache.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast requires the object built by id 0 of ActivityRetainedComponent.SwitchingProvider
      // to be an ActivityRetainedLifecycle. If it is not, this call throws ClassCastException. The
      // cached provider returns the same object on every call.
      return (ActivityRetainedLifecycle) retainedComponentManagerProvider.get();
    }

    /**
     * The constructor accepts both components but keeps only the id, since neither factory needs a
     * component.
     */
    @SuppressWarnings("unchecked")
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final int id;

      public SwitchingProvider(AppComponent appComponentImpl,
          ActivityRetainedComponent activityRetainedComponentImpl, int id) {
        this.id = id;
      }

      @Override
      public T get() {
        // Id 0 asks the library factory for a new lifecycle object, and id 1 builds a new
        // NavigationStateHolder. Any other id throws AssertionError. Both ids are wrapped in
        // DoubleCheck by initialize(), so each is built once per retained component.
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          case 1:
          return (T) new NavigationStateHolder();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds view models. Each instance also caches seven helper bindings: onboarding prefs and
   * source, onboarding flag prefs and state source, settings prefs and repository, and the
   * payments repository. Those are shared only among view models built through the same
   * ViewModelComponent.
   */
  public static final class ViewModelComponent
      extends ViewModelComponentBase {
    /**
     * Self-reference handed to each nested SwitchingProvider so its factories can read this
     * component's helper caches.
     */
    public final ViewModelComponent viewModelComponentImpl = this;

    public final AppComponent appComponentImpl;

    /**
     * Parent retained component; every inject method reaches the shared navigation object through
     * it.
     */
    public final ActivityRetainedComponent activityRetainedComponentImpl;

    public Provider<AuthTVViewModel> authTVViewModelProvider;

    public Provider<AuthViewModel> authViewModelProvider;

    public Provider<BackViewModel> backViewModelProvider;

    public Provider<BuyOnWebViewModel> buyOnWebViewModelProvider;

    /**
     * Bare id 6 provider: a new OnboardingPrefs per get().
     */
    public Provider<OnboardingPrefs> onboardingPrefsProvider;

    /**
     * Cached id 6, typed OnboardingStorage; the OnboardingLocalSource factory reads this one.
     */
    public Provider<OnboardingStorage> onboardingStorageProvider;

    /**
     * Bare id 5 provider: a new OnboardingLocalSource per get().
     */
    public Provider<OnboardingLocalSource> onboardingLocalSourceProvider;

    /**
     * Cached OnboardingLocalSource typed OnboardingRepository; DeviceWarningViewModel is its
     * reader here.
     */
    public Provider<OnboardingRepository> onboardingLocalRepositoryProvider;

    public Provider<DeviceWarningViewModel> deviceWarningViewModelProvider;

    public Provider<EvaluateViewModel> evaluateViewModelProvider;

    public Provider<FilterViewModel> filterViewModelProvider;

    public Provider<GameCardViewModel> gameCardViewModelProvider;

    public Provider<GameLaunchersViewModel> gameLaunchersViewModelProvider;

    public Provider<GameQueueViewModel> gameQueueViewModelProvider;

    public Provider<HelpViewModel> helpViewModelProvider;

    public Provider<LibraryCategoryViewModel> libraryCategoryViewModelProvider;

    public Provider<LibraryQualityViewModel> libraryQualityViewModelProvider;

    public Provider<LibraryUpdateViewModel> libraryUpdateViewModelProvider;

    /**
     * Bare id 18 provider: a new SettingsPrefs per get().
     */
    public Provider<SettingsPrefs> settingsPrefsProvider;

    /**
     * Cached SettingsPrefs typed SettingsStorage; the settings repository factory reads it.
     */
    public Provider<SettingsStorage> settingsStorageProvider;

    /**
     * Bare id 17 provider: a new SettingsRepositoryImpl per get().
     */
    public Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

    /**
     * Cached SettingsRepositoryImpl typed SettingsRepository; read by the library and notification
     * settings view models.
     */
    public Provider<SettingsRepository> settingsRepositoryProvider;

    public Provider<LibraryViewModel> libraryViewModelProvider;

    public Provider<LogoutViewModel> logoutViewModelProvider;

    public Provider<NotificationsSettingsViewModel> notificationsSettingsViewModelProvider;

    /**
     * Bare id 23 provider: a new OnboardingFlagPrefs per get().
     */
    public Provider<OnboardingFlagPrefs> onboardingFlagPrefsProvider;

    /**
     * Cached OnboardingFlagPrefs, typed OnboardingStorage like onboardingStorageProvider but
     * holding a different class. Reading the wrong one of the two would still compile.
     */
    public Provider<OnboardingStorage> onboardingFlagStorageProvider;

    /**
     * Bare id 22 provider: a new OnboardingStateSource per get().
     */
    public Provider<OnboardingStateSource> onboardingStateSourceProvider;

    /**
     * Cached OnboardingStateSource typed OnboardingRepository, shared by the onboarding,
     * onboarding TV and splash view models built through this component.
     */
    public Provider<OnboardingRepository> onboardingStateRepositoryProvider;

    public Provider<OnboardingTVViewModel> onboardingTVViewModelProvider;

    public Provider<OnboardingViewModel> onboardingViewModelProvider;

    public Provider<CyleRoViewModel> cyleRoViewModelProvider;

    public Provider<OtherViewModel> otherViewModelProvider;

    public Provider<BraderoTVViewModel> braderoTVViewModelProvider;

    public Provider<BraderoViewModel> braderoViewModelProvider;

    /**
     * Bare id 30 provider: a new PaymentsRepositoryImpl per get().
     */
    public Provider<PaymentsRepositoryImpl> paymentsRepositoryImplProvider;

    /**
     * Cached payments repository, read by the payment picker and both payment settings view
     * models.
     */
    public Provider<PaymentRepository> paymentRepositoryProvider;

    public Provider<PaymentPickerViewModel> paymentPickerViewModelProvider;

    public Provider<DaldaNoFinalViewModel> daldaNoFinalViewModelProvider;

    public Provider<DaldaNoMainViewModel> daldaNoMainViewModelProvider;

    public Provider<DaldaNoMoneyViewModel> daldaNoMoneyViewModelProvider;

    public Provider<DaldaNoOtherViewModel> daldaNoOtherViewModelProvider;

    public Provider<ProfileViewModel> profileViewModelProvider;

    public Provider<PromoCodeViewModel> promoCodeViewModelProvider;

    public Provider<ReasonViewModel> reasonViewModelProvider;

    public Provider<RegisterViewModel> registerViewModelProvider;

    public Provider<RewardSharedViewModel> rewardSharedViewModelProvider;

    public Provider<RootViewModel> rootViewModelProvider;

    public Provider<SettingsMainViewModel> settingsMainViewModelProvider;

    public Provider<SettingsPaymentsDetailsViewModel> settingsPaymentsDetailsViewModelProvider;

    public Provider<SettingsPaymentsViewModel> settingsPaymentsViewModelProvider;

    public Provider<SettingsSessionsViewModel> settingsSessionsViewModelProvider;

    public Provider<SplashViewModel> splashViewModelProvider;

    public Provider<SuccessViewModel> successViewModelProvider;

    public Provider<TariffBuyViewModel> tariffBuyViewModelProvider;

    public Provider<TariffCurrentViewModel> tariffCurrentViewModelProvider;

    public Provider<TariffPickerViewModel> tariffPickerViewModelProvider;

    public Provider<TariffTVViewModel> tariffTVViewModelProvider;

    public Provider<TypeViewModel> typeViewModelProvider;

    /**
     * Takes the two parent components and a SavedStateHandle, then wires the providers; no object
     * is built during construction.
     */
    public ViewModelComponent(AppComponent appComponentImpl,
        ActivityRetainedComponent activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // View-model providers are not wrapped in DoubleCheck. Each get() produces a new view
      // model, and the caching of view models happens outside this file.
      this.authTVViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.backViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.buyOnWebViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      // Id 6 must be wrapped before id 5 is used, because the OnboardingLocalSource factory reads
      // onboardingStorageProvider when it runs. Both are assigned here, before any get() can
      // happen.
      Provider onboardingPrefs = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.onboardingPrefsProvider = onboardingPrefs;
      this.onboardingStorageProvider = DoubleCheck.provider(onboardingPrefs);
      Provider onboardingLocalSource = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.onboardingLocalSourceProvider = onboardingLocalSource;
      this.onboardingLocalRepositoryProvider = DoubleCheck.provider(onboardingLocalSource);
      this.deviceWarningViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.evaluateViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.filterViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.gameCardViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.gameLaunchersViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.gameQueueViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
      this.helpViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
      this.libraryCategoryViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      this.libraryQualityViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.libraryUpdateViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      // Same pairing as onboarding: id 17, the settings repository, reads the cached id 18 prefs
      // at get() time.
      Provider settingsPrefs = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18);
      this.settingsPrefsProvider = settingsPrefs;
      this.settingsStorageProvider = DoubleCheck.provider(settingsPrefs);
      Provider settingsRepository = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
      this.settingsRepositoryImplProvider = settingsRepository;
      this.settingsRepositoryProvider = DoubleCheck.provider(settingsRepository);
      this.libraryViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.logoutViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
      this.notificationsSettingsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
      // Id 22, the state source, reads the cached id 23 flag prefs at get() time.
      Provider onboardingFlagPrefs = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23);
      this.onboardingFlagPrefsProvider = onboardingFlagPrefs;
      this.onboardingFlagStorageProvider = DoubleCheck.provider(onboardingFlagPrefs);
      Provider onboardingStateSource = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22);
      this.onboardingStateSourceProvider = onboardingStateSource;
      this.onboardingStateRepositoryProvider = DoubleCheck.provider(onboardingStateSource);
      this.onboardingTVViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21);
      this.onboardingViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24);
      this.cyleRoViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 25);
      this.otherViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 26);
      this.braderoTVViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 27);
      this.braderoViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 28);
      // Id 30 reads only app-scoped fields, yet its cache lives here. Separate ViewModelComponent
      // instances therefore each hold their own PaymentsRepositoryImpl.
      Provider paymentsRepository = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 30);
      this.paymentsRepositoryImplProvider = paymentsRepository;
      this.paymentRepositoryProvider = DoubleCheck.provider(paymentsRepository);
      this.paymentPickerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 29);
      this.daldaNoFinalViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 31);
      this.daldaNoMainViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 32);
      this.daldaNoMoneyViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 33);
      this.daldaNoOtherViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 34);
      this.profileViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 35);
      this.promoCodeViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 36);
      this.reasonViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 37);
      this.registerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 38);
      this.rewardSharedViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 39);
      this.rootViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 40);
      this.settingsMainViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 41);
      this.settingsPaymentsDetailsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 42);
      this.settingsPaymentsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 43);
      this.settingsSessionsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 44);
      this.splashViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 45);
      this.successViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 46);
      this.tariffBuyViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 47);
      this.tariffCurrentViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 48);
      this.tariffPickerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 49);
      this.tariffTVViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 50);
      this.typeViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 51);
    }

    /**
     * A new TariffCancelRepositoryImpl per call, with its own UserRepositoryImpl plus the shared
     * AuthRepository and CloudApi. The three cancel-reason view models each build one.
     */
    public static TariffCancelRepositoryImpl createTariffCancelRepository(
        ViewModelComponent viewModelComponentImpl) {
      return new TariffCancelRepositoryImpl(
          viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(),
        createUserRepository(viewModelComponentImpl.appComponentImpl),
        viewModelComponentImpl.appComponentImpl.httpClientProvider.get(),
        ContextProvider.provideContext(viewModelComponentImpl.appComponentImpl.appModule));
    }

    /**
     * Builds a new map on each call. Its 45 keys must match the 45 names that
     * ActivityComponent.getHiltInternalFactoryFactory puts in its set; today the two lists hold
     * the same names in the same order.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // 45 is a capacity hint and equals the number of put calls below. If a key were put twice,
      // build() would throw IllegalArgumentException, so every view-model class name may appear
      // only once.
      // The map values are the bare per-view-model switching providers with no caching. Each get()
      // through this map builds a new view model with freshly created dependencies.
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(45);
      // ImmutableMap keeps insertion order, so the put order here is the map's iteration order.
      builder.put("games.my.cloud.feature_auth.tv.AuthTVViewModel", authTVViewModelProvider);
      builder.put("games.my.cloud.feature_auth.AuthViewModel", authViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.back_to_hour.BackViewModel", backViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.buy_on_web.BuyOnWebViewModel", buyOnWebViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.device_warning.DeviceWarningViewModel", deviceWarningViewModelProvider);
      builder.put("games.my.cloud.feature_feedback.eval.EvaluateViewModel", evaluateViewModelProvider);
      builder.put("games.my.cloud.feature_search.FilterViewModel", filterViewModelProvider);
      builder.put("games.my.cloud.feature_game_open.game_card.GameCardViewModel", gameCardViewModelProvider);
      builder.put("games.my.cloud.feature_game_open.launchers.GameLaunchersViewModel", gameLaunchersViewModelProvider);
      builder.put("games.my.cloud.feature_game_open.queue.GameQueueViewModel", gameQueueViewModelProvider);
      builder.put("games.my.games.feature_settings.help.HelpViewModel", helpViewModelProvider);
      builder.put("games.my.cloud.feature_library.category.LibraryCategoryViewModel", libraryCategoryViewModelProvider);
      builder.put("games.my.cloud.feature_library.quality.LibraryQualityViewModel", libraryQualityViewModelProvider);
      builder.put("games.my.cloud.feature_library.update.LibraryUpdateViewModel", libraryUpdateViewModelProvider);
      builder.put("games.my.cloud.feature_library.LibraryViewModel", libraryViewModelProvider);
      builder.put("games.my.games.feature_settings.logout.LogoutViewModel", logoutViewModelProvider);
      builder.put("games.my.games.feature_settings.notifications.NotificationsSettingsViewModel", notificationsSettingsViewModelProvider);
      builder.put("games.my.cloud.feature_onboarding.tv.OnboardingTVViewModel", onboardingTVViewModelProvider);
      builder.put("games.my.cloud.feature_onboarding.OnboardingViewModel", onboardingViewModelProvider);
      builder.put("games.my.cloud.feature_game_open.only_mail.CyleRoViewModel", cyleRoViewModelProvider);
      builder.put("games.my.cloud.feature_feedback.other.OtherViewModel", otherViewModelProvider);
      builder.put("games.my.cloud.feature_game_open.bradero.BraderoTVViewModel", braderoTVViewModelProvider);
      builder.put("games.my.cloud.feature_game_open.bradero.BraderoViewModel", braderoViewModelProvider);
      builder.put("games.my.games.feature_settings.payment_picker.PaymentPickerViewModel", paymentPickerViewModelProvider);
      builder.put("games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalViewModel", daldaNoFinalViewModelProvider);
      builder.put("games.my.cloud.feature_plan_cancel.main.DaldaNoMainViewModel", daldaNoMainViewModelProvider);
      builder.put("games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyViewModel", daldaNoMoneyViewModelProvider);
      builder.put("games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherViewModel", daldaNoOtherViewModelProvider);
      builder.put("games.my.games.feature_settings.profile.ProfileViewModel", profileViewModelProvider);
      builder.put("games.my.games.feature_settings.promocode.PromoCodeViewModel", promoCodeViewModelProvider);
      builder.put("games.my.cloud.feature_feedback.reason.ReasonViewModel", reasonViewModelProvider);
      builder.put("games.my.cloud.feature_register.RegisterViewModel", registerViewModelProvider);
      builder.put("games.my.cloud.feature_game_open.reward.RewardSharedViewModel", rewardSharedViewModelProvider);
      builder.put("games.my.cloud.dalnera.RootViewModel", rootViewModelProvider);
      builder.put("games.my.games.feature_settings.main.SettingsMainViewModel", settingsMainViewModelProvider);
      builder.put("games.my.games.feature_settings.payments.SettingsPaymentsDetailsViewModel", settingsPaymentsDetailsViewModelProvider);
      builder.put("games.my.games.feature_settings.payments.SettingsPaymentsViewModel", settingsPaymentsViewModelProvider);
      builder.put("games.my.games.feature_settings.sessions.SettingsSessionsViewModel", settingsSessionsViewModelProvider);
      builder.put("games.my.cloud.feature_splash.SplashViewModel", splashViewModelProvider);
      builder.put("games.my.cloud.feature_feedback.success.SuccessViewModel", successViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.buy.TariffBuyViewModel", tariffBuyViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.current.TariffCurrentViewModel", tariffCurrentViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.picker.TariffPickerViewModel", tariffPickerViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.tv.TariffTVViewModel", tariffTVViewModelProvider);
      builder.put("games.my.cloud.feature_tariff.type_picker.TypeViewModel", typeViewModelProvider);
      // The 45 view-model switching ids are 0 through 51, less the seven helper ids 5, 6, 17, 18,
      // 22, 23 and 30: 52 − 7 = 45.
      return builder.build();
    }

    /**
     * Switching provider for ids 0 through 51. The constructor keeps the app and view-model
     * components and drops the retained one; factories reach the retained one through
     * viewModelComponentImpl.
     */
    @SuppressWarnings("unchecked")
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final AppComponent appComponentImpl;

      public final ViewModelComponent viewModelComponentImpl;

      public final int id;

      /**
       * Every instance is made in initialize() with this ViewModelComponent as its third argument,
       * so the stored field and the parameter passed to each factory are the same object.
       */
      public SwitchingProvider(AppComponent appComponentImpl,
          ActivityRetainedComponent activityRetainedComponentImpl,
          ViewModelComponent viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Example: rewardSharedViewModelProvider was built with id 39, so its get() runs
        // createRewardSharedViewModel and returns a new view model with its own
        // CheckEventRepoImpl. An unknown id throws AssertionError.
        switch (id) {
          case 0: // games.my.cloud.feature_auth.tv.AuthTVViewModel
          return (T) createAuthTVViewModel(this.viewModelComponentImpl);

          case 1: // games.my.cloud.feature_auth.AuthViewModel
          return (T) createAuthViewModel(this.viewModelComponentImpl);

          case 2: // games.my.cloud.feature_tariff.back_to_hour.BackViewModel
          return (T) createBackViewModel(this.viewModelComponentImpl);

          case 3: // games.my.cloud.feature_tariff.buy_on_web.BuyOnWebViewModel
          return (T) createBuyOnWebViewModel(this.viewModelComponentImpl);

          case 4: // games.my.cloud.feature_tariff.device_warning.DeviceWarningViewModel
          return (T) createDeviceWarningViewModel(this.viewModelComponentImpl);

          case 5:
          return (T) createOnboardingLocalSource();

          case 6:
          return (T) createOnboardingPrefs();

          case 7: // games.my.cloud.feature_feedback.eval.EvaluateViewModel
          return (T) createEvaluateViewModel(this.viewModelComponentImpl);

          case 8: // games.my.cloud.feature_search.FilterViewModel
          return (T) createFilterViewModel(this.viewModelComponentImpl);

          case 9: // games.my.cloud.feature_game_open.game_card.GameCardViewModel
          return (T) createGameCardViewModel(this.viewModelComponentImpl);

          case 10: // games.my.cloud.feature_game_open.launchers.GameLaunchersViewModel
          return (T) createGameLaunchersViewModel(this.viewModelComponentImpl);

          case 11: // games.my.cloud.feature_game_open.queue.GameQueueViewModel
          return (T) createGameQueueViewModel(this.viewModelComponentImpl);

          case 12: // games.my.games.feature_settings.help.HelpViewModel
          return (T) createHelpViewModel(this.viewModelComponentImpl);

          case 13: // games.my.cloud.feature_library.category.LibraryCategoryViewModel
          return (T) createLibraryCategoryViewModel(this.viewModelComponentImpl);

          case 14: // games.my.cloud.feature_library.quality.LibraryQualityViewModel
          return (T) createLibraryQualityViewModel(this.viewModelComponentImpl);

          case 15: // games.my.cloud.feature_library.update.LibraryUpdateViewModel
          return (T) createLibraryUpdateViewModel(this.viewModelComponentImpl);

          case 16: // games.my.cloud.feature_library.LibraryViewModel
          return (T) createLibraryViewModel(this.viewModelComponentImpl);

          case 17:
          return (T) createSettingsRepositoryImpl();

          case 18:
          return (T) createSettingsPrefs();

          case 19: // games.my.games.feature_settings.logout.LogoutViewModel
          return (T) createLogoutViewModel(this.viewModelComponentImpl);

          case 20: // games.my.games.feature_settings.notifications.NotificationsSettingsViewModel
          return (T) createNotificationsSettingsViewModel(this.viewModelComponentImpl);

          case 21: // games.my.cloud.feature_onboarding.tv.OnboardingTVViewModel
          return (T) createOnboardingTVViewModel(this.viewModelComponentImpl);

          case 22:
          return (T) createOnboardingStateSource();

          case 23:
          return (T) createOnboardingFlagPrefs();

          case 24: // games.my.cloud.feature_onboarding.OnboardingViewModel
          return (T) createOnboardingViewModel(this.viewModelComponentImpl);

          case 25: // games.my.cloud.feature_game_open.only_mail.CyleRoViewModel
          return (T) createCyleRoViewModel(this.viewModelComponentImpl);

          case 26: // games.my.cloud.feature_feedback.other.OtherViewModel
          return (T) createOtherViewModel(this.viewModelComponentImpl);

          case 27: // games.my.cloud.feature_game_open.bradero.BraderoTVViewModel
          return (T) createBraderoTVViewModel(this.viewModelComponentImpl);

          case 28: // games.my.cloud.feature_game_open.bradero.BraderoViewModel
          return (T) createBraderoViewModel(this.viewModelComponentImpl);

          case 29: // games.my.games.feature_settings.payment_picker.PaymentPickerViewModel
          return (T) createPaymentPickerViewModel(this.viewModelComponentImpl);

          case 30: // games.my.cloud.repositories.payments.PaymentsRepositoryImpl
          return (T) createPaymentsRepositoryImpl();

          case 31: // games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalViewModel
          return (T) createDaldaNoFinalViewModel(this.viewModelComponentImpl);

          case 32: // games.my.cloud.feature_plan_cancel.main.DaldaNoMainViewModel
          return (T) createDaldaNoMainViewModel(this.viewModelComponentImpl);

          case 33: // games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyViewModel
          return (T) createDaldaNoMoneyViewModel(this.viewModelComponentImpl);

          case 34: // games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherViewModel
          return (T) createDaldaNoOtherViewModel(this.viewModelComponentImpl);

          case 35: // games.my.games.feature_settings.profile.ProfileViewModel
          return (T) createProfileViewModel(this.viewModelComponentImpl);

          case 36: // games.my.games.feature_settings.promocode.PromoCodeViewModel
          return (T) createPromoCodeViewModel(this.viewModelComponentImpl);

          case 37: // games.my.cloud.feature_feedback.reason.ReasonViewModel
          return (T) createReasonViewModel(this.viewModelComponentImpl);

          case 38: // games.my.cloud.feature_register.RegisterViewModel
          return (T) createRegisterViewModel(this.viewModelComponentImpl);

          case 39: // games.my.cloud.feature_game_open.reward.RewardSharedViewModel
          return (T) createRewardSharedViewModel(this.viewModelComponentImpl);

          case 40: // games.my.cloud.dalnera.RootViewModel
          return (T) createRootViewModel();

          case 41: // games.my.games.feature_settings.main.SettingsMainViewModel
          return (T) createSettingsMainViewModel(this.viewModelComponentImpl);

          case 42: // games.my.games.feature_settings.payments.SettingsPaymentsDetailsViewModel
          return (T) createSettingsPaymentsDetailsViewModel(this.viewModelComponentImpl);

          case 43: // games.my.games.feature_settings.payments.SettingsPaymentsViewModel
          return (T) createSettingsPaymentsViewModel(this.viewModelComponentImpl);

          case 44: // games.my.games.feature_settings.sessions.SettingsSessionsViewModel
          return (T) createSettingsSessionsViewModel(this.viewModelComponentImpl);

          case 45: // games.my.cloud.feature_splash.SplashViewModel
          return (T) createSplashViewModel(this.viewModelComponentImpl);

          case 46: // games.my.cloud.feature_feedback.success.SuccessViewModel
          return (T) createSuccessViewModel(this.viewModelComponentImpl);

          case 47: // games.my.cloud.feature_tariff.buy.TariffBuyViewModel
          return (T) createTariffBuyViewModel(this.viewModelComponentImpl);

          case 48: // games.my.cloud.feature_tariff.current.TariffCurrentViewModel
          return (T) createTariffCurrentViewModel(this.viewModelComponentImpl);

          case 49: // games.my.cloud.feature_tariff.picker.TariffPickerViewModel
          return (T) createTariffPickerViewModel(this.viewModelComponentImpl);

          case 50: // games.my.cloud.feature_tariff.tv.TariffTVViewModel
          return (T) createTariffTVViewModel(this.viewModelComponentImpl);

          case 51: // games.my.cloud.feature_tariff.type_picker.TypeViewModel
          return (T) createTypeViewModel(this.viewModelComponentImpl);

          default: throw new AssertionError(id);
        }
      }

      /**
       * The pattern for each view model: construct it with its dependencies, then pass it to an
       * inject method that sets navigation. The parameter shadows the field of the same name, but
       * get() always passes that field.
       */
      private AuthTVViewModel createAuthTVViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectAuthTVViewModel(new AuthTVViewModel(
            viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl)));
      }

      /**
       * navigation is assigned after the constructor returns, so code inside the view model's
       * constructor cannot use it yet.
       */
      private AuthTVViewModel injectAuthTVViewModel(AuthTVViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the shared AuthRepository and IntentRepository plus a new UserRepositoryImpl.
       */
      private AuthViewModel createAuthViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectAuthViewModel(new AuthViewModel(viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), 
            viewModelComponentImpl.appComponentImpl.userSessionProvider.get()));
      }

      private AuthViewModel injectAuthViewModel(AuthViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * No constructor dependencies; navigation is its only injected value.
       */
      private BackViewModel createBackViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectBackViewModel(new BackViewModel());
      }

      private BackViewModel injectBackViewModel(BackViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the shared TariffRepository and new user and games repositories.
       */
      private BuyOnWebViewModel createBuyOnWebViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectBuyOnWebViewModel(new BuyOnWebViewModel(viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), 
            viewModelComponentImpl.appComponentImpl.createGamesRepository()));
      }

      private BuyOnWebViewModel injectBuyOnWebViewModel(BuyOnWebViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the component-cached OnboardingLocalSource, so it shares onboarding storage with
       * anything else built through the same component.
       */
      private DeviceWarningViewModel createDeviceWarningViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectDeviceWarningViewModel(new DeviceWarningViewModel(viewModelComponentImpl.onboardingLocalRepositoryProvider.get()));
      }

      private DeviceWarningViewModel injectDeviceWarningViewModel(
          DeviceWarningViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Wraps this component's cached OnboardingPrefs; cached in turn as
       * onboardingLocalRepositoryProvider.
       */
      private OnboardingLocalSource createOnboardingLocalSource() {
        return new OnboardingLocalSource(viewModelComponentImpl.onboardingStorageProvider.get());
      }

      /**
       * A new OnboardingPrefs over the application context; shared only through
       * onboardingStorageProvider.
       */
      private OnboardingPrefs createOnboardingPrefs() {
        return new OnboardingPrefs(ContextProvider.provideContext(appComponentImpl.appModule));
      }

      /**
       * Gets a new feedback repository and a new ReviewManager over new ReviewPrefs.
       * LibraryViewModel builds its own ReviewManager, so the two never share that object.
       */
      private EvaluateViewModel createEvaluateViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectEvaluateViewModel(new EvaluateViewModel(AppComponent.createFeedbackRepository(viewModelComponentImpl.appComponentImpl), 
            new ReviewManager(new ReviewPrefs(ContextProvider.provideContext(viewModelComponentImpl.appComponentImpl.appModule)))));
      }

      private EvaluateViewModel injectEvaluateViewModel(EvaluateViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the shared AuthRepository, TariffRepository and Resources and a new games repository.
       */
      private FilterViewModel createFilterViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectFilterViewModel(new FilterViewModel(viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), 
            viewModelComponentImpl.appComponentImpl.createGamesRepository(), viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private FilterViewModel injectFilterViewModel(FilterViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Five dependencies: the AuthRepository and IntentRepository are shared, while the user,
       * games and launchers repositories are built new for this view model.
       */
      private GameCardViewModel createGameCardViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectGameCardViewModel(new GameCardViewModel(viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), 
            viewModelComponentImpl.appComponentImpl.createGamesRepository(), 
            AppComponent.createLaunchersRepository(viewModelComponentImpl.appComponentImpl), 
            viewModelComponentImpl.appComponentImpl.userSessionProvider.get()));
      }

      private GameCardViewModel injectGameCardViewModel(GameCardViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets new games, user and launchers repositories; nothing app-scoped is passed directly.
       */
      private GameLaunchersViewModel createGameLaunchersViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectGameLaunchersViewModel(new GameLaunchersViewModel(viewModelComponentImpl.appComponentImpl.createGamesRepository(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), 
            AppComponent.createLaunchersRepository(viewModelComponentImpl.appComponentImpl)));
      }

      private GameLaunchersViewModel injectGameLaunchersViewModel(
          GameLaunchersViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets new games and user repositories.
       */
      private GameQueueViewModel createGameQueueViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectGameQueueViewModel(new GameQueueViewModel(viewModelComponentImpl.appComponentImpl.createGamesRepository(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl)));
      }

      private GameQueueViewModel injectGameQueueViewModel(GameQueueViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * No constructor dependencies; only navigation is injected.
       */
      private HelpViewModel createHelpViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectHelpViewModel(new HelpViewModel());
      }

      private HelpViewModel injectHelpViewModel(HelpViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new games repository plus the shared TariffRepository and Resources.
       */
      private LibraryCategoryViewModel createLibraryCategoryViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectLibraryCategoryViewModel(new LibraryCategoryViewModel(viewModelComponentImpl.appComponentImpl.createGamesRepository(), 
            viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private LibraryCategoryViewModel injectLibraryCategoryViewModel(
          LibraryCategoryViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository and the shared TariffRepository.
       */
      private LibraryQualityViewModel createLibraryQualityViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectLibraryQualityViewModel(new LibraryQualityViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.settingsProvider.get()));
      }

      private LibraryQualityViewModel injectLibraryQualityViewModel(
          LibraryQualityViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * No constructor dependencies; only navigation is injected.
       */
      private LibraryUpdateViewModel createLibraryUpdateViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectLibraryUpdateViewModel(new LibraryUpdateViewModel());
      }

      private LibraryUpdateViewModel injectLibraryUpdateViewModel(
          LibraryUpdateViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Nine constructor dependencies. The AuthRepository, TariffRepository, BroadcastRepository,
       * IntentRepository and Resources are shared app-wide, and the settings repository is shared
       * within this component. The games repository, user repository and ReviewManager are new.
       */
      private LibraryViewModel createLibraryViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectLibraryViewModel(new LibraryViewModel(viewModelComponentImpl.appComponentImpl.createGamesRepository(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), 
            viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            viewModelComponentImpl.appComponentImpl.broadcastStoreProvider.get(), 
            new ReviewManager(new ReviewPrefs(ContextProvider.provideContext(viewModelComponentImpl.appComponentImpl.appModule))), 
            viewModelComponentImpl.appComponentImpl.userSessionProvider.get(), 
            viewModelComponentImpl.settingsRepositoryProvider.get(), 
            viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      /**
       * Wraps this component's cached SettingsPrefs; cached in turn as settingsRepositoryProvider.
       */
      private SettingsRepositoryImpl createSettingsRepositoryImpl() {
        return new SettingsRepositoryImpl(viewModelComponentImpl.settingsStorageProvider.get());
      }

      /**
       * A new SettingsPrefs over the application context; shared only through
       * settingsStorageProvider.
       */
      private SettingsPrefs createSettingsPrefs() {
        return new SettingsPrefs(ContextProvider.provideContext(appComponentImpl.appModule));
      }

      /**
       * Same post-construction navigation step as every other view model; its position among the
       * helper factories has no effect.
       */
      private LibraryViewModel injectLibraryViewModel(LibraryViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository and the shared IntentRepository.
       */
      private LogoutViewModel createLogoutViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectLogoutViewModel(new LogoutViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.userSessionProvider.get()));
      }

      private LogoutViewModel injectLogoutViewModel(LogoutViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the component-cached settings repository, the shared AuthRepository and the shared
       * CloudApi directly.
       */
      private NotificationsSettingsViewModel createNotificationsSettingsViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectNotificationsSettingsViewModel(new NotificationsSettingsViewModel(viewModelComponentImpl.settingsRepositoryProvider.get(), 
            viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), 
            viewModelComponentImpl.appComponentImpl.httpClientProvider.get()));
      }

      private NotificationsSettingsViewModel injectNotificationsSettingsViewModel(
          NotificationsSettingsViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Wraps this component's cached OnboardingFlagPrefs; cached in turn as
       * onboardingStateRepositoryProvider.
       */
      private OnboardingStateSource createOnboardingStateSource() {
        return new OnboardingStateSource(viewModelComponentImpl.onboardingFlagStorageProvider.get());
      }

      /**
       * A new OnboardingFlagPrefs over the application context; shared only through
       * onboardingFlagStorageProvider.
       */
      private OnboardingFlagPrefs createOnboardingFlagPrefs() {
        return new OnboardingFlagPrefs(ContextProvider.provideContext(appComponentImpl.appModule));
      }

      /**
       * Gets the component-cached onboarding state source.
       */
      private OnboardingTVViewModel createOnboardingTVViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectOnboardingTVViewModel(new OnboardingTVViewModel(viewModelComponentImpl.onboardingStateRepositoryProvider.get()));
      }

      private OnboardingTVViewModel injectOnboardingTVViewModel(OnboardingTVViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets shared Resources and the component-cached onboarding state source.
       */
      private OnboardingViewModel createOnboardingViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectOnboardingViewModel(new OnboardingViewModel(viewModelComponentImpl.appComponentImpl.resourcesProvider.get(), 
            viewModelComponentImpl.onboardingStateRepositoryProvider.get()));
      }

      private OnboardingViewModel injectOnboardingViewModel(OnboardingViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * No constructor dependencies; only navigation is injected.
       */
      private CyleRoViewModel createCyleRoViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectCyleRoViewModel(new CyleRoViewModel());
      }

      private CyleRoViewModel injectCyleRoViewModel(CyleRoViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * No constructor dependencies; only navigation is injected.
       */
      private OtherViewModel createOtherViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectOtherViewModel(new OtherViewModel());
      }

      private OtherViewModel injectOtherViewModel(OtherViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository and the shared Resources.
       */
      private BraderoTVViewModel createBraderoTVViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectBraderoTVViewModel(new BraderoTVViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private BraderoTVViewModel injectBraderoTVViewModel(BraderoTVViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Same dependencies as the TV variant: a new user repository and shared Resources.
       */
      private BraderoViewModel createBraderoViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectBraderoViewModel(new BraderoViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private BraderoViewModel injectBraderoViewModel(BraderoViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the component-cached payments repository and shared Resources.
       */
      private PaymentPickerViewModel createPaymentPickerViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectPaymentPickerViewModel(new PaymentPickerViewModel(viewModelComponentImpl.paymentRepositoryProvider.get(), viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private PaymentPickerViewModel injectPaymentPickerViewModel(
          PaymentPickerViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Reads the app component through its own field, because the switch calls it without a
       * parameter. It uses the shared CloudApi, AuthRepository and CardsDao.
       */
      private PaymentsRepositoryImpl createPaymentsRepositoryImpl() {
        return new PaymentsRepositoryImpl(appComponentImpl.httpClientProvider.get(), 
            appComponentImpl.networkInfoProvider.get(), 
            appComponentImpl.cardsDaoProvider.get());
      }

      /**
       * Gets a new tariff cancel repository, with its own user repository inside.
       */
      private DaldaNoFinalViewModel createDaldaNoFinalViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectDaldaNoFinalViewModel(new DaldaNoFinalViewModel(createTariffCancelRepository(viewModelComponentImpl)));
      }

      private DaldaNoFinalViewModel injectDaldaNoFinalViewModel(
          DaldaNoFinalViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets only the shared Resources.
       */
      private DaldaNoMainViewModel createDaldaNoMainViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectDaldaNoMainViewModel(new DaldaNoMainViewModel(viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private DaldaNoMainViewModel injectDaldaNoMainViewModel(
          DaldaNoMainViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets shared Resources and a new tariff cancel repository.
       */
      private DaldaNoMoneyViewModel createDaldaNoMoneyViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectDaldaNoMoneyViewModel(new DaldaNoMoneyViewModel(viewModelComponentImpl.appComponentImpl.resourcesProvider.get(), createTariffCancelRepository(viewModelComponentImpl)));
      }

      private DaldaNoMoneyViewModel injectDaldaNoMoneyViewModel(
          DaldaNoMoneyViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new tariff cancel repository.
       */
      private DaldaNoOtherViewModel createDaldaNoOtherViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectDaldaNoOtherViewModel(new DaldaNoOtherViewModel(createTariffCancelRepository(viewModelComponentImpl)));
      }

      private DaldaNoOtherViewModel injectDaldaNoOtherViewModel(
          DaldaNoOtherViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository only.
       */
      private ProfileViewModel createProfileViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectProfileViewModel(new ProfileViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl)));
      }

      private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Builds a new CloudSource and PromoCodeRepositoryImpl for each view model, over the shared
       * CloudApi and AuthRepository.
       */
      private PromoCodeViewModel createPromoCodeViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectPromoCodeViewModel(new PromoCodeViewModel(new PromoCodeRepositoryImpl(new CloudSource(viewModelComponentImpl.appComponentImpl.httpClientProvider.get()), viewModelComponentImpl.appComponentImpl.networkInfoProvider.get()), viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private PromoCodeViewModel injectPromoCodeViewModel(PromoCodeViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new feedback repository and shared Resources.
       */
      private ReasonViewModel createReasonViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectReasonViewModel(new ReasonViewModel(AppComponent.createFeedbackRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private ReasonViewModel injectReasonViewModel(ReasonViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository and the shared IntentRepository.
       */
      private RegisterViewModel createRegisterViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectRegisterViewModel(new RegisterViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.userSessionProvider.get()));
      }

      private RegisterViewModel injectRegisterViewModel(RegisterViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Builds a new CloudEventsSource and CheckEventRepoImpl over the shared CloudApi and
       * AuthRepository, plus a new user repository.
       */
      private RewardSharedViewModel createRewardSharedViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectRewardSharedViewModel(new RewardSharedViewModel(new CheckEventRepoImpl(new CloudEventsSource(viewModelComponentImpl.appComponentImpl.httpClientProvider.get()), viewModelComponentImpl.appComponentImpl.networkInfoProvider.get()), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl)));
      }

      private RewardSharedViewModel injectRewardSharedViewModel(RewardSharedViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Takes no parameter and skips the inject step used for the other view models, so no
       * navigation is assigned here. Its one dependency is the shared StatRepo.
       */
      private RootViewModel createRootViewModel() {
        return new RootViewModel(appComponentImpl.cloudStoreFactoryProvider.get());
      }

      /**
       * Gets a new user repository and the shared TariffRepository and Resources.
       */
      private SettingsMainViewModel createSettingsMainViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectSettingsMainViewModel(new SettingsMainViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private SettingsMainViewModel injectSettingsMainViewModel(SettingsMainViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the component-cached payments repository and shared Resources.
       */
      private SettingsPaymentsDetailsViewModel createSettingsPaymentsDetailsViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectSettingsPaymentsDetailsViewModel(new SettingsPaymentsDetailsViewModel(viewModelComponentImpl.paymentRepositoryProvider.get(), viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private SettingsPaymentsDetailsViewModel injectSettingsPaymentsDetailsViewModel(
          SettingsPaymentsDetailsViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Same inputs as the details view model: the component-cached payments repository and shared
       * Resources.
       */
      private SettingsPaymentsViewModel createSettingsPaymentsViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectSettingsPaymentsViewModel(new SettingsPaymentsViewModel(viewModelComponentImpl.paymentRepositoryProvider.get(), viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private SettingsPaymentsViewModel injectSettingsPaymentsViewModel(
          SettingsPaymentsViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Builds a new GameSessionsRepositoryImpl over the shared CloudApi and AuthRepository, plus
       * shared Resources.
       */
      private SettingsSessionsViewModel createSettingsSessionsViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectSettingsSessionsViewModel(new SettingsSessionsViewModel(new GameSessionsRepositoryImpl(viewModelComponentImpl.appComponentImpl.httpClientProvider.get(), 
            viewModelComponentImpl.appComponentImpl.networkInfoProvider.get()), 
            viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private SettingsSessionsViewModel injectSettingsSessionsViewModel(
          SettingsSessionsViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository, the shared TariffRepository and AuthRepository, and the
       * component-cached onboarding state source.
       */
      private SplashViewModel createSplashViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectSplashViewModel(new SplashViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), 
            viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), 
            viewModelComponentImpl.onboardingStateRepositoryProvider.get()));
      }

      private SplashViewModel injectSplashViewModel(SplashViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * No constructor dependencies; only navigation is injected.
       */
      private SuccessViewModel createSuccessViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectSuccessViewModel(new SuccessViewModel());
      }

      private SuccessViewModel injectSuccessViewModel(SuccessViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets only the shared IntentRepository.
       */
      private TariffBuyViewModel createTariffBuyViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectTariffBuyViewModel(new TariffBuyViewModel(viewModelComponentImpl.appComponentImpl.userSessionProvider.get()));
      }

      private TariffBuyViewModel injectTariffBuyViewModel(TariffBuyViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository and the shared TariffRepository and Resources.
       */
      private TariffCurrentViewModel createTariffCurrentViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectTariffCurrentViewModel(new TariffCurrentViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private TariffCurrentViewModel injectTariffCurrentViewModel(
          TariffCurrentViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets a new user repository and the shared TariffRepository, IntentRepository and
       * Resources.
       */
      private TariffPickerViewModel createTariffPickerViewModel(
          ViewModelComponent viewModelComponentImpl) {
        return injectTariffPickerViewModel(new TariffPickerViewModel(AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl), 
            viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            viewModelComponentImpl.appComponentImpl.userSessionProvider.get(), 
            viewModelComponentImpl.appComponentImpl.resourcesProvider.get()));
      }

      private TariffPickerViewModel injectTariffPickerViewModel(
          TariffPickerViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the shared AuthRepository and a new user repository.
       */
      private TariffTVViewModel createTariffTVViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectTariffTVViewModel(new TariffTVViewModel(viewModelComponentImpl.appComponentImpl.networkInfoProvider.get(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl)));
      }

      private TariffTVViewModel injectTariffTVViewModel(TariffTVViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }

      /**
       * Gets the shared TariffRepository and a new user repository.
       */
      private TypeViewModel createTypeViewModel(ViewModelComponent viewModelComponentImpl) {
        return injectTypeViewModel(new TypeViewModel(viewModelComponentImpl.appComponentImpl.settingsProvider.get(), 
            AppComponent.createUserRepository(viewModelComponentImpl.appComponentImpl)));
      }

      private TypeViewModel injectTypeViewModel(TypeViewModel instance) {
        instance.navigation = viewModelComponentImpl.activityRetainedComponentImpl.navigationControllerProvider.get();
        return instance;
      }
    }
  }

  /**
   * Injects activities and builds their fragment components. The Activity passed in is not stored;
   * only the two parent components are kept.
   */
  public static final class ActivityComponent
      extends ActivityComponentBase {
    /**
     * Self-reference handed to each FragmentComponentBuilder so fragment components can delegate
     * back to this one.
     */
    public final ActivityComponent self = this;

    public final AppComponent appComponentImpl;

    public final ActivityRetainedComponent activityRetainedComponentImpl;

    public ActivityComponent(AppComponent appComponentImpl,
        ActivityRetainedComponent activityRetainedComponentImpl, Activity activity) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

    }

    /**
     * Builds a new factory on each call from three inputs: the Application, the set of 45
     * view-model class names and a builder for view-model components.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Derives the Application from the holder's context; requireNonNull fails at once with a
      // message if none can be found.
      Application application = Contexts.getApplication(appComponentImpl.appModule.context);
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      String[] otherNames = {"games.my.cloud.feature_search.FilterViewModel",
          "games.my.cloud.feature_game_open.game_card.GameCardViewModel",
          "games.my.cloud.feature_game_open.launchers.GameLaunchersViewModel",
          "games.my.cloud.feature_game_open.queue.GameQueueViewModel",
          "games.my.games.feature_settings.help.HelpViewModel",
          "games.my.cloud.feature_library.category.LibraryCategoryViewModel",
          "games.my.cloud.feature_library.quality.LibraryQualityViewModel",
          "games.my.cloud.feature_library.update.LibraryUpdateViewModel",
          "games.my.cloud.feature_library.LibraryViewModel",
          "games.my.games.feature_settings.logout.LogoutViewModel",
          "games.my.games.feature_settings.notifications.NotificationsSettingsViewModel",
          "games.my.cloud.feature_onboarding.tv.OnboardingTVViewModel",
          "games.my.cloud.feature_onboarding.OnboardingViewModel",
          "games.my.cloud.feature_game_open.only_mail.CyleRoViewModel",
          "games.my.cloud.feature_feedback.other.OtherViewModel",
          "games.my.cloud.feature_game_open.bradero.BraderoTVViewModel",
          "games.my.cloud.feature_game_open.bradero.BraderoViewModel",
          "games.my.games.feature_settings.payment_picker.PaymentPickerViewModel",
          "games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalViewModel",
          "games.my.cloud.feature_plan_cancel.main.DaldaNoMainViewModel",
          "games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyViewModel",
          "games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherViewModel",
          "games.my.games.feature_settings.profile.ProfileViewModel",
          "games.my.games.feature_settings.promocode.PromoCodeViewModel",
          "games.my.cloud.feature_feedback.reason.ReasonViewModel",
          "games.my.cloud.feature_register.RegisterViewModel",
          "games.my.cloud.feature_game_open.reward.RewardSharedViewModel",
          "games.my.cloud.dalnera.RootViewModel",
          "games.my.games.feature_settings.main.SettingsMainViewModel",
          "games.my.games.feature_settings.payments.SettingsPaymentsDetailsViewModel",
          "games.my.games.feature_settings.payments.SettingsPaymentsViewModel",
          "games.my.games.feature_settings.sessions.SettingsSessionsViewModel",
          "games.my.cloud.feature_splash.SplashViewModel",
          "games.my.cloud.feature_feedback.success.SuccessViewModel",
          "games.my.cloud.feature_tariff.buy.TariffBuyViewModel",
          "games.my.cloud.feature_tariff.current.TariffCurrentViewModel",
          "games.my.cloud.feature_tariff.picker.TariffPickerViewModel",
          "games.my.cloud.feature_tariff.tv.TariffTVViewModel",
          "games.my.cloud.feature_tariff.type_picker.TypeViewModel"};
      // Sized for the six names set directly plus the 39 in otherNames: 6 + 39 = 45.
      Object[] names = new Object[45];
      names[0] = "games.my.cloud.feature_auth.tv.AuthTVViewModel";
      names[1] = "games.my.cloud.feature_auth.AuthViewModel";
      names[2] = "games.my.cloud.feature_tariff.back_to_hour.BackViewModel";
      names[3] = "games.my.cloud.feature_tariff.buy_on_web.BuyOnWebViewModel";
      names[4] = "games.my.cloud.feature_tariff.device_warning.DeviceWarningViewModel";
      names[5] = "games.my.cloud.feature_feedback.eval.EvaluateViewModel";
      // Copies otherNames[0..38] into names[6..44]. A shorter otherNames would throw
      // ArrayIndexOutOfBoundsException, and any entries past the 39th would be dropped.
      System.arraycopy(otherNames, 0, names, 6, 39);
      // Unlike the map builder, ImmutableSet.copyOf drops a repeated name without error, so a
      // duplicate here would shrink the set instead of failing.
      ImmutableSet<String> set = (ImmutableSet) ImmutableSet.copyOf(names);
      // The builder carries this activity's app and retained components, so each view model it
      // makes reads the same cached navigation object as the activity.
      ViewModelComponentBuilder builder = new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, set, builder);
    }

    /**
     * The root activity gets the shared navigation, AuthRepository and IntentRepository, plus its
     * own new feedback repository.
     */
    @Override
    public void injectRootActivity(RootActivity rootActivity) {
      rootActivity.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
      rootActivity.authRepository = appComponentImpl.networkInfoProvider.get();
      rootActivity.intentRepository = appComponentImpl.userSessionProvider.get();
      rootActivity.feedbackRepository = AppComponent.createFeedbackRepository(appComponentImpl);
    }

    /**
     * A new builder per call, carrying this activity component so fragments can delegate their
     * factory lookup to it.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, self);
    }
  }

  /**
   * Injects fragments. Only the retained and activity components are kept; the app component and
   * the Fragment are accepted but not stored.
   */
  public static final class FragmentComponent
      extends FragmentComponentBase {
    public final ActivityRetainedComponent activityRetainedComponentImpl;

    public final ActivityComponent activityComponentImpl;

    public FragmentComponent(AppComponent appComponentImpl,
        ActivityRetainedComponent activityRetainedComponentImpl,
        ActivityComponent activityComponentImpl, Fragment fragment) {
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public void injectReasonFragment(ReasonFragment reasonFragment) {
      // Every fragment inject method assigns the retained component's cached navigation object, so
      // a fragment and its view models hold the same instance.
      reasonFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectRewardNoAccessFragment(RewardNoAccessFragment rewardNoAccessFragment) {
      rewardNoAccessFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectRegisterFragment(RegisterFragment registerFragment) {
      registerFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectSettingsPaymentsFragment(
        SettingsPaymentsFragment settingsPaymentsFragment) {
      settingsPaymentsFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectLibraryUpdateTVFragment(LibraryUpdateTVFragment libraryUpdateTVFragment) {
      libraryUpdateTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectProfileFragment(ProfileFragment profileFragment) {
      // The field is named eventHelper, but it receives the same cached navigation object as the
      // other fragments.
      profileFragment.eventHelper = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectNoLimitsFragment(BraderoFragment noLimitsFragment) {
      // The parameter is named noLimitsFragment but is typed BraderoFragment; it gets the shared
      // navigation.
      noLimitsFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectPaymentPickerFragment(PaymentPickerFragment paymentPickerFragment) {
      paymentPickerFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectAuthTVFragment(AuthTVFragment authTVFragment) {
      authTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectEvaluateFragment(EvaluateFragment evaluateFragment) {
      evaluateFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectPopUpFragment(PopUpFragment popUpFragment) {
      popUpFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectRewardAskFragment(RewardAskFragment rewardAskFragment) {
      rewardAskFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectFeedbackSuccessFragment(
        FeedbackSuccessFragment feedbackSuccessFragment) {
      feedbackSuccessFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectCancelPlanOtherFragment(
        DaldaNoOtherFragment daldaNoOtherFragment) {
      daldaNoOtherFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectRewardLoadFragment(RewardLoadFragment rewardLoadFragment) {
      rewardLoadFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectCancelPlanMainFragment(
        DaldaNoMainFragment daldaNoMainFragment) {
      daldaNoMainFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectFeedbackOtherFragment(
        FeedbackOtherFragment feedbackOtherFragment) {
      feedbackOtherFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectDiscountFragment(DiscountFragment discountFragment) {
      discountFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectHelpFragment(HelpFragment helpFragment) {
      helpFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectLibraryQualityFragment(
        LibraryQualityFragment libraryQualityFragment) {
      libraryQualityFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectRegisterTVFragment(RegisterTVFragment registerTVFragment) {
      registerTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectCurrentTariffFragment(
        TariffCurrentFragment tariffCurrentFragment) {
      tariffCurrentFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
      splashFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectSettingsPaymentsDetailsFragment(
        SettingsPaymentsDetailsFragment settingsPaymentsDetailsFragment) {
      // The details screen declares no injected field, so nothing is handed to it.
    }

    @Override
    public void injectTariffTypePickerFragment(
        TariffTypePickerFragment tariffTypePickerFragment) {
      tariffTypePickerFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectPromoCodeFragment(PromoCodeFragment promoCodeFragment) {
      promoCodeFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, so each call builds a new factory and a new name set there.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectNotificationsSettingsFragment(
        NotificationsSettingsFragment notificationsSettingsFragment) {
      notificationsSettingsFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectTariffPickerFragment(
        TariffPickerFragment tariffPickerFragment) {
      tariffPickerFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectLogoutTVFragment(LogoutTVFragment logoutTVFragment) {
      logoutTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectGameLaunchersFragment(
        GameLaunchersFragment gameLaunchersFragment) {
      gameLaunchersFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectCyleRoTVFragment(CyleRoTVFragment cyleRoTVFragment) {
      cyleRoTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectBuyTariffWebFragment(
        BuyOnWebFragment buyOnWebFragment) {
      buyOnWebFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectBackFragment(
        BackToHourFragment backToHourFragment) {
      backToHourFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectCancelPlanFinalFragment(
        DaldaNoFinalFragment daldaNoFinalFragment) {
      daldaNoFinalFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectLibraryCategoryFragment(
        LibraryCategoryFragment libraryCategoryFragment) {
      libraryCategoryFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectLibraryFragment(LibraryFragment libraryFragment) {
      libraryFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectTariffTVFragment(TariffTVFragment tariffTVFragment) {
      tariffTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectLogoutDialogFragment(LogoutDialogFragment logoutDialogFragment) {
      logoutDialogFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectNoLimitsTVFragment(BraderoTVFragment noLimitsTVFragment) {
      // The parameter is typed BraderoTVFragment; it gets the shared navigation.
      noLimitsTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectLibraryUpdateFragment(LibraryUpdateFragment libraryUpdateFragment) {
      // Assigned to a field named navigationController, but the value is the same cached object as
      // every other fragment's.
      libraryUpdateFragment.navigationController = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectCancelPlanMoneyFragment(
        DaldaNoMoneyFragment daldaNoMoneyFragment) {
      daldaNoMoneyFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectAuthFragment(AuthFragment authFragment) {
      authFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectSettingsMainFragment(
        SettingsMainFragment settingsMainFragment) {
      settingsMainFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectOnboardingTVFragment(
        OnboardingTVFragment onboardingTVFragment) {
      onboardingTVFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectGameCardFragment(GameCardFragment gameCardFragment) {
      gameCardFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectSutingsSessionsFragment(
        SettingsSessionsFragment settingsSessionsFragment) {
      // The field is screenEventHandler, but it receives the shared navigation object.
      settingsSessionsFragment.screenEventHandler = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectRewardFailFragment(RewardFailFragment rewardFailFragment) {
      rewardFailFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectTariffBuyFragment(TariffBuyFragment tariffBuyFragment) {
      tariffBuyFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectDeviceWarningFragment(
        DeviceWarningFragment deviceWarningFragment) {
      deviceWarningFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectRewardSuccessFragment(RewardSuccessFragment rewardSuccessFragment) {
      rewardSuccessFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment onboardingFragment) {
      onboardingFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectFilterFragment(FilterFragment filterFragment) {
      filterFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectCyleRoFragment(CyleRoFragment cyleRoFragment) {
      // The field here is navigator, but it receives the same shared navigation object.
      cyleRoFragment.navigator = activityRetainedComponentImpl.navigationControllerProvider.get();
    }

    @Override
    public void injectGameQueueFragment(GameQueueFragment gameQueueFragment) {
      gameQueueFragment.navigation = activityRetainedComponentImpl.navigationControllerProvider.get();
    }
  }

  /**
   * The builders below carry their parent components forward and build the child component for
   * the service, saved state, fragment or activity set on them.
   */
  public static final class ServiceComponentBuilder
      implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    /**
     * Null until service() is called; build() passes it on as is, without checking.
     */
    public Service service;

    public final AppComponent appComponentImpl;

    public ServiceComponentBuilder(AppComponent appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = service;
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Builds a new ServiceComponent per call; it discards the service.
      return new ServiceComponent(appComponentImpl, service);
    }
  }

  /**
   * Each build() makes a new ViewModelComponent, so the seven helper caches start empty for every
   * component it builds.
   */
  public static final class ViewModelComponentBuilder
      implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * Null until savedStateHandle() is called; build() passes whatever is set, with no check.
     */
    public SavedStateHandle savedStateHandle;

    public final AppComponent appComponentImpl;

    public final ActivityRetainedComponent activityRetainedComponentImpl;

    public ViewModelComponentBuilder(AppComponent appComponentImpl,
        ActivityRetainedComponent activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = handle;
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new ViewModelComponent(appComponentImpl, activityRetainedComponentImpl, savedStateHandle);
    }
  }

  public static final class FragmentComponentBuilder
      implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    /**
     * Null until fragment() is called; FragmentComponent accepts it without storing it.
     */
    public Fragment fragment;

    public final AppComponent appComponentImpl;

    public final ActivityRetainedComponent activityRetainedComponentImpl;

    public final ActivityComponent activityComponentImpl;

    public FragmentComponentBuilder(AppComponent appComponentImpl,
        ActivityRetainedComponent activityRetainedComponentImpl,
        ActivityComponent activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = fragment;
      return this;
    }

    @Override
    public FragmentComponent build() {
      // A new FragmentComponent per call, sharing the given activity and retained components.
      return new FragmentComponent(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  public static final class ActivityComponentBuilder
      implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    /**
     * Null until activity() is called; ActivityComponent accepts it without storing it.
     */
    public Activity activity;

    public final AppComponent appComponentImpl;

    public final ActivityRetainedComponent activityRetainedComponentImpl;

    public ActivityComponentBuilder(AppComponent appComponentImpl,
        ActivityRetainedComponent activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityComponent build() {
      // A new ActivityComponent per call; every such component built from one retained component
      // shares its navigation cache.
      return new ActivityComponent(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Holds only the app component; it exposes no build step here and carries no view.
   */
  public static final class ViewComponentBuilder
      implements ViewBuilder {
    public final AppComponent appComponentImpl;

    public ViewComponentBuilder(AppComponent appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}
