package ru.pelraro.mrgservice;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** A list of values from the SDK's JSON. */
public class MRGSList extends ArrayList<Object> {

    /** The list saved at path, or null when there is none. */
    public static MRGSList open(String path) {
        byte[] data = TextAndFileUtils.readFile(path);
        return data == null ? null : MRGSJson.listWithString(new String(data, StandardCharsets.UTF_8));
    }

    /** Saves the list at path as JSON. */
    public boolean save(String path) {
        return TextAndFileUtils.writeFile(MRGSJson.toJson(this).toString().getBytes(StandardCharsets.UTF_8), path);
    }
}
