/*
 * Static helpers for the SDK: encrypting and decrypting byte arrays with a key normalised to 32
 * bytes, building sorted URL query strings from nested MRGSMap parameters, reading and writing
 * typed values in the "UserDefaultsKey" shared preferences, and small conversions such as MD5 hex,
 * random ids, big-endian longs and Unix seconds. encryptPadded zero-pads its input to a multiple
 * of 16 bytes, and decrypt can strip trailing zero bytes, which decryptTrimmed relies on. The try*
 * wrappers turn any exception into a logged null.
 */
package ru.pelraro.mrgservice;

import android.content.SharedPreferences;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import tools.Preconditions;

/**
 * Коллекция полезных методов
 */
public class MRGSUtils {

    /**
     * Falls back to day 1 if the calendar lookup throws, so callers always get a value.
     */
    public static int getDayOfMonth() {
        try {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } catch (Throwable t) {
            return 1;
        }
    }

    /**
     * Encrypts value after zero-padding it to the next multiple of 16 bytes; the cipher name and
     * transformation come from the decoding getters below.
     */
    public static byte[] encryptPadded(byte[] value, byte[] key) throws Exception {
        // Any key not exactly 32 bytes long is replaced by its 32-byte SHA-256 digest; decrypt
        // applies the same rule, so both sides derive the same key.
        if (32 != key.length) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key);
            key = digest.digest();
        }

        int alignmentSize = 16;
        // At least one padding byte is always added: 20 bytes become 32, 32 become 48, and an
        // empty array becomes 16 bytes.
        int finalSize = (1 + value.length / alignmentSize) * alignmentSize;
        // New Java arrays are zero-filled, so the padding is all zero bytes, which decrypt with
        // trimNulls can remove.
        byte[] padding = new byte[finalSize - value.length];

        byte[] paddedValue = new byte[value.length + padding.length];
        System.arraycopy(value, 0, paddedValue, 0, value.length);
        System.arraycopy(padding, 0, paddedValue, value.length, padding.length);

        SecretKeySpec skeySpec = new SecretKeySpec(key, getCipherAlgorithm());
        Cipher cipher = Cipher.getInstance(getCipherTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // The buffer is sized by the cipher for finalSize input; update fills it from index 0,
        // doFinal appends from encoded1Len, and the whole buffer is returned.
        byte[] encoded1 = new byte[cipher.getOutputSize(finalSize)];
        int encoded1Len = cipher.update(paddedValue, 0, paddedValue.length, encoded1, 0);
        cipher.doFinal(encoded1, encoded1Len);
        return encoded1;
    }

    /**
     * Reverses encryptPadded using the same key rule; with trimNulls true, trailing zero bytes of
     * the plaintext are dropped.
     */
    public static byte[] decrypt(byte[] encrypted, byte[] key, boolean trimNulls) throws Exception {
        if (32 != key.length) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key);
            key = digest.digest();
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key, getCipherAlgorithm());
        Cipher cipher = Cipher.getInstance(getCipherTransformation());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        // getOutputSize is only an upper bound, so decodedLength tracks how many bytes update and
        // doFinal actually wrote.
        int maxDecryptedSize = cipher.getOutputSize(encrypted.length);

        byte[] decoded = new byte[maxDecryptedSize];
        int decodedLength = 0;
        decodedLength += cipher.update(encrypted, 0, encrypted.length, decoded, 0);
        decodedLength += cipher.doFinal(decoded, decodedLength);

        // after trimming, decodedLength points at the last non-zero byte
        while (trimNulls && decodedLength > 0) {
            // Steps back one byte at a time; with trimNulls false the loop never runs and
            // decodedLength stays at the written length.
            --decodedLength;
            if (0 != decoded[decodedLength]) {
                break;
            }
        }

        // Reduces to decodedLength + 1, capped at the buffer size; e.g. 32 decoded bytes whose
        // last five are zero leave decodedLength at 26 after trimming, so 27 bytes are copied.
        int toCopy = maxDecryptedSize - (maxDecryptedSize - decodedLength) + 1;
        if (0 + toCopy > maxDecryptedSize) {
            toCopy = maxDecryptedSize - 0;
        }
        byte[] decryptedData = new byte[toCopy];
        System.arraycopy(decoded, 0, decryptedData, 0, toCopy);

        return decryptedData;
    }

    /**
     * Decrypts with trailing-zero trimming to undo the zero padding added by encryptPadded;
     * returns null on any failure.
     */
    public static byte[] decryptTrimmed(byte[] encrypted, byte[] key) {
        return tryDecrypt(encrypted, key, true);
    }

    /**
     * Logs and returns null instead of throwing, so callers must check for null.
     */
    public static byte[] tryDecrypt(byte[] encrypted, byte[] key, boolean trimNulls) {
        try {
            return decrypt(encrypted, key, trimNulls);
        } catch (Exception e) {
            Log.e("MRGService", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Its first parameter is the plaintext handed to encryptPadded; any exception is logged and
     * null is returned.
     */
    public static byte[] tryEncrypt(byte[] encrypted, byte[] key) {
        try {
            return encryptPadded(encrypted, key);
        } catch (Exception e) {
            Log.e("MRGService", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds a form-style query string, recursing into nested maps so nested keys read like
     * prefix[key]=value.
     */
    public static String buildQueryString(MRGSMap parameters, String prefix) {
        if (parameters == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        // Copying entries into a list lets them be sorted by key, case-insensitively, so output
        // order does not depend on map iteration order.
        List<Map.Entry<Object, Object>> sortedParameters = new LinkedList<Map.Entry<Object, Object>>();
        for (Map.Entry<Object, Object> p : parameters.entrySet()) {
            sortedParameters.add(p);
        }
        Collections.sort(sortedParameters, new Comparator() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object one, Object two) {
                Map.Entry<Object, Object> o1 = (Map.Entry<Object, Object>) one;
                Map.Entry<Object, Object> o2 = (Map.Entry<Object, Object>) two;
                return o1.getKey().toString().compareToIgnoreCase(o2.getKey().toString());
            }
        });
        for (Map.Entry<Object, Object> parameter : sortedParameters) {
            Object keyObject = parameter.getKey();
            Object valueObject = parameter.getValue();

            String key = Preconditions.urlEncode(keyObject.toString());
            // Entries whose encoded key is empty produce nothing.
            if (key.equals("")) {
                continue;
            }

            // A nested map's key becomes the prefix of the recursive call; at the top level
            // (prefix null) it is used bare, so {A: {x: 2}} yields A[x]=2&.
            if (valueObject instanceof MRGSMap) {
                if (null != prefix) {
                    key = String.format("%s[%s]", prefix, key);
                }
                result.append(buildQueryString((MRGSMap) valueObject, key));
            } else if (valueObject instanceof List) {
                if (null != prefix) {
                    key = String.format("%s[%s]", prefix, key);
                }
                List<?> list = (List<?>) valueObject;
                StringBuilder sb = new StringBuilder();
                // Only list elements that are MRGSMap produce output, each pair as
                // key[i][name]=value&, e.g. items [{id: 5}] gives items[0][id]=5&; other element
                // types are skipped.
                for (int i = 0; i < list.size(); ++i) {
                    String listItemPrefix = String.format(Locale.US, "%s[%d]", key, i);
                    Object element = list.get(i);
                    if (element instanceof MRGSMap) {
                        List<Map.Entry<Object, Object>> elementMap = new LinkedList<Map.Entry<Object, Object>>();
                        for (Map.Entry<Object, Object> pair : ((MRGSMap) element).entrySet()) {
                            elementMap.add(pair);
                        }
                        Collections.sort(elementMap, new EntryKeyComparator());
                        for (Map.Entry<Object, Object> pair : elementMap) {
                            sb.append(listItemPrefix);
                            sb.append(String.format("[%s]=%s", Preconditions.urlEncode(pair.getKey().toString()),
                                    Preconditions.urlEncode(pair.getValue().toString())));
                            sb.append("&");
                        }
                    }
                }
                result.append(sb.toString());
            } else if (valueObject instanceof String ||
                    valueObject instanceof Integer ||
                    valueObject instanceof Long ||
                    valueObject instanceof Double ||
                    valueObject instanceof Float ||
                    valueObject instanceof Boolean
                    ) {
                // Scalar values are URL-encoded and always followed by '&'; with a prefix the key
                // is wrapped in brackets after it.
                String value = Preconditions.urlEncode(valueObject.toString());
                try {
                    if (prefix != null) {
                        result.append(String.format("%s[%s]=%s", prefix, key, value));
                        result.append('&');
                    } else {
                        result.append(String.format("%s=%s", key, value));
                        result.append('&');
                    }
                } catch (Throwable ex) {
                    MRGSLog.error("Error in formatting string " + ex.getMessage(), ex);
                }

            } else {
                // Null values and any type outside the ones listed above end up here and are left
                // out of the string.
                MRGSLog.verbose("keyObject unknown instanceof");
            }
        }
        // Nested calls (prefix set) keep their trailing '&' so the parent can keep appending; only
        // the top-level call trims it, e.g. "A[x]=2&b=1&" becomes "A[x]=2&b=1".
        if (result.length() <= 0 || prefix != null) {
            return result.toString();
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * MD5 of a random UUID's string form, giving 32 lowercase hex characters.
     */
    public static String generateRandomId() {
        return md5Hex("" + UUID.randomUUID());
    }

    /**
     * Builds the algorithm name at run time by shifting each encoded char right by two bits;
     * encryptPadded and decrypt both use it for the key spec.
     */
    public static String getCipherAlgorithm() {
        StringBuilder decodedAlgorithm = new StringBuilder();
        for (char encodedChar : "\u0104\u0114\u014c".toCharArray()) {
            decodedAlgorithm.append(Character.toChars(encodedChar >> 2));
        }
        return decodedAlgorithm.toString();
    }

    /**
     * Same decoding as getCipherAlgorithm, producing the transformation string passed to
     * Cipher.getInstance by both cipher methods.
     */
    public static String getCipherTransformation() {
        StringBuilder decodedAlgorithm = new StringBuilder();
        for (char encodedChar : "\u0104\u0114\u014c\u00bc\u0114\u010c\u0108\u00bc\u0138\u013c\u0140\u0104\u0110\u0110\u0124\u0138\u011c".toCharArray()) {
            decodedAlgorithm.append(Character.toChars(encodedChar >> 2));
        }
        return decodedAlgorithm.toString();
    }

    public static String defaultValue = "";

    /**
     * Получить целочисленное значение хранящееся в SharedPreferences
     *
     * @param key          Ключ
     * @param defaultValue Значение по умолчанию
     * @return Значение или 0
     */
    public static int getIntPref(String key, int defaultValue) {
        // On any failure the result is 0, not the caller's defaultValue; the default applies only
        // when the key is absent.
        try {
            SharedPreferences prefs = MRGService.getSharedPreferences("UserDefaultsKey");
            return prefs.getInt(key, defaultValue);
        } catch (Throwable e) {
            MRGSLog.error("Exception ", e);
        }
        return 0;
    }

    /**
     * Получить строковое значение хранящееся в SharedPreferences
     *
     * @param key          Ключ
     * @param defaultValue Значение по умолчанию
     * @return Значение или "" в случае ошибки
     */
    public static String getStringPref(String key, String defaultValue) {
        // Any failure yields "", ignoring defaultValue.
        try {
            SharedPreferences prefs = MRGService.getSharedPreferences("UserDefaultsKey");
            return prefs.getString(key, defaultValue);
        } catch (Throwable e) {
            MRGSLog.error("Exception ", e);
        }
        return "";
    }

    /**
     * Получить логическое значение хранящееся в SharedPreferences
     *
     * @param key          Ключ
     * @param defaultValue Значение по умолчанию
     * @return Значение или false
     */
    public static boolean getBooleanPref(String key, boolean defaultValue) {
        // Any failure yields false, ignoring defaultValue.
        try {
            SharedPreferences prefs = MRGService.getSharedPreferences("UserDefaultsKey");
            return prefs.getBoolean(key, defaultValue);
        } catch (Throwable e) {
            MRGSLog.error("Exception ", e);
        }
        return false;
    }

    /**
     * Writes the value big-endian: the loop takes the low byte first and fills the array from
     * index 7 down to 0, so 0x0102 gives {0,0,0,0,0,0,1,2}.
     */
    public static byte[] longToBytes(long longValue) {
        int bytes = 8;
        int bits = 8;
        int index = 7;
        byte[] buf = new byte[bytes];
        // i runs 0, 8, ..., 56, eight shifts in all.
        for (int i = 0; i < 8 * bits; i += 8) {
            long b = 0xFF;
            buf[index--] = (byte) ((longValue >> i) & b);
        }
        return buf;
    }

    /**
     * getBytes uses the platform default charset; each digest byte becomes two uppercase hex
     * digits and the whole string is then lowercased; any exception returns "".
     */
    public static String md5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(str.getBytes());
            byte[] digest = md.digest();
            StringBuilder buf = new StringBuilder();
            for (byte aDigest : digest) {
                buf.append(String.format("%02X", aDigest & 0xFF));
            }
            return buf.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Сохранить целочисленное значение
     *
     * @param key   Ключ
     * @param value Значение
     * @return В случае успешной записи - true
     */
    public static boolean putIntPref(String key, int value) {
        // Unlike the getters, these setters do not catch exceptions; commit writes synchronously.
        SharedPreferences prefs = MRGService.getSharedPreferences("UserDefaultsKey");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Сохранить строковое значение
     *
     * @param key   Ключ
     * @param value Значение
     * @return В случае успешной записи - true
     */
    public static boolean putStringPref(String key, String value) {
        SharedPreferences prefs = MRGService.getSharedPreferences("UserDefaultsKey");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Сохранить логическое значение
     *
     * @param key   Ключ
     * @param value Значение
     * @return В случае успешной записи - true
     */
    public static boolean putBooleanPref(String key, boolean value) {
        SharedPreferences prefs = MRGService.getSharedPreferences("UserDefaultsKey");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static String sessionId;

    /**
     * Seconds since the Unix epoch, truncated to int.
     */
    public static int currentUnixTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

}
