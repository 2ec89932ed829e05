/*
 * Two categories of global error: technical and network.
 */
package games.my.cloud.base

enum class ErrorGlobalTypes {
    TECH, NETWORK
}
