package backend

/** Offers one more promo code on the stand-in. */
fun CloudApiActions.addPromoCode(code: String, minutes: Int) {
    promoCodes[code] = minutes
}
