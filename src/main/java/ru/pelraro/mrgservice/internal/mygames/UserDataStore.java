/*
 * Recovers a stored MyGames user id. It reads mygames.user.dat from the shared storage path,
 * decrypts it with cipherKey, and rebuilds a MyGamesUser from the bytes through ParcelCodec. Every
 * failure along the way ends in null.
 */
package ru.pelraro.mrgservice.internal.mygames;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.io.File;

import parcel.ParcelCodec;
import strings.DeviceUtils;
import ru.pelraro.mrgservice.MRGSUtils;

public class UserDataStore {

    /**
     * The same key bytes are used by MRGSMyGames to decrypt and encrypt its own user file.
     */
    public static final String cipherKey = DeviceUtils.decode(DeviceUtils.USER_DATA_KEY);

    public static String loadUserId() {
        try {
            final File storage = new File(TextAndFileUtils.getStoragePath());
            final File dataFile = new File(storage, "mygames.user.dat");

            MyGamesUser myGamesUser = null;
            final byte[] file = TextAndFileUtils.readFile(dataFile);
            if (file != null) {
                final byte[] data = MRGSUtils.tryDecrypt(file, cipherKey.getBytes(), false);
                if (data != null) {
                    try {
                        myGamesUser = ParcelCodec.fromBytes(data, MyGamesUser.CREATOR);
                    } catch (Exception ignored) {}
                }
            }

            if (myGamesUser != null){
                return myGamesUser.userId;
            }

        } catch (Throwable t) {}
        // A missing file, a failed decryption, unparsable data or any thrown Throwable all end
        // here with null.
        return null;
    }
}
