/*
 * Lazily created process-wide singleton that forwards most calls to a backend chosen at
 * initialization. The backend is FacebookNotificationCenter when the config's "billing" value is
 * "facebook-cloud", and NotificationCenterImpl otherwise. The local and local-group delegate
 * wrappers belong to the singleton and are handed to NotificationCenterImpl. As a result, setters
 * called before or after initialization reach the same wrappers. Forwarding methods need
 * initialization first, since delegate is null until then. Initializing again replaces the
 * backend.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import social.facebook.FacebookNotificationCenter;

public class MRGSNotificationCenterImpl implements MRGSNotificationCenter {

    /**
     * Null until initializeWithBundle succeeds. Every forwarding method dereferences it, so
     * calling one earlier throws NullPointerException.
     */
    public MRGSNotificationCenter delegate;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile MRGSNotificationCenter instance;

    /**
     * Created once with the instance, so callers can set a local delegate before any backend
     * exists.
     */
    public final MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter localDelegate =
            new MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter("Local");

    public final MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper localGroupDelegate =
            new MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper("Local");

    public static boolean initialize() {
        boolean result = false;

        Context context = MRGService.getAppContext();
        // Without an app context this returns false and leaves any existing backend in place.
        if (context != null) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.loadConfig(context);
            Bundle utils = parser.toBundle();
            result = initializeWithBundle(utils);
        }
        return result;
    }

    public static boolean initializeWithBundle(Bundle utils) {
        MRGSNotificationCenterImpl instance =
                (MRGSNotificationCenterImpl) MRGSNotificationCenterImpl.getInstance();
        boolean result = false;
        try {
            // A null bundle, or any other billing value, selects NotificationCenterImpl, which
            // then receives the same bundle, possibly null.
            if (utils != null && "facebook-cloud".equals(utils.getString("billing"))) {
                instance.delegate = new FacebookNotificationCenter(utils);
            } else {
                instance.delegate = new NotificationCenterImpl(instance.localDelegate, instance.localGroupDelegate, utils);
            }
            result = true;
        } catch (Throwable e) {
            MRGSLog.debug("MRGSNotification Initialized failed: " + e);
        }

        return result;
    }

    public static boolean isConfigured() {
        MRGSNotificationCenterImpl instance =
                (MRGSNotificationCenterImpl) MRGSNotificationCenterImpl.getInstance();
        // Configured means a backend exists and both icon names are non-null. Short-circuiting
        // avoids calling getPushIcon on a null delegate, which would throw.
        return instance.delegate != null && instance.getPushIcon() != null && instance.getPushLargeIcon() != null;
    }

    public static MRGSNotificationCenter getInstance() {
        // Double-checked locking, so the class lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (MRGSNotificationCenterImpl.class) {
                if (instance == null) {
                    instance = new MRGSNotificationCenterImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void enableNotifications(int notificationType) {
        delegate.enableNotifications(notificationType);
    }

    @Override
    public void disableNotifications(int notificationType) {
        delegate.disableNotifications(notificationType);
    }

    @Override
    public boolean isNotificationsEnabled(int notificationType) {
        return delegate.isNotificationsEnabled(notificationType);
    }

    @Override
    public MRGSList getAllLocalPushes() {
        return delegate.getAllLocalPushes();
    }

    @Override
    public boolean areNotificationsEnabled(Context context) {
        return delegate.areNotificationsEnabled(context);
    }

    @Override
    public void deleteNotificationChannel(Context context, String id) {
        delegate.deleteNotificationChannel(context, id);
    }

    @Override
    public void deleteNotificationChannelGroup(Context context, String channelGroupId) {
        delegate.deleteNotificationChannelGroup(context, channelGroupId);
    }

    @Override
    public List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(Context context) {
        return delegate.getNotificationChannelGroups(context);
    }

    @Override
    public List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(Context context) {
        return delegate.getNotificationChannels(context);
    }

    @Override
    public boolean isNotificationChannelExists(Context context, String id) {
        return delegate.isNotificationChannelExists(context, id);
    }

    @Override
    public boolean isNotificationGroupExists(Context context, String channelGroupId) {
        return delegate.isNotificationGroupExists(context, channelGroupId);
    }

    @Override
    public void createNotificationChannel(Context context, MRGSPushNotification.MRGSPushNotificationChannel channel) {
        delegate.createNotificationChannel(context, channel);
    }

    @Override
    public void createNotificationChannelGroup(Context context, MRGSPushNotification.MRGSPushNotificationChannelsGroup group) {
        delegate.createNotificationChannelGroup(context, group);
    }

    @Override
    public MRGSPushNotification getLocalPush(int key) {
        return delegate.getLocalPush(key);
    }

    @Override
    public void addLocalPush(MRGSPushNotification push) {
        delegate.addLocalPush(push);
    }

    @Override
    public void removeLocalPush(int key) {
        delegate.removeLocalPush(key);
    }

    @Override
    public void setLocalGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate groupDelegate) {
        // Works without a backend, because only the wrapper is updated.
        localGroupDelegate.setDelegate(groupDelegate);
    }

    @Override
    public MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate() {
        // Returns the wrapper, not the delegate passed to the setter.
        return localGroupDelegate;
    }

    @Override
    public void setLocalDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate localPushDelegate) {
        localDelegate.setDelegate(localPushDelegate);
    }

    @Override
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate() {
        return localDelegate;
    }

    @Override
    public void setRemoteDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate remotePushDelegate) {
        // A null argument is ignored, so this method cannot clear an existing remote delegate.
        if (remotePushDelegate != null) {
            MRGSLog.verbose("MRGSNotification.setRemoteDelegate");
            MRGSPushNotificationHandler.setDelegate(remotePushDelegate);
        }
    }

    @Override
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate() {
        // Read from MRGSPushNotificationHandler's static getter, independent of which backend is
        // active.
        return MRGSPushNotificationHandler.getDelegate();
    }

    @Override
    public String getPushIcon() {
        return delegate.getPushIcon();
    }

    @Override
    public String getPushLargeIcon() {
        return delegate.getPushLargeIcon();
    }
}
