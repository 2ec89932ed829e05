/*
 * Holds a directory name and offers two helpers: locating the user data file under the shared
 * storage path and copying an MRGSUser field by field. The copy is always created for the MyGames
 * authentication network and carries the id, names, birth date and gender.
 */
package ru.pelraro.mrgservice;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.io.File;

import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

public class UserFileStore {

    public final String directory;

    public UserFileStore(String dirName, String name) {
        this.directory = dirName;
    }

    public static UserFileStore forDirectory(String dirName) {
        return new UserFileStore(dirName, "mygames.user.dat");
    }

    public final File getUserFile() {
        // The path comes from TextAndFileUtils.getStoragePath(), not from the directory field.
        File dir = new File(TextAndFileUtils.getStoragePath());
        return new File(dir, "mygames.user.dat");
    }

    public final MRGSUser copyUser(MRGSUser user) {
        // Returns null for a null user; otherwise a new MRGSUser filled through its setters.
        MRGSUser copy = null;
        if (user != null) {
            copy = new MRGSUser(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames);
            copy.setId(user.userId());
            copy.setName(user.nick(), user.fullName(), user.firstName(), user.lastName(), user.middleName());
            copy.setBirthDate(user.birthDate());
            copy.setGender(user.gender());
        }
        return copy;
    }
}
