/*
 * An error value with a domain, a code and a text that can be passed in a Parcel. The two-argument
 * constructor puts it in the SDK's own domain.
 */
package ru.pelraro.mrgservice;

import android.os.Parcel;
import android.os.Parcelable;

/** An SDK error: domain, code and text. */
public class MRGSError implements Parcelable {
    public static final String MRGS_DOMAIN = "ru.pelraro.mrgservice";
    public static final int ERROR_SOCIAL = 50;

    public final String domain;
    public final int code;
    public final String text;

    public MRGSError(int code, String text) {
        // Errors built without a domain get MRGS_DOMAIN.
        this(MRGS_DOMAIN, code, text);
    }

    public MRGSError(String domain, int code, String text) {
        this.domain = domain;
        this.code = code;
        this.text = text;
    }

    public String getErrorDomain() {
        return domain;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorText() {
        return text;
    }

    @Override
    public String toString() {
        return "MRGSError{" + domain + ", " + code + ", " + text + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written as domain, code, text; createFromParcel reads them back in
        // exactly this order. Changing one order without the other would misassign the fields.
        dest.writeString(domain);
        dest.writeInt(code);
        dest.writeString(text);
    }

    public static final Creator<MRGSError> CREATOR = new Creator<MRGSError>() {
        @Override
        public MRGSError createFromParcel(Parcel source) {
            return new MRGSError(source.readString(), source.readInt(), source.readString());
        }

        @Override
        public MRGSError[] newArray(int size) {
            return new MRGSError[size];
        }
    };
}
