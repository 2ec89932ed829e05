/*
 * Static helpers for web-based login: URL encoding, Facebook Graph picture URLs, detecting a
 * browser that supports Custom Tabs, and parsing URI query and fragment parameters into a Bundle.
 * buildFacebookUser turns a Graph response map into an MRGSUser and uses buildPictureUrl for its
 * avatar. parseUriParams runs parseQuery over both the query and the fragment of a URI.
 */
package ru.pelraro.mrgservice.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

public class WebUtils
{
    /**
     * Matches keys like "ids[0]" or "ids[10]", with group 1 as the name.
     */
    static public final Pattern ARRAY_KEY_PATTERN = Pattern.compile("(\\w+)(\\[\\d+\\])");

    /**
     * Spaces become "+" and reserved characters are percent-escaped, e.g. "a b&c" becomes
     * "a+b%26c". If the encoding exception is caught, the input is returned unchanged.
     */
    public static String urlEncode(String val)
    {
        try
        {
            return URLEncoder.encode(val, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return val;
    }

    public static String buildPictureUrl(String id, int width, int height, boolean useFbggLibrary)
    {
        // The "facebook.graph.url" system property, when set, overrides the host; otherwise the
        // flag picks between the two default hosts.
        String domain = System.getProperty("facebook.graph.url", useFbggLibrary ? "https://graph.fb.gg" : "https://graph.facebook.com");
        // The size query is added when either dimension is non-zero; id "42" with 100×0 gives
        // ".../v11.0/42/picture?width=100&height=0".
        return width == 0 && height == 0
                ? String.format(Locale.US, "%s/%s/%s/picture", domain, "v11.0", id)
                : String.format(Locale.US, "%s/%s/%s/picture?width=%d&height=%d", domain, "v11.0", id, width, height);
    }

    /**
     * Finds every activity that can view an http URL, then keeps those whose package also resolves
     * the Custom Tabs service action. Returns true if at least one qualifies.
     */
    public static boolean hasCustomTabsBrowser(Context context)
    {
        MRGSLog.function();

        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> browsers = pm.queryIntentActivities(new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null)), 0);

        List<ResolveInfo> supportedBrowsers = new ArrayList<>();

        for (ResolveInfo info : browsers)
        {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            // A null ResolveInfo means the package exposes no Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null)
            {
                MRGSLog.vp("MRGSAuthentication found an application supported custom tabs " + info.activityInfo.packageName);
                supportedBrowsers.add(info);
            }
        }
        MRGSLog.vp("MRGSAuthentication total found applications: " + supportedBrowsers.size());
        return !supportedBrowsers.isEmpty();
    }

    public static Bundle parseUriParams(String uriString)
    {
        Uri uri = Uri.parse(uriString);
        Bundle parameters = parseQuery(uri.getQuery());
        parameters.putAll(parseQuery(uri.getFragment()));
        return parameters;
    }

    public static Bundle parseQuery(String query)
    {
        Bundle parameters = new Bundle();

        if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(query))
        {
            // Pairs split on "=". "a=" yields one part because split drops trailing empty strings,
            // so a maps to "". A pair with two "=" signs yields three parts and matches neither
            // branch below, so it is skipped.
            String[] array = query.split("&");
            Map<String, ArrayList<String>> allArrayKeys = new HashMap<>();

            for (String p : array)
            {
                String[] split = p.split("=");

                try
                {
                    if (split.length == 2)
                    {
                        // Keys are decoded before matching, so an escaped "ids%5B0%5D" also counts
                        // as an array key.
                        String key = URLDecoder.decode(split[0], "UTF-8");
                        String value = URLDecoder.decode(split[1], "UTF-8");
                        Matcher matcher = ARRAY_KEY_PATTERN.matcher(key);

                        // Indexed values are grouped under the bare name in order of appearance;
                        // the index itself is ignored.
                        if (matcher.matches())
                        {
                            // For example, "ids[1]=a&ids[0]=b" gives ids = ["a", "b"].
                            String newKey = matcher.group(1);

                            ArrayList<String> existValues = allArrayKeys.get(newKey);
                            if (existValues == null)
                            {
                                existValues = new ArrayList<>();
                            }
                            existValues.add(value);
                            allArrayKeys.put(newKey, existValues);
                        }
                        else
                        {
                            parameters.putString(key, value);
                        }
                    }
                    else if (split.length == 1)
                    {
                        String key = URLDecoder.decode(split[0], "UTF-8");
                        parameters.putString(key, "");
                    }
                } catch (UnsupportedEncodingException e)
                {
                    // Only this pair is lost; parsing continues with the next one.
                    MRGSLog.error(e);
                }
            }
            // Lists are stored after the plain keys, so an array name replaces a plain key of the
            // same name: "ids=x&ids[0]=y" leaves ids as the list ["y"].
            if (!allArrayKeys.isEmpty())
            {
                for (Map.Entry<String, ArrayList<String>> entry : allArrayKeys.entrySet())
                {
                    parameters.putStringArrayList(entry.getKey(), entry.getValue());
                }
            }
        }
        return parameters;
    }

    /**
     * Each missing field becomes "" through the map's default.
     */
    public static MRGSUser buildFacebookUser(MRGSMap map, boolean useFbggLibrary)
    {
        MRGSUser user = new MRGSUser(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook);
        user.setId((String) map.get("id", ""));
        // The first name argument is always passed as an empty string.
        user.setName("",
                (String) map.get("name", ""),
                (String) map.get("first_name", ""),
                (String) map.get("last_name", ""),
                (String) map.get("middle_name", ""));
        user.setBirthDate((String) map.get("birthday", ""));
        user.setGender((String) map.get("gender", ""));
        // Built from the id just set and with no size, so the URL has the form
        // ".../v11.0/{id}/picture".
        user.setAvatar(WebUtils.buildPictureUrl(user.userId(), 0, 0, useFbggLibrary));
        return user;
    }
}
