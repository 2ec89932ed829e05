/*
 * Returns the private SharedPreferences file named "pushNotifications" from the application
 * context that MRGService provides.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {
    public static SharedPreferences getPushPreferences() {
        return MRGService.getAppContext().getSharedPreferences("pushNotifications", Context.MODE_PRIVATE);
    }
}
