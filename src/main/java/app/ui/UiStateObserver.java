/*
 * Routes each observed value to one of fourteen branches, chosen by the kind number fixed at
 * construction, and writes it into the matching screen's binding views, list adapter, view model
 * or video player. Each instance holds one fragment and one kind. onChanged casts both the
 * fragment and the incoming value to the types that kind expects, so the pairing given to the
 * constructor must agree with the values the observer will receive. Kinds 0 to 12 each have their
 * own branch, and any other number falls to the promo code branch. Any exception thrown on the
 * way, checked ones included, leaves onChanged unchanged through sneakyThrow.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import games.my.cloud.R;
import games.my.cloud.base.BaseComposeFragment;
import games.my.cloud.feature_feedback.eval.EvaluateFragment;
import games.my.cloud.feature_game_open.game_card.GameCardFragment;
import games.my.cloud.feature_game_open.queue.GameQueueFragment;
import games.my.cloud.feature_onboarding.OnboardingFragment;
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;
import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherFragment;
import games.my.cloud.feature_splash.SplashFragment;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;
import games.my.games.feature_settings.payment_picker.PaymentPickerFragment;
import games.my.games.feature_settings.payments.SettingsPaymentsFragment;
import games.my.games.feature_settings.profile.ProfileFragment;
import games.my.games.feature_settings.promocode.PromoCodeFragment;

import java.util.List;
import java.util.Objects;

import views.FocusUtils;
import databinding.FragmentTariffPickerBinding;
import games.my.cloud.feature_tariff.databinding.FragmentTariffTypePickerBinding;
import tariff.BuyButtonState;
import feedbackbinding.EvaluateBinding;
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelMoneyBinding;
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelOtherBinding;
import adapter.PaymentPickerAdapter;
import hi.ProfileAdapter;
import games.my.games.feature_settings.databinding.FragmentPaymentPickerBinding;
import games.my.games.feature_settings.databinding.FragmentProfileBinding;
import adapters.SettingsPaymentsAdapter;
import androidx.recyclerview.widget.ConcatAdapter;
import games.my.games.feature_settings.databinding.FragmentPaymentsHistoryBinding;
import checks.Checks;
import databinding.PromoCodeBinding;
import androidx.transition.TransitionManager;
import games.my.cloud.feature_game_open.databinding.FragmentQueueBinding;
import adapter.DelegationAdapter;
import databinding.FragmentSplashBinding;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

/**
 * Implements the raw Observer type so one class can accept Boolean, Integer, String, List,
 * BuyButtonState and UiState values. The cast in each branch is the only type check, so a
 * mismatched value or fragment fails with ClassCastException.
 */
public final class UiStateObserver implements Observer {

    /**
     * Selects the branch in onChanged. It must match the fragment's class, because each branch
     * casts fragment to one concrete type; values outside 0 to 12 select the promo code branch.
     */
    public final int kind;
    /**
     * Stored as Object and cast per branch, and kept for the observer's whole life, so the
     * observer holds a strong reference to the fragment.
     */
    public final Object fragment;

