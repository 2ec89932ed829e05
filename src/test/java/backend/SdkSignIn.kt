package backend

/** The backend's check of a MyGames access token, as the real one asks MyGames: the token now signs in its user. */
fun CloudApiActions.acceptMyGamesToken(token: String, login: String) {
    issueToken(login)
    tokens[token] = users.getValue(userId(login))
}

