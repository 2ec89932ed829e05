package backend

/** The user's play limit is used up on the server (a test's own call). */
fun CloudApiActions.reachLimit(login: String) {
    users.getValue(userId(login)).limitReached = true
}
