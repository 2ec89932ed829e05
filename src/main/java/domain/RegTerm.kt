package domain

/** A registration document: its title and where to read it. */
data class RegTerm(val title: String, val url: String)
