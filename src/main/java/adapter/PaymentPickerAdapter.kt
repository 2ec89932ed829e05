package adapter

import games.my.games.feature_settings.adelegates.paymentPickerCardAdapterDelegate

/** The saved cards of the payment picker: a tap chooses a card, its delete button marks it. */
class PaymentPickerAdapter(onItemClicked: (String) -> Unit, onItemDeleted: (String) -> Unit) :
    DelegationAdapter(paymentPickerCardAdapterDelegate(onItemClicked, onItemDeleted))
