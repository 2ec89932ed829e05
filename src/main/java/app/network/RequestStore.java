/*
 * Keeps a list of HTTP requests across runs. Each request becomes a JSON object, the array is
 * encrypted with a key rebuilt from keyBytes, and the result is written to request_buf.buf under
 * the storage path; loading reverses those steps. Both public methods synchronize on the instance,
 * so a load and a save through one store never interleave.
 */
package app.network;

import android.util.Log;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.mrgservice.MRGSUtils;

/**
 * Сохраняет/загружает запросы в зашифрованном файле request_buf.buf
 */
public class RequestStore {

    //восстанавливает ключ шифрования из массива
    public final String decode(int[] key) {
        String str = "";
        for (int i = 0; i < key.length; i++) {
            str += (char) (key[i] ^ (i + 39));
        }
        return str;
    }

    public static final int[] keyBytes = new int[]{0};

    public synchronized List<HttpRequest> loadRequests() {
        List<HttpRequest> list = new ArrayList<>();
        // A null read or a null decryption result gives back an empty list instead of throwing.
        byte[] data = TextAndFileUtils.readFile(TextAndFileUtils.getStoragePathWithSeparator() + "request_buf.buf");
        if (data != null) {
            data = MRGSUtils.decryptTrimmed(data, decode(keyBytes).getBytes());
            if (data != null) {
                try {
                    String s = new String(data, Charset.forName("utf-8"));
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Each element is converted on its own, so one bad entry is logged and
                            // skipped while the others still load.
                            list.add(HttpUtil.requestFromJson(jsonArray.getJSONObject(i)));
                        } catch (Exception e) {
                            Log.e("MRGService", e.getMessage(), e);
                        }
                    }
                } catch (Exception e) {
                    Log.e("MRGService", e.getMessage(), e);
                }
            }
        }
        return list;
    }

    public synchronized void saveRequests(List<HttpRequest> data) throws IOException {
        JSONArray array = new JSONArray();
        for (HttpRequest m : data) {
            try {
                // A request that fails to serialize is logged and left out of the saved array, so
                // it will be missing after the next load.
                array.put(HttpUtil.requestToJson(m));
            } catch (JSONException e) {
                Log.e("MRGService", e.getMessage(), e);
            }
        }
        byte[] byteArray = MRGSUtils.tryEncrypt(array.toString().getBytes(), decode(keyBytes).getBytes());
        TextAndFileUtils.writeFile(byteArray, TextAndFileUtils.getStoragePathWithSeparator() + "request_buf.buf");
    }
}
