/*
 * Copies a server game-session response into the domain GameSession, field by field.
 */
package games.my.cloud.repositories.game_sessions

import domain.GameSession
import games.my.cloud.remotedata.dto.GameSessionResponse

fun GameSessionResponse.toModel() = GameSession(id, name, slug, imageUrl, startTime, finishTime)
