/*
 * A bare exception type with no message or cause; its class alone carries the meaning.
 */
package games.my.cloud.base.exception

class NoRegException : Exception()
