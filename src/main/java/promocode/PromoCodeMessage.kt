package promocode

/** The result the promo code screen shows in place of the entry field. */
data class PromoCodeMessage(val iconResId: Int, val titleResId: Int, val html: CharSequence)
