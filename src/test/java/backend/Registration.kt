package backend

/** Whether the stand-in holds a registration for the user signed in under this login. */
fun CloudApiActions.isRegistered(login: String): Boolean = users.getValue(userId(login)).registered

/** A user who registered with the service before (on another device or install). */
fun CloudApiActions.register(login: String) {
    user(login).registered = true
}
