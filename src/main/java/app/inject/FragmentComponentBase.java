/*
 * Defines the fragment-scoped Hilt component's contract as one type that implements the view-model
 * factory entry point and every screen's injector interface. A fragment base such as
 * ProfileFragmentBase casts the object from FragmentComponentManager to its own injector type and
 * calls it in onAttach, so that cast succeeds only when the component extends this class or
 * otherwise implements that interface; a new screen's injector therefore has to be added to this
 * list. DefaultViewModelFactories.getFragmentFactory reads the fragment's view-model factories
 * through the inherited FragmentEntryPoint.
 */
package app.inject;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import games.my.cloud.feature_game_open.queue.GameQueueFragment;
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebFragment;
import games.my.cloud.feature_tariff.tv.TariffTVFragment;
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;
import games.my.games.feature_settings.profile.ProfileFragment;

/**
 * What a fragment's component offers: each screen's injection (through the injector its Hilt base
 * casts the component to, or directly) and the view-model factories.
 */
public abstract class FragmentComponentBase implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        app.base.TariffTypePickerInjector,
        app.bradero.ui.BraderoFragmentInjector,
        authscreen.AuthFragmentInjector,
        authtv.AuthTVFragmentInjector,
        app.bradero.ui.BraderoTVFragmentInjector,
        app.cylero.CyleRoFragmentInjector,
        app.cylero.CyleRoTVFragmentInjector,
        app.daldano.hilt.DaldaNoFragmentInjector,
        app.feedback.hilt.EvaluateFragmentInjector,
        app.feedback.hilt.ReasonFragmentInjector,
        app.feedback.injection.FeedbackSuccessInjector,
        app.fetch.DaldaNoMoneyInjector,
        app.filter.FilterFragmentInjector,
        app.help.injection.HelpFragmentInjector,
        app.hilt.dialog.BackToHourFragmentInjector,
        app.hilt.fragment.NotificationsSettingsInjector,
        app.init.DetailsFragmentInjector,
        app.init.PaymentsFragmentInjector,
        app.launcher.GameLaunchersInjector,
        app.library.CategoryFragmentInjector,
        app.paymentstate.TariffFragmentInjector,
        app.promocode.ui.PromoCodeFragmentInjector,
        app.screenstate.DiscountFragmentInjector,
        app.state.GameCardInjector,
        app.tariff.TariffBuyInjector,
        core.LibraryFragmentInjector,
        daldano.ui.DaldaNoMainInjector,
        devicewarning.DeviceWarningFragmentInjector,
        dialog.LogoutDialogInjector,
        feedback.FeedbackOtherInjector,
        li.LogoutTVInjector,
        libraryupdate.LibraryUpdateFragmentInjector,
        libraryupdate.LibraryUpdateTVFragmentInjector,
        newsletter.consent.RegisterInjector,
        newsletter.consent.RegisterTvInjector,
        onboarding.OnboardingInjector,
        paymentpicker.PaymentPickerInjector,
        popup.PopUpFragmentInjector,
        screen.BuyOnWebInjector,
        screen.LibraryQualityInjector,
        screens.OnboardingTVInjector,
        sessions.SettingsSessionsInjector,
        splash.SplashFragmentInjector,
        talsaria.RewardAskComponent,
        talsaria.RewardFailComponent,
        talsaria.RewardLoadComponent,
        talsaria.RewardNoAccessComponent,
        talsaria.RewardSuccessComponent,
        tf.GameQueueFragmentInjector,
        tariff.TariffPickerInjector,
        tariff.TariffTVInjector,
        ui.hilt.SettingsFragmentInjector,
        ui.planfragments.DaldaNoOtherInjector,
        app.profile.ProfileFragmentInjector {

    // Has the same signature as ProfileFragmentInjector.injectProfileFragment, so this one
    // abstract method also satisfies that interface and is what ProfileFragmentBase's cast
    // reaches.
    public abstract void injectProfileFragment(ProfileFragment profileFragment);

    // These methods are declared on the class itself, so calling one needs the component typed as
    // FragmentComponentBase or as an interface that declares the same signature.
    public abstract void injectTariffTypePickerFragment(TariffTypePickerFragment tariffTypePickerFragment);

    public abstract void injectBuyTariffWebFragment(BuyOnWebFragment buyOnWebFragment);

    public abstract void injectTariffTVFragment(TariffTVFragment tariffTVFragment);

    // Abstract like the rest, so a concrete subclass of this class must implement each of these
    // five methods.
    public abstract void injectGameQueueFragment(GameQueueFragment gameQueueFragment);
}
