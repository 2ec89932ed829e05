/*
 * Drives the authenticated support web page. When the support view reports it is ready, the
 * presenter either opens the auth page at once with a code taken from the params, or builds an
 * AuthRequest from the project, user, theme, networks and device identifiers and queues it on the
 * transfer manager. The request reports back through onSuccess or onError, which either load the
 * auth URL into the fragment's web view or show an error and close support. The view and the
 * in-flight request are shared state: closing support clears the view and cancels the request, and
 * every UI step checks the view first.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import analytics.Analytics;
import support.AuthRequest;
import com.google.android.play.core.appupdate.TextAndFileUtils;
import config.SupportConfig;
import data.SupportDataSource;
import login.LoginResult;
import provider.Provider;
import app.support.Request;
import app.support.ResultCallback;
import result.Result;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/**
 * Serves two roles: it is the fragment's support callbacks, installed by the constructor, and the
 * result callback of the auth request it creates.
 */
public class SupportAuthPresenter implements SupportCallbacks, ResultCallback<LoginResult> {
  public final SupportConfig config;
  public final MyComSupportParams params;
  public final MRGSDevice device;
  /**
   * Not final, because onSupportClosed sets it to null, and showError and openAuthPage touch the
   * UI only while it is non-null.
   */
  public SupportFragmentMarker view;
  public final Provider<List<MRGSMap>> networksProvider;

  /**
   * Assigned only after the auth request has been enqueued, and reset to null when support closes.
   */
  @Nullable
  public Request request;

  /**
   * The view must be a SupportFragment: the constructor casts it and makes this presenter its
   * callbacks, so ready and closed events arrive here.
   */
  public SupportAuthPresenter(SupportFragmentMarker view, SupportConfig config, MyComSupportParams params,
                              MRGSDevice device, Provider<List<MRGSMap>> networksProvider) {
    this.view = view;

    this.config = config;
    this.params = params;
    this.device = device;

    this.networksProvider = networksProvider;
    ((SupportFragment)view).callbacks = this;
  }

  @NonNull
  @Override
  public MyComSupportParams getParams() {
    return params;
  }

  @Override
  public void onSupportClosed() {
    // The view is cleared before the request is cancelled, so a result that still arrives updates
    // no UI.
    view = null;

    // If support closed, stop the request immediately
    if (request != null) {
      ((AuthRequest) request).cancel();
      request = null;
    }
  }

  @Override
  public void onSupportReady() {
    MRGSLog.function();

    @Nullable final MRGSMyComSupport support = MRGSMyComSupport.getMyComSupport();
    // Without a support instance nothing can be requested, so support closes with an error.
    if (support == null) {
      showError("MyGamesSupport is null");
      return;
    }

    @NonNull final String code = params.getCode();
    // A code already present in the params skips the login request and goes straight to the auth
    // page.
    if (TextAndFileUtils.isNotEmpty(code)) {
      openAuthPage(params.getCode());
      return;
    }

    final String projectId = support.getProjectId();
    // support can fail if it was opened without user
    final String userId;
    // A custom user id takes precedence over the MRGSUsers current user. If neither is set, a
    // metric is recorded and support closes.
    if (TextAndFileUtils.isNotEmpty(support.getCustomUserId()))
      userId = support.getCustomUserId();
    else
      userId = MRGSUsers.instance().getCurrentUserId().orElse(null);

    if (TextAndFileUtils.isEmpty(userId)) {
      MRGSMetrics.addMetric(-18, 0, 0, 2);
      showError("userId cannot be null or empty");
      return;
    }

    final MRGSMyComSupport.WidgetTheme theme;
    final MRGSMyComSupport.WidgetTheme registeredTheme = support.getWidgetTheme();
    // SYSTEM is resolved from the night bits of the current uiMode. Night yes gives DARK, and any
    // other value, including undefined, falls to LIGHT.
    if (registeredTheme == MRGSMyComSupport.WidgetTheme.SYSTEM) {
      final int currentNightMode = MRGService.getAppContext().getResources().getConfiguration().uiMode;
      switch (currentNightMode & Configuration.UI_MODE_NIGHT_MASK) {
        case Configuration.UI_MODE_NIGHT_YES:
          theme = MRGSMyComSupport.WidgetTheme.DARK;
          break;
        case Configuration.UI_MODE_NIGHT_NO:
        default:
          theme = MRGSMyComSupport.WidgetTheme.LIGHT;
      }
    } else {
      theme = registeredTheme;
    }

    final String language = params.getLocalizationLanguage();

    // Merging through a HashSet drops maps the set considers equal, so a credential equal to a
    // provided network is sent once. The list order is not kept.
    final Set<MRGSMap> networkSet = new HashSet<>(networksProvider.get());
    for (MRGSMyComSupport.Credential credential : support.getAuthentications()) {
      // Null credentials are skipped rather than added as empty maps.
      if (credential == null) continue;
      final MRGSMap map = new MRGSMap();
      map.put("network", credential.network.shortName);
      map.put("token", credential.token);
      networkSet.add(map);
    }
    final List<MRGSMap> networks = new ArrayList<>(networkSet);

    // Building and sending the request waits for the asynchronous device id, so the request field
    // stays null until this callback runs.
    MRGSDevice.instance()
        .getOpenUDID(new MRGSDevice.CallbackOpenUDID() {
          @Override
          public void result(String openUDID) {
            // The config must be a SupportDataSource, and the extra param is read from its params,
            // not from this presenter's params.
            final SupportDataSource configImpl = (SupportDataSource) config;
            final AuthRequest authRequest = new AuthRequest(projectId, userId);
            // Each optional field is added only when TextAndFileUtils.isNotEmpty accepts its value, so a rejected value
            // is left out rather than sent.
            if (TextAndFileUtils.isNotEmpty(openUDID)) {
              authRequest.params.addObject("device_id", openUDID);
            }
            if (!networks.isEmpty()) {
              authRequest.params.addObject("authenticatedNetworks", networks);
            }
            final String themeName = theme.themeName;
            if (TextAndFileUtils.isNotEmpty(themeName)) {
              authRequest.params.addObject("theme", themeName);
            }
            final String extraParam = configImpl.params.getExtraParam();
            if (TextAndFileUtils.isNotEmpty(extraParam)) {
              authRequest.params.addObject("extra_params", extraParam);
            }
            // Locale toString gives a value such as "en_US".
            final String locale = Locale.getDefault().toString();
            if (TextAndFileUtils.isNotEmpty(locale)) {
              authRequest.params.addObject("locale", locale);
            }
            if (TextAndFileUtils.isNotEmpty(language) && TextAndFileUtils.isNotEmpty(language)) {
              authRequest.params.addObject("lang", language);
            }
            // The support instance is read again here because this runs later, when it may no
            // longer be available.
            final MRGSMyComSupport currentSupport = MRGSMyComSupport.getMyComSupport();
            if (currentSupport != null) {
              final String supportBranch = currentSupport.getSupportBranch();
              if (TextAndFileUtils.isNotEmpty(supportBranch)) {
                authRequest.params.addObject("branch", supportBranch);
              }
            }
            final String idfa = Analytics.getAdvertisingId();
            if (TextAndFileUtils.isNotEmpty(idfa)) {
              authRequest.params.addObject("idfa", idfa);
            }
            final String idfv = Analytics.getVendorId();
            if (TextAndFileUtils.isNotEmpty(idfv)) {
              authRequest.params.addObject("idfv", idfv);
            }
            // The callback is attached before enqueueing, so the result reaches onSuccess or
            // onError.
            authRequest.callback = SupportAuthPresenter.this;
            MRGService.instance()
                .registerTransferManagerDelegate("my_games_support_auth", authRequest);
            // reading the field initialises MRGSTransferManager
            Thread transferThread = MRGSTransferManager.workerThread;
            MRGSTransferManager.enqueue(authRequest.buildRequest());
            // Stored so onSupportClosed can cancel it.
            request = authRequest;
          }
        });
  }

