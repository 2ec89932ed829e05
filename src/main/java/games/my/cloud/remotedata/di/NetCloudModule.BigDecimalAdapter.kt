package games.my.cloud.remotedata.di

import typeutil.FromJson
import typeutil.ToJson
import java.math.BigDecimal

object BigDecimalAdapter {
    /**
     * Parses the exact decimal text; malformed input throws NumberFormatException.
     */
    @FromJson fun fromJson(string: String): BigDecimal = BigDecimal(string)
    @ToJson fun toJson(value: BigDecimal): String = value.toString()
}
