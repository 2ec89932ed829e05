/*
 * Defines the payment screen's UI states: idle, loading, a chosen plan id to buy, or a wrapped
 * failure.
 */
package app.paymentstate

import app.ui.UiState

sealed class PaymentState : UiState {
    object IdleState : PaymentState()
    object LoadingState : PaymentState()
    data class BuyPlan(val planId: String) : PaymentState()
    data class Error(val throwable: Throwable) : PaymentState()
}
