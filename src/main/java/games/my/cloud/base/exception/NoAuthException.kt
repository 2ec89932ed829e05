/*
 * A bare exception type with no message or cause; callers recognise it by its type.
 */
package games.my.cloud.base.exception

class NoAuthException : Exception()
