/*
 * Immutable display item pairing a name with its url.
 */
package app.lordezo

data class LordeZoViewItem (
	val name: String,
	val url: String
)
