package backend

/** The service takes a game down for maintenance: its answers mark the game so from then on. */
fun CloudApiActions.startMaintenance(gameId: Int) {
    games.first { it.id == gameId }.maintenance = true
}
