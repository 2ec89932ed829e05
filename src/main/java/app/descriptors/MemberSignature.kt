/*
 * Wraps a member signature string with value-based equality.
 */
package app.descriptors

data class MemberSignature(val signature: String)
