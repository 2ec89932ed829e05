package paymentpicker;

import games.my.games.feature_settings.payment_picker.PaymentPickerFragment;

/** The payment-card picker's Hilt base casts the fragment component to this type to inject it. */
public interface PaymentPickerInjector {
    void injectPaymentPickerFragment(PaymentPickerFragment paymentPickerFragment);
}
