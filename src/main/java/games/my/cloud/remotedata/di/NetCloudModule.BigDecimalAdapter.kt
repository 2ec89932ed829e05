/*
 * Moshi adapter that turns a JSON string into a BigDecimal and back. A non-numeric string makes
 * the BigDecimal constructor throw.
 */
package games.my.cloud.remotedata.di

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

object BigDecimalAdapter {
    @FromJson fun fromJson(string: String): BigDecimal = BigDecimal(string)
    @ToJson fun toJson(value: BigDecimal): String = value.toString()
}
