/*
 * Persists an MRGSAuthInfo token as an encrypted file in the storage folder: save serialises it
 * with ParcelCodec and encrypts it with MRGSUtils using the key string's bytes, and load reverses
 * those steps. Each instance is bound to one key and file name, and load reports every failure as
 * an empty Optional.
 */
package ru.pelraro.mrgservice;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.io.File;

import optional.Optional;
import parcel.ParcelCodec;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;

public class TokenStorage {
    public final String key;
    public final String fileName;

    public TokenStorage(String key, String fileName) {
        this.key = key;
        this.fileName = fileName;
    }

    /**
     * The two factories differ only in file name; the key must match the one used when the file
     * was saved.
     */
    public static TokenStorage forAmazon(String key) {
        return new TokenStorage(key, "amzn.dat");
    }

    public static TokenStorage forMyGames(String key) {
        return new TokenStorage(key, "mygames.dat");
    }

    public final File getFile() {
        File storageFolder = new File(TextAndFileUtils.getStoragePath());
        return new File(storageFolder, fileName);
    }

    public Optional<MRGSAuthInfo> load() {
        File amznFile = getFile();
        // A null read is treated as no stored token.
        byte[] encrypted = TextAndFileUtils.readFile(amznFile);
        if (encrypted == null) {
            return (Optional) Optional.EMPTY;
        }
        // Decrypts without trimming trailing zero bytes; a null from tryDecrypt is logged and
        // treated as no token.
        byte[] decrypted = MRGSUtils.tryDecrypt(encrypted, key.getBytes(), false);
        if (decrypted == null) {
            MRGSLog.error("TokenStorage can not decode token");
            return (Optional) Optional.EMPTY;
        }
        try {
            // Parse errors are logged and reported as empty, the same as a missing file.
            return Optional.ofNullable(ParcelCodec.fromBytes(decrypted, MRGSAuthInfo.CREATOR));
        } catch (Exception e) {
            MRGSLog.error(e);
            return (Optional) Optional.EMPTY;
        }
    }

    public void save(MRGSAuthInfo token) {
        File amznFile = getFile();
        byte[] serialized = ParcelCodec.toBytes(token);
        // key.getBytes() uses the default charset, and MRGSUtils hashes it to 32 bytes unless it
        // is already that long.
        byte[] encrypted = MRGSUtils.tryEncrypt(serialized, key.getBytes());
        TextAndFileUtils.writeFile(encrypted, amznFile);
    }
}
