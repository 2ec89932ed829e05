/*
 * Parcelable holder for one MyGames user id, rebuilt from a Parcel through CREATOR; UserDataStore
 * uses it to read back the stored user file.
 */
package ru.pelraro.mrgservice.internal.mygames;

import android.os.Parcel;
import android.os.Parcelable;

class MyGamesUser implements Parcelable {

    public static final Creator<MyGamesUser> CREATOR = new Creator<MyGamesUser>() {
        @Override
        public MyGamesUser createFromParcel(Parcel source) {
            return new MyGamesUser(source);
        }

        @Override
        public MyGamesUser[] newArray(int size) {
            return new MyGamesUser[size];
        }
    };

    /**
     * The only field restored from the parcel. The constructor reads it with a single readString,
     * so the parcel must begin with that string.
     */
    public final String userId;

    public MyGamesUser(Parcel source) {
        this.userId = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
