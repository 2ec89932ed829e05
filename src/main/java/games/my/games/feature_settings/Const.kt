package games.my.games.feature_settings

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Each use gets its own formatter, as SimpleDateFormat is not thread-safe.
 */
val viewDateTimeFormat: SimpleDateFormat
    get() = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.US)
