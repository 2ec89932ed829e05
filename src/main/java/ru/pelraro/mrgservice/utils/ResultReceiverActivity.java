package ru.pelraro.mrgservice.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Starts the intent given as "DST_INTENT" for a result and hands that result, with its data under
 * "ACTIVITY_RESULT", to the ResultReceiver given as "SRC_RESULT"; then finishes.
 */
public class ResultReceiverActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra("SRC_RESULT");
        if (savedInstanceState == null) {
            Intent destination = getIntent().getParcelableExtra("DST_INTENT");
            startActivityForResult(destination, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            Bundle result = new Bundle();
            result.putParcelable("ACTIVITY_RESULT", data);
            receiver.send(resultCode, result);
            finish();
        }
    }
}
