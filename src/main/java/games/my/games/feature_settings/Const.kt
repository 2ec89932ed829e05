package games.my.games.feature_settings

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * This one lazily built formatter is shared by all callers. SimpleDateFormat is not thread-safe,
 * so each use holds its lock.
 */
val viewDateTimeFormat: SimpleDateFormat by lazy {
    SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.US)
}
