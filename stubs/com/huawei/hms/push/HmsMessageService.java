// Stand-in for: Huawei HMS push's message service (com.huawei.hms.push.HmsMessageService), not served.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service HMS push delivers messages and new tokens to. Without HMS Core nothing binds it.
 */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
