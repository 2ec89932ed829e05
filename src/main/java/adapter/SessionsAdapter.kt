package adapter

import games.my.games.feature_settings.adelegates.sessionsHistoryAdapterDelegate

/** The paged game-session history. */
class SessionsAdapter : PagingDelegationAdapter(sessionsHistoryAdapterDelegate())
