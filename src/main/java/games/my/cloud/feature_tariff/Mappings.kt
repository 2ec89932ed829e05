package games.my.cloud.feature_tariff

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal val viewDateFormat by lazy { SimpleDateFormat("dd.MM.yyyy", Locale.US) }

/**
 * Duration is in minutes: 135 gives "2 ч. 15 мин.", 60 gives "1 ч.", and zero or less gives an
 * empty string.
 */
internal fun formatDuration(duration: Long): String {
    return buildString {
        val hours = duration / 60

        if (hours > 0) {
            append(hours)
            append(" ч.")
        }

        val minutes = duration % 60

        if (minutes > 0) {
            if (isNotEmpty()) append(" ")
            append(minutes)
            append(" мин.")
        }
    }
}

internal fun formatDateTime(dateTime: Long): String {
    return viewDateFormat.format(Date(dateTime))
}

/** A day as the plan screens show it: 1700000000000 gives "14.11.2023". */
internal fun formatDate(date: Long): String = formatDateTime(date)

/** The day of the next payment, with the month in words: "14 November". */
internal fun formatPaymentDate(date: Long): String =
    SimpleDateFormat("d MMMM", Locale.getDefault()).format(Date(date))
