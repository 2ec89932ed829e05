package com.google.android.play.core.assetpacks;

import ru.pelraro.mrgservice.MRGSMap;

/**
 * A MyGames user read from the server's "user" map: a id, b nick, c first name, d last name,
 * e full name, f birth date, g gender.
 */
public class g1_2 {
    public Object a, b, c, d, e, f, g;

    public static g1_2 a(MRGSMap user) {
        g1_2 info = new g1_2();
        info.a = string(user.get("id"));
        info.b = string(user.get("nick"));
        info.c = string(user.get("first_name"));
        info.d = string(user.get("last_name"));
        info.e = string(user.get("full_name"));
        info.f = string(user.get("birthday"));
        info.g = string(user.get("sex"));
        return info;
    }

    static String string(Object value) {
        return value == null ? null : value.toString();
    }
}
