/*
 * Starts a system download for a URL handed over by the support screen, first making sure that
 * write access to external storage is held on API levels below 29. onCreate reads the "data"
 * bundle and closes at once if the bundle, the url or the params are missing. Without the
 * permission, it leads the user through a rationale step or, after a rationale has already been
 * shown, through a settings step. Each step is either a custom activity named in params or an
 * alert dialog. The dialog listeners, onRequestPermissionsResult and onActivityResult all end in
 * startDownload or finish.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import games.my.cloud.R;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

public class FileDownloaderActivity extends Activity {
    /**
     * Theme value in params that means no custom theme: both dialog builders compare against it
     * and then use the one-argument AlertDialog.Builder constructor.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Set in onCreate and non-empty once onCreate passes its checks; startDownload parses it and
     * looks up its cookies.
     */
    public String url;
    /**
     * Non-null after onCreate passes its checks; it supplies the custom activity class names,
     * dialog themes and dialog texts.
     */
    public MyComSupportParams params;

    /**
     * Reached from onCreate when no permission step is needed, or after a permission step
     * succeeds. It enqueues one DownloadManager request, announces it with a local broadcast and
     * closes the activity.
     */
    public final void startDownload() {
        // The bundle is read again here rather than kept from onCreate; if it is missing, the
        // activity just closes.
        Bundle data = getIntent().getParcelableExtra("data");
        if (data == null) {
            finish();
            return;
        }

        // Mime type and user agent default to empty strings; the content disposition has no
        // default.
        String mimeType = data.getString("mimeType", "");
        String userAgent = data.getString("userAgent", "");
        String contentDisposition = data.getString("contentDisposition");

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(mimeType);
        // Uses the WebView cookie store, so the download goes out with the same cookies the
        // support page holds for this URL.
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("User-Agent", userAgent);
        request.addRequestHeader("Cookie", cookies);
        request.setDescription("Downloading file...");
        // For example, a URL ending in /report.pdf with no content disposition gives the title and
        // file name report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        // The system notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final String dir = Environment.DIRECTORY_DOWNLOADS;
        // Writing to the public Downloads directory is what needs WRITE_EXTERNAL_STORAGE below API
        // 29.
        request.setDestinationInExternalPublicDir(dir, fileName);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        dm.enqueue(request);
        String fileId = uri.getLastPathSegment();
        // SupportFragment listens for this action through LocalBroadcastManager, but only between
        // its onStart and onStop.
        Intent intent = new Intent("ru.pelraro.mrgservice.action.DOWNLOAD_START");
        intent.putExtra("file_id", fileId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The activity sets no content view of its own, so it closes as soon as the request is
        // queued.
        finish();
    }

    /**
     * Asks only when the permission is not yet granted; the answer comes back to
     * onRequestPermissionsResult under request code 1002.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1002 is the code used by requestStoragePermission; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 1002: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted starts the download; a denial or an empty result closes the activity
                    // instead of leaving it open with nothing to show.
                    startDownload();
                } else {
                    finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These codes must match those used to launch the custom rationale activity in onCreate
        // and the settings screens in onCreate and SettingsPositiveListener.
        final int RATIONAL_CUSTOM_CODE = 1009;
        final int SETTING_CUSTOM_CODE = 1011;
        if (requestCode == RATIONAL_CUSTOM_CODE) {
            // RESULT_OK from the custom rationale activity means the user agreed to be asked; any
            // other result closes the activity.
            if (resultCode == RESULT_OK) {
                requestStoragePermission();
            } else {
                finish();
            }
        } else if (requestCode == SETTING_CUSTOM_CODE) {
            // Only the permission is checked: the system's settings page always returns
            // RESULT_CANCELED, whatever the user granted there.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                finish();
            }
        }
    }

    /**
     * Checks its input in order (bundle, url, params); each failure logs and finishes. The return
     * after each finish is needed because finish does not stop the rest of the method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getParcelableExtra("data");
        if (data == null) {
            MRGSLog.vp("FileDownloaderActivity Bundle is null");
            finish();
            return;
        }
        url = data.getString("url");
        if (TextUtils.isEmpty(url)) {
            MRGSLog.vp("FileDownloaderActivity Url cannot be null or empty");
            finish();
            return;
        }
        params = data.getParcelable("params");
        if (params == null) {
            MRGSLog.vp("FileDownloaderActivity Extra params is null.");
            finish();
            return;
        }
        // From API 29 (Android 10) the permission check is skipped and the download starts
        // directly.
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when the user has denied the request before without choosing not to be asked
            // again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // This flag lets a later run tell the cases apart. When no rationale is offered, a
                // false flag means never asked, and a true flag means the user asked not to be
                // asked again.
                SharedPreferences.Editor editor = MRGService.getSharedPreferences("permissions").edit();
                editor.putBoolean("permissionRationaleShowed", true).apply();
                String requestRationalActivityClassName = params.getRequestRationalActivityClassName();
                // A custom rationale activity, if named in params, is started inside this app's
                // package with code 1009, and its result comes back in onActivityResult.
                if (!TextUtils.isEmpty(requestRationalActivityClassName)) {
                    Intent intent = new Intent();
                    final int RATIONAL_CUSTOM_CODE = 1009;
                    intent.setComponent(new ComponentName(getPackageName(), requestRationalActivityClassName));
                    startActivityForResult(intent, RATIONAL_CUSTOM_CODE);
                } else {
                    AlertDialog.Builder builder;
                    if (params.getRequestRationalDialogTheme() == DEFAULT_CODE) {
                        builder = new AlertDialog.Builder(FileDownloaderActivity.this);
                    } else {
                        builder = new AlertDialog.Builder(FileDownloaderActivity.this, params.getRequestRationalDialogTheme());
                    }
                    String writePermissionRationaleTitle = params.getWritePermissionRationaleTitle();
                    // Each dialog text falls back to a string resource when the params value is
                    // null or empty; the same applies to the three texts below.
                    String alertTitle = TextUtils.isEmpty(writePermissionRationaleTitle) ? getString(R.string.mrgs_support_write_permission_rationale_title) : writePermissionRationaleTitle;

                    String writePermissionRationaleMessage = params.getWritePermissionRationaleMessage();
                    String alertMessage = TextUtils.isEmpty(writePermissionRationaleMessage) ? getString(R.string.mrgs_support_write_permission_rationale_message) : writePermissionRationaleMessage;

                    String writePermissionRationaleOkButton = params.getWritePermissionRationaleOkButton();
                    String alertOkButton = TextUtils.isEmpty(writePermissionRationaleOkButton) ? getString(R.string.mrgs_support_ok) : writePermissionRationaleOkButton;

                    String writePermissionRationaleCancelButton = params.getWritePermissionRationaleCancelButton();
                    String alertCancelButton = TextUtils.isEmpty(writePermissionRationaleCancelButton) ? getString(R.string.mrgs_support_cancel) : writePermissionRationaleCancelButton;

                    // The positive button asks for the permission; the negative button and
                    // cancelling with the back key both close the activity.
                    builder.setTitle(alertTitle).setMessage(alertMessage)
                            .setCancelable(true)
                            .setPositiveButton(alertOkButton, new RationalePositiveListener(this))
                            .setNegativeButton(alertCancelButton, new RationaleNegativeListener(this))
                            .setOnCancelListener(new RationaleCancelListener(this));
                    AlertDialog dialog = builder.create();
                    // Touching outside does not dismiss the dialog, so it can only end through a
                    // button or back, and each of those has a listener.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            } else {
                // Flag false: no rationale has been shown yet, so this is the first request. Flag
                // true: the user blocked further requests, so only the settings can grant the
                // permission.
                if (!MRGService.getSharedPreferences("permissions").getBoolean("permissionRationaleShowed", false)) {
                    requestStoragePermission();
                } else {
                    String requestSettingClassName = params.getRequestSettingClassName();
                    // A custom settings activity, if named in params, is started with code 1011,
                    // and onActivityResult then checks the permission again.
                    if (!TextUtils.isEmpty(requestSettingClassName)) {
                        Intent intent = new Intent();
                        final int SETTING_CUSTOM_CODE = 1011;
                        intent.setComponent(new ComponentName(getPackageName(), requestSettingClassName));
                        startActivityForResult(intent, SETTING_CUSTOM_CODE);
                    } else {
                        AlertDialog.Builder builder;
                        if (params.getRequestSettingsDialogTheme() == DEFAULT_CODE) {
                            builder = new AlertDialog.Builder(FileDownloaderActivity.this);
                        } else {
                            builder = new AlertDialog.Builder(FileDownloaderActivity.this, params.getRequestSettingsDialogTheme());
                        }
                        String writePermissionSettingsTitle = params.getWritePermissionSettingsTitle();
                        String alertTitle = TextUtils.isEmpty(writePermissionSettingsTitle) ? getString(R.string.mrgs_support_write_permission_settings_title) : writePermissionSettingsTitle;

                        String writePermissionSettingsMessage = params.getWritePermissionSettingsMessage();
                        String alertMessage = TextUtils.isEmpty(writePermissionSettingsMessage) ? getString(R.string.mrgs_support_write_permission_settings_message) : writePermissionSettingsMessage;

                        String writePermissionSettingsSettingsButton = params.getWritePermissionSettingsSettingsButton();
                        String alertOkButton = TextUtils.isEmpty(writePermissionSettingsSettingsButton) ? getString(R.string.mrgs_support_settings) : writePermissionSettingsSettingsButton;

                        String writePermissionSettingsCancelButton = params.getWritePermissionSettingsCancelButton();
                        String alertCancelButton = TextUtils.isEmpty(writePermissionSettingsCancelButton) ? getString(R.string.mrgs_support_cancel) : writePermissionSettingsCancelButton;

                        // The positive button opens the system's app details settings through
                        // SettingsPositiveListener; negative and cancel close the activity.
                        builder.setTitle(alertTitle).setMessage(alertMessage)
                                .setCancelable(true)
                                .setPositiveButton(alertOkButton, new SettingsPositiveListener(this))
                                .setNegativeButton(alertCancelButton, new SettingsNegativeListener(this))
                                .setOnCancelListener(new SettingsCancelListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        } else {
            // Reached when the permission is already held or the API level is 29 or higher.
            startDownload();
        }
    }
}
