package backend

/** Saves a card for a signed-in user, as the payment page's own call does; it becomes the active one. */
fun CloudApiActions.addCard(login: String, number: String): String {
    val user = users.getValue(userId(login))
    val id = (user.cards.size + 1).toString()
    user.cards.values.forEach { it["is_active"] = false }
    user.cards[id] = Json.obj("pk", id, "exp_date", "12/30", "card_number", number.takeLast(4),
        "is_active", true, "payment_system", if (number.startsWith("4")) "visa" else "mastercard")
    return id
}

/** Whether the stand-in holds the card, and which card is active there. */
fun CloudApiActions.cardIds(login: String): Set<String> = users.getValue(userId(login)).cards.keys.toSet()
fun CloudApiActions.activeCard(login: String): String? =
    users.getValue(userId(login)).cards.values.firstOrNull { it["is_active"] == true }?.get("pk") as String?

/** Paid payments 1..count for a signed-in user (plan "basic"), as the payment page leaves them. */
fun CloudApiActions.addPaidPayments(login: String, count: Int) {
    val user = users.getValue(userId(login))
    repeat(count) {
        user.payments.add(Json.obj("pk", (it + 1).toString(), "product_type", "plan", "amount", "299.00",
            "created", "2026-03-01T10:15:00Z", "card_number", "4242", "key", "basic",
            "receipt_url", null, "promocode", null))
    }
}

/** The newsletter consent the stand-in holds for a user. */
fun CloudApiActions.newsletter(login: String): Boolean = users.getValue(userId(login)).newsletter
