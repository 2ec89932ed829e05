/*
 * Parcelable holder of a user's profile strings plus the authentication network they came from.
 * Fields start as empty strings. setName turns null into "", while the other setters store null as
 * given. Equality and hashing depend only on userId. toBundle exports a subset of fields, and
 * displayName picks the best available name. Parcel writing and reading must keep the same field
 * order.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

/**
 * Class for user info.
 */

public class MRGSUser implements android.os.Parcelable {
    private MRGSAuthenticationNetwork socialId;
    private String mUserId = "";                                                                 /* id user */
    private String mNick = "";
    private String mFullName = "";
    private String mFirstName = "";
    private String mLastName = "";
    private String mMiddleName = "";
    private String mBirthDate = "";
    private String mLocation = "";
    private String mGender = "";
    private String mAvatarUrl = "";

    /**
     * Creates an empty {@link MRGSUser} for the given network.
     */
    public MRGSUser(MRGSAuthenticationNetwork createdFromSocialNetwork) {
        socialId = createdFromSocialNetwork;
        mNick = "";
        mFullName = "";
        mFirstName = "";
        mLastName = "";
        mMiddleName = "";
        mBirthDate = "";
        mLocation = "";
        mGender = "";
        mAvatarUrl = "";
        mUserId = "";
    }

    /**
     * Only these five name fields get null turned into "".
     */
    public void setName(String nick, String fullName, String firstName, String lastName, String middleName) {
        this.mNick = nick == null ? "" : nick;
        this.mFullName = fullName == null ? "" : fullName;
        this.mFirstName = firstName == null ? "" : firstName;
        this.mLastName = lastName == null ? "" : lastName;
        this.mMiddleName = middleName == null ? "" : middleName;
    }

    /**
     * This setter and the four after it store their argument unchanged, null included. displayName
     * checks for null, but toBundle passes null through.
     */
    public void setId(String id) {
        this.mUserId = id;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public void setBirthDate(String birthDate) {
        this.mBirthDate = birthDate;
    }

    public void setAvatar(String avatar) {
        this.mAvatarUrl = avatar;
    }

    public MRGSAuthenticationNetwork socialId()
    {
        return socialId;
    }

    /**
     * Location, first, last and middle names are not exported. "name" carries fullName, not
     * displayName, so a user with only first and last names exports an empty "name".
     */
    public Bundle toBundle(String socialProviderId) {
        Bundle userBundle = new Bundle();

        userBundle.putString("social", socialProviderId);
        userBundle.putString("userId", userId());
        userBundle.putString("name", fullName());
        userBundle.putString("nick", nick());
        userBundle.putString("birthDate", birthDate());
        userBundle.putString("gender", gender());
        userBundle.putString("avatarUrl", getAvatarUrl());

        return userBundle;
    }

    public String userId() {
        return mUserId;
    }

    public String nick() {
        return mNick;
    }

    public String firstName() {
        return mFirstName;
    }

    public String lastName() {
        return mLastName;
    }

    public String middleName() {
        return mMiddleName;
    }

    public String fullName() {
        return mFullName;
    }

    public String birthDate() {
        return mBirthDate;
    }

    public String location() {
        return mLocation;
    }

    public String gender() {
        return mGender;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String displayName() {
        String fullName = mFullName;
        // Order is full name, then "first last" when both are set, then first name alone, then
        // nick, then "No Name". For example, full "", first "Ann", last "Lee" gives "Ann Lee";
        // first "" and nick "ann42" gives "ann42".
        if (fullName!=null&&fullName.length()>0) {
            return fullName;
        }

        String firstName = mFirstName;
        if (firstName!=null&&firstName.length()>0) {
            String lastName = mLastName;
            if (lastName!=null&&lastName.length()>0) {
                return android.support.v4.media.StringBuilders.startingWith(firstName).append(" ").append(mLastName).toString();
            }

            return firstName;
        }

        String nick = mNick;
        if (nick!=null&&nick.length()>0) {
            return nick;
        }

        return "No Name";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MRGSUser)
        {
            MRGSUser other = (MRGSUser)obj;
            // A null or empty id on the argument makes the result false, even when an object is
            // compared with itself.
            if ( other.userId() == null || other.userId().length() == 0 )
                return false;

            return other.userId().equals(userId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Users with an empty id all hash to "".hashCode(), which is 0. This stays consistent with
        // equals, because equal users share the same non-empty id.
        if (userId() == null) {
            return super.hashCode();
        } else {
            return userId().hashCode();
        }
    }

    @Override
    public String toString() {
        // The avatar URL is not included in this text.
        StringBuilder sb = android.support.v4.media.StringBuilders.startingWith("MRGSUser{");
        sb.append("socialId=").append(socialId);
        sb.append(", mUserId='").append(mUserId).append('\'');
        sb.append(", mNick='").append(mNick).append('\'');
        sb.append(", mFullName='").append(mFullName).append('\'');
        sb.append(", mFirstName='").append(mFirstName).append('\'');
        sb.append(", mLastName='").append(mLastName).append('\'');
        sb.append(", mMiddleName='").append(mMiddleName).append('\'');
        sb.append(", mBirthDate='").append(mBirthDate).append('\'');
        sb.append(", mLocation='").append(mLocation).append('\'');
        sb.append(", mGender='").append(mGender).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Ten strings are written in a fixed order, then the network as an int, with null written
        // as Unknown's value. The Parcel constructor must read them back in exactly this order.
        out.writeString(mUserId);
        out.writeString(mNick);
        out.writeString(mFullName);
        out.writeString(mFirstName);
        out.writeString(mLastName);
        out.writeString(mMiddleName);
        out.writeString(mBirthDate);
        out.writeString(mLocation);
        out.writeString(mGender);
        out.writeString(mAvatarUrl);
        out.writeInt(socialId == null ? MRGSAuthenticationNetwork.Unknown.getValue() : socialId.getValue());
    }

    /**
     * Reads the fields in writeToParcel order.
     */
    public MRGSUser(Parcel in) {
        mUserId = in.readString();
        mNick = in.readString();
        mFullName = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mMiddleName = in.readString();
        mBirthDate = in.readString();
        mLocation = in.readString();
        mGender = in.readString();
        mAvatarUrl = in.readString();
        // The int written last is turned back into a network by fromInt.
        socialId = MRGSAuthenticationNetwork.fromInt(in.readInt());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<MRGSUser> CREATOR = new Parcelable.Creator<MRGSUser>() {
        @Override
        public MRGSUser createFromParcel(Parcel source) {
            return new MRGSUser(source);
        }

        @Override
        public MRGSUser[] newArray(int size) {
            return new MRGSUser[size];
        }
    };
}
