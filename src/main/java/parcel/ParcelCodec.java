/*
 * Serializes a Parcelable through a pooled Parcel and restores it with the type's Creator. Each
 * Parcel is recycled in finally, even when writing or reading throws.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** A Parcelable to bytes and back. */
public class ParcelCodec {
    public static byte[] toBytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T fromBytes(byte[] data, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data, so it is rewound before the
            // creator reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
