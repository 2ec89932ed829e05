package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import games.my.cloud.R;
import ru.pelraro.mrgservice.support.internal.ui.support.MyGamesSupportActivity;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/**
 * Opens the support widget (MyGamesSupportActivity) over the activity and tells the listener when
 * it closes or fails, as the widget's "MRGSMyComSupportActivityCallback" broadcasts say. An error
 * the listener does not handle (it returns false) is shown in an alert.
 */
public class MRGSMyComSupportDialog {
    public interface MyComListener {
        void onMyComSupportClose();

        /** True when the app has handled the error itself. */
        boolean onMyComSupportError(Exception error);
    }

    public final Activity activity;
    public final MyComSupportParams params = new MyComSupportParams();
    public MyComListener listener;
    public AlertDialog alert;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("ERROR_MESSAGE");
            if (message != null) {
                if (listener == null || !listener.onMyComSupportError(new Exception(message))) {
                    alert = new AlertDialog.Builder(activity).setMessage(message)
                            .setPositiveButton(activity.getString(R.string.mrgs_support_ok), new SupportDialogDismissListener(MRGSMyComSupportDialog.this))
                            .show();
                }
                return;
            }
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
            if (listener != null) listener.onMyComSupportClose();
        }
    };

    public MRGSMyComSupportDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(MyComListener listener) {
        this.listener = listener;
    }

    public void show() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("MRGSMyComSupportActivityCallback"));
        Bundle params = new Bundle();
        params.putParcelable("support.settings", this.params);
        activity.startActivity(new Intent(activity, MyGamesSupportActivity.class).putExtra("params", params));
    }
}
