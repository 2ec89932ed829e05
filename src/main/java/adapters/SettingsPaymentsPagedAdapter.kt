package adapters

import adapter.PagingDelegationAdapter
import games.my.games.feature_settings.adelegates.paymentHistoryAdapterDelegate

/** The paged payment history; a tap hands on the payment's id. */
class SettingsPaymentsPagedAdapter(onPaymentClicked: (String) -> Unit) :
    PagingDelegationAdapter(paymentHistoryAdapterDelegate(onPaymentClicked))
