/*
 * Holds one tariff's id, its hour, month and year prices and a separate id for each period, in a
 * form that can be written to an Android Parcel. Sale prices may be null, while the fixed prices
 * and period ids are always required. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR uses that constructor to rebuild instances. equals,
 * hashCode and toString compare and print all ten fields, so two instances with the same values
 * are treated as equal.
 */
package games.my.cloud.feature_tariff.picker

import android.os.Parcel
import android.os.Parcelable

class TariffInfoData(
    val id: String,
    val priceHourSale: String?,
    val priceMonthSale: String?,
    val priceYearSale: String?,
    val priceHourFix: String,
    val priceMonthFix: String,
    val priceYearFix: String,
    val hourId: String,
    val monthId: String,
    val yearId: String,
) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them. The !! on required fields
     * throws a NullPointerException if the parcel holds null in their slot, while the three sale
     * prices may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * Any change to this order, or a new field, must be made in the Parcel constructor as well, or
     * values would be read into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(priceHourSale)
        parcel.writeString(priceMonthSale)
        parcel.writeString(priceYearSale)
        parcel.writeString(priceHourFix)
        parcel.writeString(priceMonthFix)
        parcel.writeString(priceYearFix)
        parcel.writeString(hourId)
        parcel.writeString(monthId)
        parcel.writeString(yearId)
    }

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TariffInfoData(id=$id, priceHourSale=$priceHourSale, priceMonthSale=$priceMonthSale, priceYearSale=$priceYearSale, priceHourFix=$priceHourFix, priceMonthFix=$priceMonthFix, priceYearFix=$priceYearFix, hourId=$hourId, monthId=$monthId, yearId=$yearId)"
    }

    /**
     * All ten fields take part. A null sale price matches only another null, so null and "" count
     * as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TariffInfoData) return false

        if (id != other.id) return false
        if (priceHourSale != other.priceHourSale) return false
        if (priceMonthSale != other.priceMonthSale) return false
        if (priceYearSale != other.priceYearSale) return false
        if (priceHourFix != other.priceHourFix) return false
        if (priceMonthFix != other.priceMonthFix) return false
        if (priceYearFix != other.priceYearFix) return false
        if (hourId != other.hourId) return false
        if (monthId != other.monthId) return false
        if (yearId != other.yearId) return false

        return true
    }

    /**
     * Uses the same fields as equals so equal objects always hash alike. Each step multiplies by
     * 31 and adds the next field's hash, and a null sale price adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (priceHourSale?.hashCode() ?: 0)
        result = 31 * result + (priceMonthSale?.hashCode() ?: 0)
        result = 31 * result + (priceYearSale?.hashCode() ?: 0)
        result = 31 * result + priceHourFix.hashCode()
        result = 31 * result + priceMonthFix.hashCode()
        result = 31 * result + priceYearFix.hashCode()
        result = 31 * result + hourId.hashCode()
        result = 31 * result + monthId.hashCode()
        result = 31 * result + yearId.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TariffInfoData> {
            override fun createFromParcel(parcel: Parcel) = TariffInfoData(parcel)

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int) = arrayOfNulls<TariffInfoData>(size)
        }
    }
}
