/*
 * Routes each value delivered by a LiveData to one of nine UI targets, chosen by the kind fixed at
 * construction. The target and the value must have the types that kind's branch casts them to.
 * Otherwise the first cast fails with ClassCastException. Most branches fetch the target
 * fragment's view binding again before each view they touch, and switch loading views with a
 * Boolean flag. The other branches forward the value to a dialog, a fragment method, a view model
 * or a list adapter, or fill the profile and promo code views. Nothing is kept between calls apart
 * from the two final fields, so each onChanged call stands alone.
 */
package app.ui;

import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import promocode.PromoCodeMessage;
import views.FocusUtils;
import games.my.cloud.feature_tariff.databinding.FragmentTariffTypePickerBinding;
import domain.UserResponse;
import games.my.cloud.feature_feedback.databinding.FragmentFeedbackReasonBinding;
import he.ImageLoader;
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelOtherBinding;
import checks.Checks;
import games.my.games.feature_settings.databinding.FragmentProfileBinding;
import databinding.PromoCodeBinding;
import androidx.viewbinding.ViewBinding;
import utils.DeviceUtils;
import games.my.cloud.feature_library.databinding.FragmentLibraryBinding;

import games.my.cloud.base.BaseModalDialog;
import games.my.cloud.base.extentions.UnderlineRemovingUrlSpan;
import games.my.cloud.feature_feedback.reason.ReasonFragment;
import games.my.cloud.feature_game_open.queue.GameQueueFragment;
import games.my.cloud.feature_library.LibraryFragment;
import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherFragment;
import games.my.cloud.feature_search.FilterViewModel;
import games.my.cloud.feature_tariff.adapters.TariffHourAdapter;
import games.my.cloud.feature_tariff.picker.TariffPickerFragment;
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;
import games.my.games.feature_settings.profile.ProfileFragment;
import games.my.games.feature_settings.promocode.PromoCodeFragment;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import androidx.paging.PagingData;

/**
 * Both fields are final, so an instance can be registered with any LiveData whose value type
 * matches the branch its kind selects.
 */
public final class FragmentObserver2 implements Observer {
    // Selects which screen or view model this observer updates.
    public final int kind;

    /**
     * The dialog, fragment or view model that the selected branch casts and updates. This field
     * keeps that object referenced for as long as the observer stays registered.
     */
    public final Object target;

