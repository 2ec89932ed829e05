package backend

/** A paid plan for a signed-in user, as a verified purchase leaves it on the server. */
fun CloudApiActions.subscribe(login: String, slug: String) = startPlan(users.getValue(userId(login)), slug)

/** The store's cancellation: the plan runs to its end and doesn't renew. */
fun CloudApiActions.stopRenewal(login: String) {
    users.getValue(userId(login)).planRenews = false
}