    /**
     * Pairs the fragment with its kind. Nothing here checks that they agree, so a wrong pairing
     * shows up only when the first value arrives.
     */
    public UiStateObserver(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // Wraps every branch so that the checked exception RawResourceDataSource.open can throw in
        // kind 7 can pass out of onChanged, which declares no checked exceptions.
        try {
            switch (kind) {
                // Kind 0 hands a whole UiState to the fragment's own bindState. No null check is
                // made, so a null value reaches bindState as is.
                case 0: {
                    ((BaseComposeFragment) fragment).bindState((UiState) o);
                    break;
                }
                case 1: {
                    EvaluateFragment fragment = ((EvaluateFragment) this.fragment);
                    // A null value fails at the check on it below, after loadingBg is read but
                    // before any view changes.
                    Boolean isLoading = (Boolean) o;
                    final int DEFAULT_INDEX = EvaluateFragment.DEFAULT_INDEX;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    View loadingBg = ((EvaluateBinding) fragment.getBinding()).loadingBg;
                    Checks.checkNotNullExpressionValue(loadingBg, "binding.loadingBg");
                    Checks.checkNotNullExpressionValue(isLoading, "it");
                    // The background and the progress bar always share one visibility, both
                    // following isLoading.
                    FocusUtils.setVisible(loadingBg, isLoading);
                    ProgressBar loading = ((EvaluateBinding) fragment.getBinding()).loading;
                    Checks.checkNotNullExpressionValue(loading, "binding.loading");
                    FocusUtils.setVisible(loading, isLoading);
                    break;
                }
                case 2: {
                    GameCardFragment fragment = ((GameCardFragment) this.fragment);
                    Boolean it = (Boolean) o;
                    final int UNSET = GameCardFragment.UNSET;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    Checks.checkNotNullExpressionValue(it, "it");
                    // Only true starts play, with a null argument to onPlayClicked. False does
                    // nothing, so the card stays as it is.
                    if (it) {
                        fragment.getViewModel().onPlayClicked(null);
                    }
                    break;
                }
                case 3: {
                    GameQueueFragment fragment = ((GameQueueFragment) this.fragment);
                    Integer it = (Integer) o;
                    final int DEFAULT_GAME_ID = GameQueueFragment.DEFAULT_GAME_ID;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    ((FragmentQueueBinding) fragment.getBinding()).subtitleText.setText(String.valueOf(it));
                    break;
                }
                case 4: {
                    OnboardingFragment fragment = ((OnboardingFragment) this.fragment);
                    List it = (List) o;
                    final int INITIAL_POSITION = OnboardingFragment.INITIAL_POSITION;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    DelegationAdapter adapter = fragment.getAdapter();
                    Checks.checkNotNullExpressionValue(it, "it");
                    // A null list is rejected by the check above, so the adapter only ever
                    // receives a real list.
                    adapter.submitList(it);
                    break;
                }
                case 5: {
                    DaldaNoMoneyFragment fragment = ((DaldaNoMoneyFragment) this.fragment);
                    Boolean it = (Boolean) o;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    MaterialButton actionStay = ((FragmentPlanCancelMoneyBinding) fragment.getBinding()).actionStay;
                    Checks.checkNotNullExpressionValue(actionStay, "binding.actionStay");
                    // While loading is true, both buttons hide and the progress bar shows; false
                    // reverses all three, so the buttons and the spinner are never visible
                    // together. The value is not null-checked here, so null fails when it is
                    // negated.
                    FocusUtils.setVisible(actionStay, !it);
                    MaterialButton actionCancelConfirm = ((FragmentPlanCancelMoneyBinding) fragment.getBinding()).actionCancelConfirm;
                    Checks.checkNotNullExpressionValue(actionCancelConfirm, "binding.actionCancelConfirm");
                    FocusUtils.setVisible(actionCancelConfirm, !it);
                    ProgressBar loading = ((FragmentPlanCancelMoneyBinding) fragment.getBinding()).loading;
                    Checks.checkNotNullExpressionValue(loading, "binding.loading");
                    FocusUtils.setVisible(loading, it);
                    break;
                }
                case 6: {
                    DaldaNoOtherFragment fragment = ((DaldaNoOtherFragment) this.fragment);
                    Boolean it = (Boolean) o;
                    final int defaultId = DaldaNoOtherFragment.defaultId;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    Button sendButton = ((FragmentPlanCancelOtherBinding) fragment.getBinding()).actionSend;
                    Checks.checkNotNullExpressionValue(it, "it");
                    // The send button is enabled exactly when the value is true.
                    sendButton.setEnabled(it);
                    break;
                }
                case 7: {
                    SplashFragment fragment = ((SplashFragment) this.fragment);
                    Boolean isRestricted = (Boolean) o;
                    final int defaultValue = SplashFragment.defaultValue;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    PlayerView video = ((FragmentSplashBinding) fragment.getBinding()).video;
                    Checks.checkNotNullExpressionValue(video, "binding.video");
                    Checks.checkNotNullExpressionValue(isRestricted, "isRestricted");
                    // Both the video view and the geo error text follow isRestricted, so they show
                    // and hide together.
                    FocusUtils.setVisible(video, isRestricted);
                    TextView geoError = ((FragmentSplashBinding) fragment.getBinding()).geoError;
                    Checks.checkNotNullExpressionValue(geoError, "binding.geoError");
                    FocusUtils.setVisible(geoError, isRestricted);
                    // Only the restricted case builds a player. False only hides the views and
                    // leaves any player already held in stateHolder untouched.
                    if (isRestricted) {
                        SimpleExoPlayer player = new SimpleExoPlayer.Builder(fragment.requireContext()).build();
                        player.setPlayWhenReady(true);
                        // Repeat mode 2 is Player.REPEAT_MODE_ALL, so the clip loops; with
                        // setPlayWhenReady(true) it starts as soon as prepare has loaded enough.
                        player.setRepeatMode(2);
                        // The player is stored on the fragment first and then attached to the
                        // video view. Each true value builds a new player and overwrites
                        // stateHolder.
                        fragment.stateHolder = player;
                        ((FragmentSplashBinding) fragment.getBinding()).video.setPlayer(fragment.stateHolder);
                        Context requireContext = fragment.requireContext();
                        Checks.checkNotNullExpressionValue(requireContext, "requireContext()");
                        // This data source serves only to resolve the URI of the geo_not_available
                        // raw resource; playback itself loads through dataSourceFactory.
                        RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(requireContext);
                        // open is called with the raw resource spec before getUri is read below. The
                        // URI used for playback comes from the data source after this call, so these
                        // two steps must keep their order.
                        rawResourceDataSource.open(new DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.geo_not_available), 0L, -1L));
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireContext);
                        DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
                        // Wraps the default extractor set, so the progressive source can detect
                        // the clip's container format.
                        ProgressiveMediaExtractor.Factory extractorFactory = () -> new BundledExtractorsAdapter(extractors);
                        com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider drmSessionManager = new com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider();
                        com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy drmHttpDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy();
                        // getUri gives the URI of the spec opened above. The source is closed
                        // right after, and checkNotNull stops the build if no URI came back.
                        Uri uri = rawResourceDataSource.getUri();
                        rawResourceDataSource.close();
                        Checks.checkNotNull(uri);
                        MediaItem mediaEntry = MediaItem.fromUri(uri);
                        // fromUri with a non-null URI fills playbackProperties, so this check only
                        // guards the read of tag that follows.
                        Objects.requireNonNull(mediaEntry.playbackProperties);
                        Object tag = mediaEntry.playbackProperties.tag;
                        // The factory uses the DRM manager picked for this media item and the
                        // default load error policy. The check interval of 1048576 bytes is 1024 ×
                        // 1024, so loading is rechecked after each 1 MiB read.
                        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory).setDrmSessionManager(drmSessionManager.get(mediaEntry)).setLoadErrorHandlingPolicy(drmHttpDataSourceFactory).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaEntry);
                        // Reads stateHolder again rather than the local player, so the source goes
                        // to whichever player the fragment holds at this point. prepare starts
                        // loading, and the play-when-ready flag set earlier starts playback.
                        SimpleExoPlayer current = fragment.stateHolder;
                        if (current != null) {
                            current.setMediaSource(mediaSource);
                            current.prepare();
                        }
                    }
                    break;
                }
                case 8: {
                    TariffPickerFragment fragment = ((TariffPickerFragment) this.fragment);
                    BuyButtonState it = (BuyButtonState) o;
                    final int DEFAULT_INDEX = TariffPickerFragment.DEFAULT_INDEX;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    // Starting a delayed transition on hourFilter before the views below change
                    // lets the text and visibility changes animate as one.
                    TransitionManager.beginDelayedTransition(((FragmentTariffPickerBinding) fragment.getBinding()).hourFilter, null);
                    ((FragmentTariffPickerBinding) fragment.getBinding()).hourActionBuy.setText(it.getText());
                    View hourActionBuy = ((FragmentTariffPickerBinding) fragment.getBinding()).hourActionBuy;
                    Checks.checkNotNullExpressionValue(hourActionBuy, "binding.hourActionBuy");
                    // Visibility 0 is View.VISIBLE, so the buy button and the promo code field are
                    // shown for every state, free or not.
                    hourActionBuy.setVisibility(0);
                    View hourPromocode = ((FragmentTariffPickerBinding) fragment.getBinding()).hourPromocode;
                    Checks.checkNotNullExpressionValue(hourPromocode, "binding.hourPromocode");
                    hourPromocode.setVisibility(0);
                    AppCompatTextView hourDescriptionBig = ((FragmentTariffPickerBinding) fragment.getBinding()).hourDescriptionBig;
                    Checks.checkNotNullExpressionValue(hourDescriptionBig, "binding.hourDescriptionBig");
                    // isFree picks one layout: either the big description alone, or the amount
                    // title, forever amount and final price together.
                    FocusUtils.setVisible(hourDescriptionBig, it.isFree());
                    AppCompatTextView hourAmountTitle = ((FragmentTariffPickerBinding) fragment.getBinding()).hourAmountTitle;
                    Checks.checkNotNullExpressionValue(hourAmountTitle, "binding.hourAmountTitle");
                    FocusUtils.setVisible(hourAmountTitle, !it.isFree());
                    AppCompatTextView hourAmountForever = ((FragmentTariffPickerBinding) fragment.getBinding()).hourAmountForever;
                    Checks.checkNotNullExpressionValue(hourAmountForever, "binding.hourAmountForever");
                    FocusUtils.setVisible(hourAmountForever, !it.isFree());
                    AppCompatTextView hourPriceFinal = ((FragmentTariffPickerBinding) fragment.getBinding()).hourPriceFinal;
                    Checks.checkNotNullExpressionValue(hourPriceFinal, "binding.hourPriceFinal");
                    FocusUtils.setVisible(hourPriceFinal, !it.isFree());
                    ((FragmentTariffPickerBinding) fragment.getBinding()).hourPriceFinal.setText(it.getPrice());
                    View hourIcon = ((FragmentTariffPickerBinding) fragment.getBinding()).hourIcon;
                    Checks.checkNotNullExpressionValue(hourIcon, "binding.hourIcon");
                    // The icon is always shown. Its image and alpha both come from the state, and
                    // the alpha is applied after the image.
                    hourIcon.setVisibility(0);
                    ((FragmentTariffPickerBinding) fragment.getBinding()).hourIcon.setImageResource(it.getIconRes());
                    ((FragmentTariffPickerBinding) fragment.getBinding()).hourIcon.setAlpha(it.getAlpha());
                    break;
                }
                case 9: {
                    TariffTypePickerFragment fragment = ((TariffTypePickerFragment) this.fragment);
                    String it = (String) o;
                    final int INITIAL_VALUE = TariffTypePickerFragment.DEFAULT_INDEX;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    ((FragmentTariffTypePickerBinding) fragment.getBinding()).title.setText(it);
                    break;
                }
                case 10: {
                    PaymentPickerFragment fragment = ((PaymentPickerFragment) this.fragment);
                    List it = (List) o;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    // The adapter is read from the launchers list on every update, so it must be
                    // set on that list before the first value arrives.
                    PaymentPickerAdapter paymentPickerAdapter = (PaymentPickerAdapter) ((FragmentPaymentPickerBinding) fragment.getBinding()).launchers.getAdapter();
                    Checks.checkNotNullExpressionValue(it, "it");
                    paymentPickerAdapter.submitList(it);
                    break;
                }
                case 11: {
                    SettingsPaymentsFragment fragment = ((SettingsPaymentsFragment) this.fragment);
                    List it = (List) o;
                    final int INITIAL_VALUE = SettingsPaymentsFragment.INITIAL_VALUE;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    // The payments list uses a ConcatAdapter, and only its first child adapter
                    // receives the history list, so the order in which child adapters were added
                    // decides which one is updated.
                    SettingsPaymentsAdapter settingsPaymentsAdapter = (SettingsPaymentsAdapter) ((ConcatAdapter) ((FragmentPaymentsHistoryBinding) fragment.getBinding()).sessionsList.getAdapter()).getAdapters().get(0);
                    Checks.checkNotNullExpressionValue(it, "it");
                    settingsPaymentsAdapter.submitList(it);
                    break;
                }
                case 12: {
                    ProfileFragment fragment = ((ProfileFragment) this.fragment);
                    List it = (List) o;
                    final int DEFAULT_VALUE = ProfileFragment.DEFAULT_VALUE;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    // As with the other list screens, the settingList adapter must already be set
                    // before values arrive, since it is fetched and cast on each update.
                    ProfileAdapter profileAdapter = (ProfileAdapter) ((FragmentProfileBinding) fragment.getBinding()).settingList.getAdapter();
                    Checks.checkNotNullExpressionValue(it, "it");
                    profileAdapter.submitList(it);
                    break;
                }
                // Every kind not matched above lands here, so 13, any larger number and any
                // negative number are all treated as the promo code screen.
                default: {
                    PromoCodeFragment fragment = ((PromoCodeFragment) this.fragment);
                    String it = (String) o;
                    Checks.checkNotNullParameter(fragment, "this$0");
                    PromoCodeBinding promoCodeBinding = ((PromoCodeBinding) fragment.getBinding());
                    // A null message becomes an empty string, so the container is given an empty
                    // error rather than null.
                    if (it == null) {
                        it = "";
                    }
                    promoCodeBinding.promocodeContainer.setError(it);
                    break;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows thrown unchanged. Its return type only lets this line be
            // written as a throw, so the compiler sees that the catch block does not fall through.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from opening the data source) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast checks nothing at run time, and the original throwable,
        // checked or not, is thrown as it is.
        throw (T) thrown;
    }
}