  @Override
  public void onError(@NonNull Throwable throwable) {
    // A throwable without a message is reported as "unknown".
    String message = throwable.getMessage();
    showError(message == null ? "unknown" : message);
  }

  @Override
  public void onSuccess(@NonNull Result result) {
    // A missing LoginResult and an empty code both close support with an error.
    final LoginResult loginResult = (LoginResult) result.data;
    if (loginResult == null) {
      showError("Login is null");
      return;
    }
    if (TextAndFileUtils.isEmpty(loginResult.code)) {
      showError("Login code is empty");
      return;
    }

    openAuthPage(loginResult.code);
  }

  /**
   * Always logs the message. Only when a view is attached does it show the message and then close
   * support.
   */
  public final void showError(String message) {
    MRGSLog.error("k " + message);

    if (view != null) {
      ((SupportFragment) view).showError(message);
      ((SupportFragment) view).closeSupport();
    }
  }

  /**
   * Builds the auth URL from the "support.url" system property, or its default, plus "api/auth"
   * and encoded query parameters. The redirect is "/" followed by the category, for example
   * "/billing" for category "billing", or "/" when the category is empty.
   */
  public final void openAuthPage(@NonNull String code) {
    String osName = device.getSystemName();
    String osVersion = device.getSystemVersion();
    @NonNull String category = params.getCategory();
    final Uri.Builder uriBuilder;
    if (TextAndFileUtils.isNotEmpty(category)) {
      uriBuilder = Uri.parse(System.getProperty("support.url", "https://mobile.support.example/") + "api/auth").buildUpon()
          .appendQueryParameter("code", code)
          .appendQueryParameter("redirect", "/" + category)
          .appendQueryParameter("os", osName)
          .appendQueryParameter("os_version", osVersion);
    } else {
      uriBuilder = Uri.parse(System.getProperty("support.url", "https://mobile.support.example/") + "api/auth").buildUpon()
          .appendQueryParameter("code", code)
          .appendQueryParameter("redirect", "/")
          .appendQueryParameter("os", osName)
          .appendQueryParameter("os_version", osVersion);
    }
    final MRGSMyComSupport myComSupport = MRGSMyComSupport.getMyComSupport();
    // Without a support instance the branch is "", and TextAndFileUtils.isNotEmpty decides whether that sets a cookie.
    final String branch = myComSupport != null ? myComSupport.getSupportBranch() : "";

    if (view != null) {
      final String url = uriBuilder.build().toString();
      final SupportFragment fragment = (SupportFragment) view;
      if (TextAndFileUtils.isNotEmpty(branch)) {
        final Uri authUri = Uri.parse(url);
        final String cookieUrl = authUri.getScheme() + "://" + authUri.getHost();
        final String cookie = String.format("oprdev=%s; path=/", branch);
        CookieManager.getInstance().setCookie(cookieUrl, cookie);
      }
      fragment.webView.loadUrl(url);
      // 8 is View.GONE, which hides the progress bar once loading has started.
      fragment.progressBar.setVisibility(8);
    }
  }
}
