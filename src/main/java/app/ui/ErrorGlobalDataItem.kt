/*
 * Holds an optional error title and description, both defaulting to null.
 */
package app.ui

data class ErrorGlobalDataItem(
    val title : String? = null,
    val description : String? = null
)
