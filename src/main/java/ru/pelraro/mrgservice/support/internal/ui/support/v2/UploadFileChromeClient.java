/*
 * Answers the WebView's file upload requests by opening a system chooser for images and videos
 * through the host fragment, then returning the chosen URIs. onShowFileChooser stores a multi-file
 * callback, and the openFileChooser overloads store a single-file one. The host's onActivityResult
 * forwards here, and request code 10276 ties each result to its launch. Each stored callback is
 * answered once and then cleared.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ru.pelraro.mrgservice.MRGSLog;

class UploadFileChromeClient extends WebChromeClient {
    /**
     * launchFileChooser casts this to SupportFragment, and launches nothing when it is null.
     */
    public FileChooserHost host;

    public UploadFileChromeClient(FileChooserHost host) {
        this.host = host;
    }

    /**
     * Pending callbacks; when both are set, onActivityResult answers only multipleUploadCallback.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> multipleUploadCallback;

    public final void launchFileChooser() {
        if (host == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        String[] mimeTypes = new String[]{"image/*", "video/*"};

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        SupportFragment fragment = ((SupportFragment) host);

        // Started from the fragment, so the result reaches SupportFragment.onActivityResult, which
        // forwards it here.
        fragment.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10276);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10276) {
            return;
        }
        // With no pending callback the result is ignored.
        if (uploadCallback == null && multipleUploadCallback == null) {
            return;
        }
        // Used only by the single-file callback; it is null when the chooser was cancelled or
        // returned no data.
        final Uri data1 = (resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);

        MRGSLog.vp("UploadFileChromeClient onActivityResult data: " + data1);

        if (multipleUploadCallback != null) {
            // Stays null when the chooser was cancelled or returned no intent. For example, three
            // chosen files with no data string give a three-element array.
            Uri[] uris = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                }
                // A single selected file replaces the clip data list
                if (dataString != null)
                    uris = new Uri[]{Uri.parse(dataString)};
            }
            multipleUploadCallback.onReceiveValue(uris);
            // Cleared after answering, so a later result is never delivered to a callback that has
            // already been used.
            multipleUploadCallback = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(data1);
            uploadCallback = null;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        multipleUploadCallback = filePathCallback;
        launchFileChooser();
        // Returning true tells the WebView that this client will answer filePathCallback.
        return true;
    }


    /**
     * Same flow as onShowFileChooser, but with a callback that takes a single URI.
     */
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadCallback = uploadMsg;
        launchFileChooser();
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadCallback = uploadMsg;
        launchFileChooser();
    }

    /**
     * Empty interface; SupportFragment implements it, and it is the type of the host field.
     */
    public interface FileChooserHost {
    }
}
