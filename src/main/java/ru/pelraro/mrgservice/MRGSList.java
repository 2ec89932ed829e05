package ru.pelraro.mrgservice;

import com.google.android.play.core.appupdate.d_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** A list of values from the SDK's JSON. */
public class MRGSList extends ArrayList<Object> {

    /** The list saved at path, or null when there is none. */
    public static MRGSList open(String path) {
        byte[] data = d_2.P1(path);
        return data == null ? null : MRGSJson.listWithString(new String(data, StandardCharsets.UTF_8));
    }

    /** Saves the list at path as JSON. */
    public boolean save(String path) {
        return d_2.F2(MRGSJson.toJson(this).toString().getBytes(StandardCharsets.UTF_8), path);
    }
}
