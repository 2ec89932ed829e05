/*
 * Shared helpers for views and fragments: an animation that holds its last frame, a ruble price
 * formatter with comma decimals and thin-space grouping, an error router for fragments, and a
 * function that rounds up the first number inside a string. They share no state and can be called
 * independently.
 */
package games.my.cloud.base.extentions

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.ErrorGlobalTypes
import games.my.cloud.base.exception.NoRegException
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.ceil
import logging.Logger2
import retrofit2.HttpException
import app.ui.Closable
import app.ui.ErrorDialogBase

internal fun View.playAnimation(resId: Int) {
    AnimationUtils.loadAnimation(context, resId)
        .let {
            startAnimation(it)
            // fillAfter keeps the view on the animation's last frame once it ends instead of
            // snapping back.
            it.fillAfter = true
        }
}

internal fun formatPrice(decimal: BigDecimal?): String {
    // A null amount returns an empty string.
    return decimal?.run {
        val symbols = DecimalFormatSymbols.getInstance().apply {
            decimalSeparator = ','
            groupingSeparator = '\u2009' // thin space
        }
        // Allows at most two fraction digits and drops trailing zeros: 1234.5 formats as "1 234,5"
        // with a thin space and is padded below; 90 stays "90".
        DecimalFormat("###,###.##", symbols)
            .format(decimal)
            .let {
                when {
                    it.contains(',') -> {
                        val rub = it.substringBefore(',')
                        var kop = it.substringAfter(',')
                        if (kop.length == 1) kop += "0" // 90,5 -> 90,50
                        "$rub,$kop"
                    }
                    else -> it
                }
            }
            .let { "$it ₽" }
    } ?: ""
}

/** обработка ошибок */
internal fun Fragment.handleErrors(
    throwable: Throwable?,
    eventRepeat: Closable<*>,
) {
    Logger2.error(throwable)
    // Null when the activity is not an ErrorDialogBase, which makes the loading and dialog
    // branches no-ops.
    val errorDialog = activity as? ErrorDialogBase
    // Branches are tried in order; all but the first cast eventRepeat to BaseViewModel, so any
    // other Closable throws ClassCastException there.
    when {
        throwable is NoRegException -> {
            errorDialog?.showLoading()
        }

        throwable is HttpException &&
                throwable.code() == 410 -> {
            (eventRepeat as BaseViewModel<*>).navigateToGlobalUpdate()
        }

        (eventRepeat as BaseViewModel<*>).hasItem() -> {
            errorDialog?.showError(
                type = ErrorGlobalTypes.NETWORK,
                onAction = {
                    eventRepeat.close()
                }
            )
        }

        else -> {
            Toast.makeText(context, throwable?.message, Toast.LENGTH_LONG).show()
        }
    }
}

/** Rounds the first number found in the string up to an integer. */
internal fun roundNumberPart(
    input: String
): String {
    var start = -1
    var end = -1
    fun Char.isDoubleParting() = this == '.' || this == ','

    input.forEachIndexed { i, c ->
        when {
            // A space or no-break space (code 160) joins the number only between two digits, so "1
            // 234" stays one run.
            c.isDigit() ||
                    c.isDoubleParting() ||
                    (c == ' ' && i > 0 && i < input.length - 1 && input[i - 1].isDigit() && input[i + 1].isDigit()) ||
                    (c == (160).toChar() && i > 0 && i < input.length - 1 && input[i - 1].isDigit() && input[i + 1].isDigit())
            -> {
                if (start == -1) start = i
            }
            else -> {
                // Only the first run is used; later numbers are left untouched.
                if (start >= 0 && end == -1) end = i
            }
        }
    }

    if (start >= 0 && end == -1) end = input.length
    if (start < 0 || end < 0) return input

    val strNumber = input.substring(start, end).replace(',', '.').replace(" ", "").replace((160).toChar().toString(), "")

    // An unparseable run returns the input unchanged; "from 12,3" gives "12.3", ceil gives 13, and
    // the result is "from 13".
    val strRounded = ceil(strNumber.toDoubleOrNull() ?: return input).toInt().toString()

    return if (start == 0) strRounded + input.substring(end) else input.substring(0, start) + strRounded + input.substring(end)
}
