package com.google.android.play.core.assetpacks;

import ru.pelraro.mrgservice.MRGSMap;

/**
 * A MyGames user read from the server's "user" map: id, nick, first name, last name,
 * full name, birth date, gender.
 */
public class MyGamesUserInfo {
    public Object id, nick, firstName, lastName, fullName, birthday, gender;

    public static MyGamesUserInfo fromMap(MRGSMap user) {
        MyGamesUserInfo info = new MyGamesUserInfo();
        info.id = string(user.get("id"));
        info.nick = string(user.get("nick"));
        info.firstName = string(user.get("first_name"));
        info.lastName = string(user.get("last_name"));
        info.fullName = string(user.get("full_name"));
        info.birthday = string(user.get("birthday"));
        info.gender = string(user.get("sex"));
        return info;
    }

    static String string(Object value) {
        return value == null ? null : value.toString();
    }
}
