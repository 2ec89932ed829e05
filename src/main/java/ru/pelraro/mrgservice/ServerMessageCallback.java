/*
 * Routes Handler messages that carry a map in obj to the matching MRGService.dataDelegate method,
 * chosen by arg1.
 */
package ru.pelraro.mrgservice;

import android.os.Handler;
import android.os.Message;

public class ServerMessageCallback implements Handler.Callback {
    public ServerMessageCallback(MRGService mrgService) {
    }

    // 1000: server data loaded, 1001: promo banners loaded
    @Override
    public boolean handleMessage(Message msg) {
        int arg1 = msg.arg1;
        if (arg1 == 1000) {
            // Returns true only when a known code comes with an MRGSMap. Other codes or payloads
            // return false, so the Handler processes the message itself.
            if (msg.obj != null && (msg.obj instanceof MRGSMap)) {
                MRGService.dataDelegate.loadServerDataDidFinished((MRGSMap) msg.obj);
                return true;
            }
        } else if (arg1 == 1001) {
            if (msg.obj != null && (msg.obj instanceof MRGSMap)) {
                MRGService.dataDelegate.loadPromoBannersDidFinished((MRGSMap) msg.obj);
                return true;
            }
        }
        return false;
    }
}
