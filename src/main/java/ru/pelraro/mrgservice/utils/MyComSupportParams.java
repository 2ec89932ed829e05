/*
 * Carries the support widget's options between Android components as a Parcelable. Callers fill
 * the public fields or keep their defaults. writeToParcel flattens the fields in one fixed order,
 * and CREATOR rebuilds an instance through the Parcel constructor, which reads that same order
 * back. The getters only return the fields.
 */
package ru.pelraro.mrgservice.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The support widget's options: full screen, a login code or category to open with, the page's
 * language and extra parameters, and the storage-permission dialogs' texts, themes and custom
 * screens (empty text: the SDK's own).
 */
public class MyComSupportParams implements Parcelable {
    /**
     * Defaults to false. It travels through the parcel as an int: 1 for true, 0 for false.
     */
    public boolean fullscreen;
    /**
     * Each text option starts as an empty string, so a default instance never returns null from
     * its getters. After unparceling, a field holds whatever was written, and that is null if a
     * caller set it to null.
     */
    public String code = "";
    public String category = "";
    public String localizationLanguage = "";
    public String extraParam = "";
    public String requestRationalActivityClassName = "";
    public String requestSettingClassName = "";
    public String writePermissionRationaleTitle = "";
    public String writePermissionRationaleMessage = "";
    public String writePermissionRationaleOkButton = "";
    public String writePermissionRationaleCancelButton = "";
    public String writePermissionSettingsTitle = "";
    public String writePermissionSettingsMessage = "";
    public String writePermissionSettingsSettingsButton = "";
    public String writePermissionSettingsCancelButton = "";
    /**
     * Both themes default to 0 and travel as plain ints at the very end of the parcel.
     */
    public int requestRationalDialogTheme;
    public int requestSettingsDialogTheme;

    /**
     * Keeps every field default; callers then set the public fields directly.
     */
    public MyComSupportParams() {
    }

    /**
     * A Parcel stores values without names, so this must read in exactly the order writeToParcel
     * writes. If one side adds, drops or reorders a field, every later value shifts. For example,
     * swapping code and category in only one method would put the category text into code.
     */
    public MyComSupportParams(Parcel in) {
        // Any nonzero int reads as true, matching the 1 or 0 written below.
        fullscreen = in.readInt() != 0;
        code = in.readString();
        category = in.readString();
        localizationLanguage = in.readString();
        extraParam = in.readString();
        requestRationalActivityClassName = in.readString();
        requestSettingClassName = in.readString();
        writePermissionRationaleTitle = in.readString();
        writePermissionRationaleMessage = in.readString();
        writePermissionRationaleOkButton = in.readString();
        writePermissionRationaleCancelButton = in.readString();
        writePermissionSettingsTitle = in.readString();
        writePermissionSettingsMessage = in.readString();
        writePermissionSettingsSettingsButton = in.readString();
        writePermissionSettingsCancelButton = in.readString();
        // The two theme ints come after all fourteen strings, as written at the end of
        // writeToParcel.
        requestRationalDialogTheme = in.readInt();
        requestSettingsDialogTheme = in.readInt();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public String getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }

    public String getLocalizationLanguage() {
        return localizationLanguage;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getRequestRationalActivityClassName() {
        return requestRationalActivityClassName;
    }

    public String getRequestSettingClassName() {
        return requestSettingClassName;
    }

    public String getWritePermissionRationaleTitle() {
        return writePermissionRationaleTitle;
    }

    public String getWritePermissionRationaleMessage() {
        return writePermissionRationaleMessage;
    }

    public String getWritePermissionRationaleOkButton() {
        return writePermissionRationaleOkButton;
    }

    public String getWritePermissionRationaleCancelButton() {
        return writePermissionRationaleCancelButton;
    }

    public String getWritePermissionSettingsTitle() {
        return writePermissionSettingsTitle;
    }

    public String getWritePermissionSettingsMessage() {
        return writePermissionSettingsMessage;
    }

    public String getWritePermissionSettingsSettingsButton() {
        return writePermissionSettingsSettingsButton;
    }

    public String getWritePermissionSettingsCancelButton() {
        return writePermissionSettingsCancelButton;
    }

    public int getRequestRationalDialogTheme() {
        return requestRationalDialogTheme;
    }

    public int getRequestSettingsDialogTheme() {
        return requestSettingsDialogTheme;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor: a boolean as an int,
        // then the fourteen strings, then the two theme ints.
        dest.writeInt(fullscreen ? 1 : 0);
        dest.writeString(code);
        dest.writeString(category);
        dest.writeString(localizationLanguage);
        dest.writeString(extraParam);
        dest.writeString(requestRationalActivityClassName);
        dest.writeString(requestSettingClassName);
        dest.writeString(writePermissionRationaleTitle);
        dest.writeString(writePermissionRationaleMessage);
        dest.writeString(writePermissionRationaleOkButton);
        dest.writeString(writePermissionRationaleCancelButton);
        dest.writeString(writePermissionSettingsTitle);
        dest.writeString(writePermissionSettingsMessage);
        dest.writeString(writePermissionSettingsSettingsButton);
        dest.writeString(writePermissionSettingsCancelButton);
        dest.writeInt(requestRationalDialogTheme);
        dest.writeInt(requestSettingsDialogTheme);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a parcel.
     * createFromParcel hands off to the Parcel constructor, and newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<MyComSupportParams> CREATOR = new Creator<MyComSupportParams>() {
        @Override
        public MyComSupportParams createFromParcel(Parcel source) {
            return new MyComSupportParams(source);
        }

        @Override
        public MyComSupportParams[] newArray(int size) {
            return new MyComSupportParams[size];
        }
    };
}
