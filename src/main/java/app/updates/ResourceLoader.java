/*
 * Loader that sends resource and asset requests to ad loaders. Each load method looks up a
 * SignalEntry by request id in requestCache.a, cast to Map, and builds a loader from the context,
 * the entry, the request, the config and the caller's callback. It then runs the loader through
 * ComposeUtils.execute inside a runnable. The runnable passes its own nested Callback to load, and
 * that Callback's success and fail bodies are empty. The constructor hands the same requestCache
 * to a new SignalsCollector.
 */
package app.updates;

import android.content.Context;

import com.google.android.play.core.appupdate.i_2;

import ads.interstitial.InterstitialAdLoader;
import ads.interstitial.ResourceAdLoader;
import ads.signals.SignalEntry;
import ads.signals.SignalsCollector;

import loading.AssetCallback;
import loading.BaseResourceLoader;
import loading.LoaderConfig;
import loading.ResourceCallback;

import requests.LoadRequest;

import java.util.Map;

import utils.ComposeUtils;

public class ResourceLoader extends BaseResourceLoader
{
    public i_2 requestCache;

    public ResourceLoader(LoaderConfig config)
    {
        super(config);
        requestCache = new i_2(10);
        // The collector and the load methods share one requestCache instance.
        signalsCollector = new SignalsCollector(requestCache);
    }

    @Override
    public void loadResource(Context context, LoadRequest request, ResourceCallback callback)
    {
        // Map.get returns null for an unknown request id, so the ad loader then receives a null
        // SignalEntry.
        ResourceAdLoader adLoader = new ResourceAdLoader(context,
            (SignalEntry) ((Map) requestCache.a).get(request.id), request, config, callback);
        // The caller's callback is already inside adLoader; the runnable only starts the load.
        ComposeUtils.execute(new ResourceLoadRunnable(this,adLoader, request));
    }

    @Override
    public void loadAsset(Context context, LoadRequest request, AssetCallback callback)
    {
        // Same lookup as loadResource, but builds an InterstitialAdLoader that is given the
        // AssetCallback.
        InterstitialAdLoader loader =
            new InterstitialAdLoader(context, (SignalEntry) ((Map) requestCache.a).get(request.id), request, config,
                callback);
        ComposeUtils.execute(new AssetLoadRunnable(this, loader, request));
    }

    public static class AssetLoadRunnable implements Runnable
    {
        public final ResourceLoader resourceLoader;
        public final InterstitialAdLoader loader;
        public final LoadRequest request;

        public AssetLoadRunnable(ResourceLoader resourceLoader,
            InterstitialAdLoader loader, LoadRequest request)
        {
            this.resourceLoader = resourceLoader;
            this.loader = loader;
            this.request = request;
        }

        @Override
        public void run()
        {
            // The loader receives this nested Callback, whose methods ignore the result.
            loader.load(new Callback(this));
        }

        public class Callback implements ResourceCallback
        {
            /**
             * Stored but never read.
             */
            private final AssetLoadRunnable arg;

            Callback(AssetLoadRunnable arg)
            {
                this.arg = arg;
            }

            @Override
            public void success(String data)
            {
            }

            @Override
            public void fail(Error error)
            {
            }
        }
    }

    public static class ResourceLoadRunnable implements Runnable
    {
        public final ResourceLoader resourceLoader;
        public final ResourceAdLoader loader;
        public final LoadRequest request;

        public ResourceLoadRunnable(ResourceLoader resourceLoader, ResourceAdLoader loader, LoadRequest request)
        {
            this.resourceLoader = resourceLoader;
            this.loader = loader;
            this.request = request;
        }

        @Override
        public void run()
        {
            // Starts the resource load with a nested Callback that has empty success and fail
            // bodies.
            loader.load(new Callback(this));
        }

        public class Callback implements ResourceCallback
        {
            /**
             * Stored but never read.
             */
            private final ResourceLoadRunnable arg;

            Callback(ResourceLoadRunnable arg)
            {
                this.arg = arg;
            }

            @Override
            public void success(String data)
            {
            }

            @Override
            public void fail(Error error)
            {
            }
        }
    }
}
