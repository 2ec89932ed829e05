/*
 * Static helpers for string concatenation, logging, map construction, parcel reading and
 * float-array slicing. As a ListenerRegistry.Event, each invoke casts the object it receives to
 * PlaybackListener and calls onChanged on it. One helper reads the master volume through an SDK
 * singleton's accessor chain, and the constructor keeps none of its arguments.
 */
package android.support.v4.media;

import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.k_2;
import com.adcolony.sdk.l_2;
import com.adcolony.sdk.u_2;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.measurement.internal.zzfv;
import com.ironsource.mediationsdk.logger.IronLog;
import com.vungle.warren.VungleLogger;
import com.vungle.warren.error.VungleException;

import ads.view.ModuleLifecycle;

import playback.ListenerRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.collections.CollectionsKt___CollectionsKt;

import ma.ComposeUtils;

import ru.pelraro.mrgservice.MRGSLog;

import player.PlaybackListener;

public final class SharedHelpers implements ListenerRegistry.Event {
    @Override // playback.ListenerRegistry.Event
    public void invoke(Object o) {
        ((PlaybackListener) o).onChanged();
    }

    public SharedHelpers(PlaybackListener.Settings settings, boolean enabled) {
    }

    /**
     * Builds a range from max and index + count via ComposeUtils.rangeOf, then runs values and
     * that range through the two Kotlin collection helpers to produce the returned array.
     */
    public static float[] sliceFloats(int index, int count, int max, float[] values) {
        return CollectionsKt___CollectionsKt.Y0(ArraysKt___ArraysKt.o1(values, ComposeUtils.rangeOf(max, index + count)));
    }

    public static float getMasterVolume() {
        return k_2.e().n().h();
    }

    /**
     * One step of a rolling hash: adds the float's hash to result and multiplies. For example,
     * result 1 with multiplier 31 gives (1 + Float.hashCode(a)) * 31, with int overflow wrapping.
     */
    public static int combineHash(float a, int result, int multiplier) {
        return (result + Float.hashCode(a)) * multiplier;
    }

    public static IObjectWrapper readBinder(Parcel parcel) {
        // The binder is read and wrapped before the parcel is recycled, because a recycled parcel
        // must not be read. The caller must not use the parcel after this call either.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Logs first, then returns, not throws, the exception built from code.
     */
    public static VungleException logAndCreateException(VungleLogger.LoggerLevel level, String msg, String dMessage, int code) {
        VungleLogger.d(level, msg, dMessage);
        return new VungleException(code);
    }

    public static void logError(String msg, String dMessage) {
        MRGSLog.error(msg + dMessage);
    }

    /**
     * i is only the initial capacity. For example, (0, "t=", 5L, "ms") gives "t=5ms".
     */
    public static String formatKeyValue(int i, String str, long j, String str2) {
        return new StringBuilder(i).append(str).append(j).append(str2).toString();
    }

    public static String appendViewText(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.B());
        return sb.toString();
    }

    public static String appendSimpleName(Class cls, StringBuilder sb, String str) {
        sb.append(cls.getSimpleName());
        sb.append(str);
        return sb.toString();
    }

    public static String toStringValue(String value) {
        // A null value becomes the text "null"; any other value comes back with the same content.
        return "" + value;
    }

    public static String concatInt(String a, int number) {
        return a + number;
    }

    public static String concatIntPair(String a, int aNumber, String b, int bNumber) {
        // Example: ("w=", 3, " h=", 4) returns "w=3 h=4".
        return a + aNumber + b + bNumber;
    }

    public static String concatMixed(String s, int a, String b, int c, String d) {
        return s + a + b + c + d;
    }

    public static String concatLong(String str, long j) {
        return str + j;
    }

    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String buildThreeStrings(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static String buildFourStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * Single calls on the map lock on it, but iterating its key, value or entry views still
     * requires the caller to synchronize on the map.
     */
    public static Map newSynchronizedMap() {
        return Collections.synchronizedMap(new HashMap());
    }

    /**
     * capacity only presizes the builder. The warning text is str followed by value, logged under
     * tag.
     */
    public static void logWarning(int capacity, String str, int value, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(str).append(value).toString());
    }

    /**
     * Each value precedes its key in the parameter list, and values are autoboxed to Integer. If
     * two keys are equal, the later put overwrites the earlier value.
     */
    public static void putAllEntries(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    public static void logErrorMessage(zzfv service, String str) {
        service.zzay().zzd().zza(str);
    }

    /**
     * Runs l_2.n with the first lifecycle, the string and the flag, then calls c() on what
     * u_2Var.a returns for the second lifecycle.
     */
    public static void notifyResult(ModuleLifecycle moduleLifecycle, String str, boolean z, u_2 u_2Var, ModuleLifecycle moduleLifecycle2) {
        l_2.n(moduleLifecycle, str, z);
        u_2Var.a(moduleLifecycle2).c();
    }

    /**
     * Appends str, j and str2 in that order and returns nothing; the caller reads the builder
     * afterwards.
     */
    public static void appendWithLong(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
    }

    /**
     * The builder's existing text becomes the prefix of the logged verbose message, and the
     * builder keeps the appended str.
     */
    public static void logBuilderVerbose(StringBuilder sb, String str, IronLog ironLog) {
        sb.append(str);
        ironLog.verbose(sb.toString());
    }
}
