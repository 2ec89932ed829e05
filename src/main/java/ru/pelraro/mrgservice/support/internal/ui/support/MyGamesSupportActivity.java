/*
 * Opens the support screen. The activity checks that the support module exists, reads
 * MyComSupportParams from the "params" extra and sets up the window. It then joins a
 * SupportFragment to a SupportAuthPresenter, which gets a data source, the device and a network
 * client resolver, and puts that fragment into the container. A missing module, bundle or settings
 * object is broadcast through showError and the activity then finishes.
 */
package ru.pelraro.mrgservice.support.internal.ui.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import provider.Provider;
import ru.pelraro.mrgservice.MRGSMap;

import data.SupportDataSource;

import games.my.cloud.R;

import network.NetworkClientResolver;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.Reflection;
import ru.pelraro.mrgservice.support.internal.ui.support.v2.SupportAuthPresenter;
import ru.pelraro.mrgservice.support.internal.ui.support.v2.SupportFragment;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

public class MyGamesSupportActivity extends BaseActivity {
    public final static int DEFAULT_FLAG = 0;
    public MyComSupportParams settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first, because everything below depends on a set-up support module.
        if (MRGSMyComSupport.getMyComSupport() == null) {
            showError(new IllegalArgumentException("MRGSSupportModule not initialized."));
            finish();
            return;
        }
        final Bundle params = getIntent().getBundleExtra("params");
        // A null bundle and an empty bundle both go to the error branch.
        if (params != null && !params.isEmpty()) {
            settings = params.getParcelable("support.settings");
            if (settings == null) {
                showError(new IllegalArgumentException("MyComSupportParams is null."));
                finish();
                return;
            }
            MRGSLog.vp("MyGamesSupportActivity settingWindow()");
            // requestWindowFeature must run before setContentView, so the window is set up before
            // the layout is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Switch to the the soft onscreen keyboard mode (otherwise it will overlap the content)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // set fullscreen mode
            if (settings.isFullscreen()) {
                // Hides both the status and the navigation bar, brings them back only for a moment
                // on swipe, and lets the layout draw beneath them.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                // In the non-fullscreen case only LAYOUT_STABLE is set, so the bars stay visible.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            setContentView(R.layout.mrgs_activity_support);

            final SupportFragment fragment = new SupportFragment();
            final MRGSDevice device = MRGSDevice.instance();
            NetworkClientResolver networkClientResolver;
            try {
                Provider<List<MRGSMap>> credentialsProvider = null;
                // The provider is looked up by class name. Any Throwable from the lookup or from
                // creating it falls back to a resolver with a null provider.
                if (Reflection.isClassAvailable("ru.pelraro.mrgservice.internal.CredentialsProvider")) {
                    credentialsProvider = (Provider<List<MRGSMap>>) Reflection.createInstanceAccessible("ru.pelraro.mrgservice.internal.CredentialsProvider").instance;
                }
                networkClientResolver = new NetworkClientResolver(credentialsProvider);
            } catch (final Throwable e) {
                networkClientResolver = new NetworkClientResolver(null);
            }
            // The presenter is not kept here; afterwards this activity refers only to the
            // fragment.
            new SupportAuthPresenter(fragment, new SupportDataSource(settings), settings, device, networkClientResolver);

            final FragmentManager fragmentManager = getHostFragmentManager();
            // replace swaps in a new fragment on every pass through this branch, including after
            // re-creation.
            fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, null).commit();
        } else {
            showError(new IllegalArgumentException("Extra params is null."));
            finish();
        }
    }

    public final void showError(Exception e) {
        // The message is logged, then sent as the ERROR_MESSAGE extra of an in-process broadcast
        // with the action "MRGSMyComSupportActivityCallback", where a registered receiver can pick
        // it up.
        MRGSLog.vp("MyGamesSupportActivity" + " " + e.getMessage());
        Intent intent = new Intent("MRGSMyComSupportActivityCallback");
        intent.putExtra("ERROR_MESSAGE", e.getMessage());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
