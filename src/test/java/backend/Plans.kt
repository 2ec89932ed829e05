package backend

/** A paid plan for a signed-in user, as a verified purchase leaves it on the server. */
fun CloudApiActions.subscribe(login: String, slug: String) = startPlan(users.getValue(userId(login)), slug)

/** The store's cancellation: the plan runs to its end and doesn't renew. */
fun CloudApiActions.stopRenewal(login: String) {
    users.getValue(userId(login)).planRenews = false
}

/** A discount campaign on a plan, as the service runs one (a test's own call). */
fun CloudApiActions.offerDiscount(slug: String, campaign: String, price: String) {
    plans.first { it["slug"] == slug }["discount"] = Json.obj("slug", campaign, "price", price, "percent", null, "expires_at", null, "priority", 1)
}

/** The plan the stand-in holds for a user, or null. */
fun CloudApiActions.planOf(login: String): String? = users.getValue(userId(login)).planSlug
