package ru.pelraro.mrgservice;

import java.nio.charset.Charset;

/** Reads back a stored map: the bytes from offset on are its JSON text. */
public class MRGSArchive {
    public Object objectTable;
    public byte[] data;
    public byte[] bytes;
    public int offset;

    public Object unarchive() {
        if (bytes == null) return null;
        return MRGSJson.mapWithString(new String(bytes, offset, bytes.length - offset, Charset.forName("UTF-8")));
    }
}