    @Override
    public final void onChanged(Object value) {
        // Kinds 0 through 8 each have their own case. Any other kind, including a negative one,
        // falls through to the promo code branch under default.
        switch (kind) {
            // The value must be a UiState, and the dialog applies it through its own bindState.
            case 0: ((BaseModalDialog) this.target).bindState((UiState) value);
            return;
            case 1:
                ReasonFragment fragment =
                        (ReasonFragment) target;
                // The Boolean is a loading flag. The same value goes to both the background and
                // the progress bar, so the two appear and disappear together.
                Boolean it =
                        (Boolean) value;
                int unsetValue =
                        ReasonFragment.UNSET_VALUE;
                Checks.checkNotNullParameter(fragment,
                        "this$0");
                ViewBinding fragmentBinding =
                        fragment.getBinding();
                Checks.checkNotNull(fragmentBinding);
                View view =
                        ((FragmentFeedbackReasonBinding) fragmentBinding).loadingBg;
                Checks.checkNotNullExpressionValue(view,
                        "binding.loadingBg");
                Checks.checkNotNullExpressionValue(it,
                        "it");
                FocusUtils.setVisible(view,
                        it);
                ViewBinding fragmentBinding2 =
                        fragment.getBinding();
                Checks.checkNotNull(fragmentBinding2);
                ProgressBar circularProgressIndicator =
                        ((FragmentFeedbackReasonBinding) fragmentBinding2).loading;
                Checks.checkNotNullExpressionValue(circularProgressIndicator,
                        "binding.loading");
                FocusUtils.setVisible(circularProgressIndicator,
                        it);
            return;
            // The value must be a List, and how its entries are read is up to the fragment.
            case 2: ((GameQueueFragment) target).onWorkInfoUpdated((List) value);
            return;
            case 3:
                LibraryFragment fragment2 =
                        (LibraryFragment) target;
                Boolean it2 =
                        (Boolean) value;
                int defaultId =
                        LibraryFragment.INITIAL_INDEX;
                Checks.checkNotNullParameter(fragment2,
                        "this$0");
                ViewBinding fragmentBinding3 =
                        fragment2.getBinding();
                Checks.checkNotNull(fragmentBinding3);
                // Unlike the feedback and tariff branches, this one null-checks each of the three
                // library views and skips any that is absent. A layout that lacks one of them
                // still gets the others updated.
                View findViewById =
                        ((FragmentLibraryBinding) fragmentBinding3).loadingBg;
                if (findViewById != null) {
                    Checks.checkNotNullExpressionValue(it2,
                            "it");
                    FocusUtils.setVisible(findViewById,
                            it2);
                }
                ViewBinding fragmentBinding4 =
                        fragment2.getBinding();
                Checks.checkNotNull(fragmentBinding4);
                CircularProgressIndicator circularProgressIndicator2 =
                        ((FragmentLibraryBinding) fragmentBinding4).loading;
                if (circularProgressIndicator2 != null) {
                    Checks.checkNotNullExpressionValue(it2,
                            "it");
                    FocusUtils.setVisible(circularProgressIndicator2,
                            it2);
                }
                ViewBinding fragmentBinding5 =
                        fragment2.getBinding();
                Checks.checkNotNull(fragmentBinding5);
                AppCompatTextView appCompatTextView =
                        ((FragmentLibraryBinding) fragmentBinding5).loadingText;
                if (appCompatTextView != null) {
                    Checks.checkNotNullExpressionValue(it2,
                            "it");
                    FocusUtils.setVisible(appCompatTextView,
                            it2);
                }
            return;
            case 4:
                DaldaNoOtherFragment fragment3 =
                        (DaldaNoOtherFragment) target;
                Boolean it3 =
                        (Boolean) value;
                int defaultId2 =
                        DaldaNoOtherFragment.defaultId;
                Checks.checkNotNullParameter(fragment3,
                        "this$0");
                ViewBinding fragmentBinding6 =
                        fragment3.getBinding();
                Checks.checkNotNull(fragmentBinding6);
                MaterialButton materialButton =
                        ((FragmentPlanCancelOtherBinding) fragmentBinding6).actionSend;
                Checks.checkNotNullExpressionValue(materialButton,
                        "binding.actionSend");
                // The send button gets the inverted flag and the progress bar gets the flag
                // itself, so while loading the button hides and the indicator shows. A null value
                // throws NullPointerException here, because !it3 unboxes it before any check.
                FocusUtils.setVisible(materialButton,
                        !it3);
                ViewBinding fragmentBinding7 =
                        fragment3.getBinding();
                Checks.checkNotNull(fragmentBinding7);
                ProgressBar circularProgressIndicator3 =
                        ((FragmentPlanCancelOtherBinding) fragmentBinding7).loading;
                Checks.checkNotNullExpressionValue(circularProgressIndicator3,
                        "binding.loading");
                FocusUtils.setVisible(circularProgressIndicator3,
                        it3);
            return;
            case 5:
                FilterViewModel filterViewModel =
                        (FilterViewModel) target;
                PagingData pagingData =
                        (PagingData) value;
                // The view model's searchResults must be a MutableLiveData for this cast to work.
                // setValue stores the value at once, and LiveData allows that call only on the
                // main thread, which is where observers are notified.
                Checks.checkNotNullParameter(filterViewModel,
                        "this$0");
                // The paging data is passed on unchanged to searchResults.
                ((androidx.lifecycle.MutableLiveData) filterViewModel.getSearchResults()).setValue(pagingData);
            return;
            case 6:
                TariffPickerFragment tariffPickerFragment =
                        (TariffPickerFragment) target;
                List
                        it4 =
                        (List) value;
                int defaultIndex =
                        TariffPickerFragment.DEFAULT_INDEX;
                Checks.checkNotNullParameter(tariffPickerFragment,
                        "this$0");
                // The adapter comes from the binding's hourList RecyclerView and is cast to
                // TariffHourAdapter. So hourList must already hold that adapter by the time a list
                // arrives.
                TariffHourAdapter adapter =
                        (TariffHourAdapter) ((databinding.FragmentTariffPickerBinding) tariffPickerFragment.getBinding()).hourList.getAdapter();
                Checks.checkNotNullExpressionValue(it4,
                        "it");
                // The list adapter compares the new list with the shown one and redraws the changes.
                adapter.submitList(it4);

                // The view model's selection is reset to option 0 after every new list. For
                // example, a user on the third hour option is returned to the first whenever the
                // list is emitted again.
                tariffPickerFragment.getViewModel().selectOption(0);
            return;
            case 7:
                TariffTypePickerFragment tariffTypePickerFragment =
                        (TariffTypePickerFragment) target;
                Boolean bool =
                        (Boolean) value;
                int defaultValue =
                        TariffTypePickerFragment.DEFAULT_INDEX;
                Checks.checkNotNullParameter(tariffTypePickerFragment, "this$0");
                ViewBinding fragmentBinding8 =
                        tariffTypePickerFragment.getBinding();
                Checks.checkNotNull(fragmentBinding8);
                // The pairing is the same as in the feedback branch: loadingBg and loading both
                // follow the one flag.
                View view2 =
                        ((FragmentTariffTypePickerBinding) fragmentBinding8).loadingBg;
                Checks.checkNotNullExpressionValue(view2, "binding.loadingBg");
                Checks.checkNotNullExpressionValue(bool, "it");
                FocusUtils.setVisible(view2, bool);

                ViewBinding fragmentBinding9 =
                        tariffTypePickerFragment.getBinding();
                Checks.checkNotNull(fragmentBinding9);
                CircularProgressIndicator circularProgressIndicator4 =
                        ((FragmentTariffTypePickerBinding) fragmentBinding9).loading;
                Checks.checkNotNullExpressionValue(circularProgressIndicator4, "binding.loading");
                FocusUtils.setVisible(circularProgressIndicator4, bool);
            return;
            case 8:
                ProfileFragment fragment4 =
                        (ProfileFragment) target;
                UserResponse userResponse =
                        (UserResponse) value;
                int profileDefault =
                        ProfileFragment.DEFAULT_VALUE;
                Checks.checkNotNullParameter(fragment4, "this$0");
                ViewBinding fragmentBinding10 =
                        fragment4.getBinding();
                Checks.checkNotNull(fragmentBinding10);
                ((FragmentProfileBinding) fragmentBinding10).userName.setText(userResponse.getDisplayName());
                String avatarUrl =
                        userResponse.getAvatarUrl();
                // A null avatarUrl skips the load, so the avatar view keeps whatever image it
                // already shows.
                if (avatarUrl != null) {
                    ViewBinding fragmentBinding11 =
                            fragment4.getBinding();
                    Checks.checkNotNull(fragmentBinding11);
                    ImageView imageView =
                            ((FragmentProfileBinding) fragmentBinding11).avatar;
                    Checks.checkNotNullExpressionValue(imageView, "binding.avatar");
                    // All four corners are rounded, with a radius of DeviceUtils.dpToPx(24).
                    ImageLoader.loadRoundedImage(imageView,
                            avatarUrl,
                            DeviceUtils.dpToPx(24),
                            RoundedCornersTransformation.CornerType.ALL);
                }
            return;
            default:
                // A null PromoCodeMessage means no activated code. The two groups take opposite
                // visibility, so exactly one of them shows.
                PromoCodeFragment fragment5 =
                        (PromoCodeFragment) target;
                PromoCodeMessage promoCodeInfo =
                        (PromoCodeMessage) value;
                Checks.checkNotNullParameter(fragment5, "this$0");
                ViewBinding fragmentBinding12 =
                        fragment5.getBinding();
                Checks.checkNotNull(fragmentBinding12);
                Group group =
                        ((PromoCodeBinding) fragmentBinding12).groupActivated;
                Checks.checkNotNullExpressionValue(group, "binding.groupActivated");
                FocusUtils.setVisible(group, promoCodeInfo != null);

                ViewBinding fragmentBinding13 =
                        fragment5.getBinding();
                Checks.checkNotNull(fragmentBinding13);
                Group group2 =
                        ((PromoCodeBinding) fragmentBinding13).groupType;
                Checks.checkNotNullExpressionValue(group2, "binding.groupType");
                FocusUtils.setVisible(group2, promoCodeInfo == null);

                // Only a non-null message fills the image, footer and description. With null these
                // three views are left as they were.
                if (promoCodeInfo != null) {
                    ViewBinding fragmentBinding14 =
                            fragment5.getBinding();
                    Checks.checkNotNull(fragmentBinding14);
                    ((PromoCodeBinding) fragmentBinding14).activatedImage.setImageResource(promoCodeInfo.getIconResId());

                    ViewBinding fragmentBinding15 =
                            fragment5.getBinding();
                    Checks.checkNotNull(fragmentBinding15);
                    ((PromoCodeBinding) fragmentBinding15).footer.setText(promoCodeInfo.getHtml());

                    ViewBinding fragmentBinding16 =
                            fragment5.getBinding();
                    Checks.checkNotNull(fragmentBinding16);
                    android.widget.TextView appCompatTextView2 =
                            ((PromoCodeBinding) fragmentBinding16).footer;
                    Checks.checkNotNullExpressionValue(appCompatTextView2, "binding.footer");
                    // This runs after footer receives promoCodeInfo's html, because it
                    // rebuilds the span set from the view's current text.
                    SpannableString spannableString =
                            new SpannableString(appCompatTextView2.getText());
                    // The span array is taken before the loop, so spans added inside the loop are
                    // not visited.
                    URLSpan[] spans =
                            spannableString
                                    .getSpans(0, spannableString.length(), URLSpan.class);
                    Checks.checkNotNullExpressionValue(spans,
                            "spannable.getSpans(0, sp\u2026gth, URLSpan::class.java)");
                    for (URLSpan span : spans) {
                        String url =
                                span.getURL();
                        // Each new span keeps the URL of the URLSpan it copies and covers the same
                        // start and end, with flags 0.
                        spannableString.setSpan(new UnderlineRemovingUrlSpan(url),
                                spannableString.getSpanStart(span),
                                spannableString.getSpanEnd(span),
                                0);
                    }
                    // SpannableString works on a copy of the text, so the restyled spans only
                    // appear once the copy is set back on the footer.
                    appCompatTextView2.setText(spannableString);

                    ViewBinding fragmentBinding17 =
                            fragment5.getBinding();
                    Checks.checkNotNull(fragmentBinding17);
                    ((PromoCodeBinding) fragmentBinding17).description.setText(promoCodeInfo.getTitleResId());
                }
            return;
        }
    }

    /**
     * The target comes first and the kind second.
     */
    public FragmentObserver2(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
