/*
 * Wraps a Google Play Games player as an MRGSUser for the Google Games network and keeps the icon
 * and hi-res image URIs alongside the base fields. fromPlayer fills the id, the display name and
 * both URIs, and getAvatarUrl prefers the hi-res one. loadAvatar hands that URL to the Play
 * services ImageManager with a fresh AvatarImageListener, which delivers the drawable to the
 * callback stored under the URI string. The two URIs are written to a Parcel after the superclass
 * fields and are read back in the same order by the Parcel constructor that CREATOR uses.
 */
package ru.pelraro.mrgservice.googlegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Player;

import java.util.Hashtable;
import java.util.Map;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;

/**
 * <p>Профиль пользователя в сети Google Play Games.</p>
 */
public class GoogleGamesUser extends MRGSUser {
    private String imageUrl;
    private String hiresImageUrl;

    public GoogleGamesUser() {
        super(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkGoogleGames);
    }

    /**
     * A missing icon URI becomes ""; a missing hi-res URI stays null, so getAvatarUrl falls back to
     * the icon. Only the display name is passed, in the second slot.
     */
    public static GoogleGamesUser fromPlayer(Player player) {
        GoogleGamesUser user = new GoogleGamesUser();
        user.setId(player.getPlayerId());
        user.setName("", player.getDisplayName(), "", "", "");
        user.imageUrl = player.hasIconImage() && player.getIconImageUri() != null ? player.getIconImageUri().toString() : "";
        user.hiresImageUrl = player.hasHiResImage() && player.getHiResImageUri() != null ? player.getHiResImageUri().toString() : null;
        return user;
    }

    /**
     * <p>Получение URL-адреса изображения аватара пользователя.</p>
     *
     * @return avatar url
     */
    @Override
    public String getAvatarUrl() {
        return hiresImageUrl != null ? hiresImageUrl : imageUrl;
    }

    /**
     * Загрузка аватара пользователя.
     *
     * @param width предлагаемая ширина изображения
     * @param height предлагаемая высота изображения
     * @param callback с обратным вызов с загруженным аватаром или ошибкой
     */
    public void loadAvatar(int width, int height, AvatarLoadCallback callback) {
        // Without a callback there is nowhere to report, so nothing is loaded.
        if (callback == null)
            return;
        // Failures before the request reach the callback synchronously on the calling thread:
        // error 56 when there is no app context, and error 55 for an empty URL such as the "" icon
        // fallback.
        Context context = MRGService.getAppContext();
        if (context == null) {
            callback.onError(new MRGSError(56, "Appcontext not set"));
            return;
        }
        String uriString = getAvatarUrl();
        if (uriString.length() == 0) {
            callback.onError(new MRGSError(55, "avatar uri is empty"));
            return;
        }
        // Each call creates its own listener holding one pending entry, keyed by the string the
        // URI is parsed from, so onImageLoaded can match it with uri.toString().
        AvatarImageListener listener = new AvatarImageListener();
        listener.pendingCallbacks.put(uriString, callback);
        ImageManager manager = ImageManager.create(context);
        manager.loadImage(listener, Uri.parse(uriString));
    }

    public interface AvatarLoadCallback {
        void onLoaded(Drawable drawable);
        void onError(MRGSError error);
    }

    public static class AvatarImageListener implements ImageManager.OnImageLoadedListener {
        /**
         * Hashtable synchronizes each map call, so lookups stay consistent if the load
         * notification arrives on another thread.
         */
        public Map<String, AvatarLoadCallback> pendingCallbacks = new Hashtable<>();

        @Override
        public void onImageLoaded(Uri uri, Drawable drawable, boolean b) {
            // The entry is fetched and then removed, so a repeat notification for the same URI
            // finds no callback and does nothing.
            AvatarLoadCallback callback = pendingCallbacks.get(uri.toString());
            pendingCallbacks.remove(uri.toString());
            if (callback != null) {
                callback.onLoaded(drawable);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Superclass fields come first, then imageUrl and hiresImageUrl. The Parcel constructor
        // reads them back in this exact order, so changing only one side would misalign the
        // fields.
        super.writeToParcel(out, flags);
        out.writeString(imageUrl);
        out.writeString(hiresImageUrl);
    }

    public static final Parcelable.Creator<GoogleGamesUser> CREATOR = new Parcelable.Creator<GoogleGamesUser>() {
        @Override
        public GoogleGamesUser createFromParcel(Parcel in) {
            return new GoogleGamesUser(in);
        }

        @Override
        public GoogleGamesUser[] newArray(int size) {
            return new GoogleGamesUser[size];
        }
    };

    public GoogleGamesUser(Parcel in) {
        // super(in) consumes the base fields before the two URLs are read.
        super(in);
        imageUrl = in.readString();
        hiresImageUrl = in.readString();
    }
}
