package adapters

import adapter.DelegationAdapter
import games.my.games.feature_settings.adelegates.paymentHistoryCardAdapterDelegate
import games.my.games.feature_settings.adelegates.paymentHistoryHeaderAdapterDelegate
import games.my.games.feature_settings.adelegates.paymentHistoryNoCardAdapterDelegate

/** The payments screen's head: section titles, the main card and the add-a-card row. */
class SettingsPaymentsAdapter(onAddCardClicked: () -> Unit, onMethodsClicked: () -> Unit) :
    DelegationAdapter(
        paymentHistoryHeaderAdapterDelegate(),
        paymentHistoryCardAdapterDelegate { onMethodsClicked() },
        paymentHistoryNoCardAdapterDelegate(onAddCardClicked)
    )
