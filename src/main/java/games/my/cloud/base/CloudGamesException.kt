/*
 * Exception type for the app; the no-argument constructor gives an empty message.
 */
package games.my.cloud.base

class CloudGamesException : Exception{

    constructor(): this("")

    constructor(message: String): super(message)
}
