package games.my.games.feature_settings

import android.content.res.Resources
import app.repo.RepoCard
import games.my.cloud.R

/** The icon of a saved card's payment system. */
fun RepoCard.cardIcon(): Int = when (paymentSystem.lowercase()) {
    "visa" -> R.drawable.ic_card_visa
    "mastercard" -> R.drawable.ic_card_mastercard
    else -> R.drawable.ic_card_other
}

/** A payment's product type as the history list names it. */
fun String?.paymentName(resources: Resources): String = paymentTypeName(this, resources)

/** A product type ("plan", "hours") as the screens name it; another type is shown as it is. */
fun paymentTypeName(type: String?, resources: Resources): String = when (type) {
    "plan" -> resources.getString(R.string.settings_payments_type_plan)
    "hours" -> resources.getString(R.string.settings_payments_type_hours)
    else -> type ?: ""
}
