/*
 * Carries a Huawei Result's status code, message and resolution Intent or PendingIntent in
 * Parcelable form, so it can travel as an Intent extra and be kept in an activity's saved state.
 */
package ru.pelraro.mrgservice.huawei;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.api.client.Result;

/**
 * Parcelable status that carries the resolution intent of a billing flow.
 */
public final class StatusFix extends Result implements Parcelable
{
    /**
     * Required by Parcelable; each parcel is rebuilt through the Parcel constructor below.
     */
    public static final Creator<StatusFix> CREATOR = new Creator()
    {
        public StatusFix createFromParcel(Parcel in)
        {
            return new StatusFix(in);
        }

        public StatusFix[] newArray(int size)
        {
            return new StatusFix[size];
        }
    };
    public String statusMessage;
    public int statusCode;
    public Intent resolutionIntent;
    public PendingIntent resolutionPendingIntent;

    /**
     * Reads fields in exactly the order writeToParcel writes them: code, message, Intent,
     * PendingIntent. Changing one order without the other mixes up the fields.
     */
    public StatusFix(Parcel in)
    {
        this.statusCode = in.readInt();
        this.statusMessage = in.readString();
        this.resolutionIntent = (Intent) in.readParcelable(Intent.class.getClassLoader());
        this.resolutionPendingIntent = (PendingIntent) in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusMessage);
        // Either intent may be null; writeParcelable accepts null and the constructor reads it
        // back as null.
        dest.writeParcelable(this.resolutionIntent, flags);
        dest.writeParcelable(this.resolutionPendingIntent, flags);
    }
}
