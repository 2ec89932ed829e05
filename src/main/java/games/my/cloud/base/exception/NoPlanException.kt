/*
 * A bare exception type with no message or cause; callers match it by its type alone.
 */
package games.my.cloud.base.exception

class NoPlanException : Exception()
