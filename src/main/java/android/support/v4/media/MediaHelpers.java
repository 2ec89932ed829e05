/*
 * Static helpers for string building, logging, argument null checks, Compose node setup and
 * protobuf type merging, plus two interface roles. As a MediaCodecSelector it returns the decoder
 * list MediaCodecUtil reports, without further filtering. As a Mapper it casts each input to
 * TrackEntry and returns the same object. The class has no instance fields, so its two shared
 * instances behave identically.
 */
package android.support.v4.media;

import android.os.RemoteException;
import android.util.Log;

import androidx.compose.runtime.Updater;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.e1_2;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.fragment.app.Fragment;

import com.applovin.impl.sdk.w_2;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.gms.measurement.internal.zzfv;
import com.ironsource.mediationsdk.logger.IronLog;
import com.squareup.moshi.k_2;

import db.Mapper;

import formats.TrackEntry;
import formats.TrackSpec;

import functions.CoroutineBlock;

import checks.Checks;

import flags.FlagSet;

import runtime.CompositionApplier;
import runtime.CompositionState;
import runtime.NodeComposer;
import runtime.NodeUpdater;
import runtime.PurchaseCancelledTask;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;

import layout.NodeMeasurePolicy;

import output.TextSink;

import stream.ChunkTag;

import unit.ScreenDensity;

public final class MediaHelpers implements Mapper, MediaCodecSelector {
    public static final MediaHelpers INSTANCE = new MediaHelpers();
    public static final MediaHelpers ALT_INSTANCE = new MediaHelpers();

    /**
     * Same disable/update/enable sequence as the node builders in AppHelpers, except the update
     * blocks are the companion's fixed setters e, d, f and g rather than caller-supplied blocks.
     */
    public static NodeUpdater buildComposeNodeHelper(NodeComposer composer, ComposeUiNode.Companion companion, NodeComposer composer2, NodeMeasurePolicy modifier, NodeComposer composer3, ScreenDensity density, NodeComposer composer4, LayoutDirection layoutDirection, NodeComposer composer5, e1_2 owner, NodeComposer composer6) {
        composer.disableReusing();
        Objects.requireNonNull(companion);
        Updater.b(composer2, modifier, ComposeUiNode.Companion.e);
        Updater.b(composer3, density, ComposeUiNode.Companion.d);
        Updater.b(composer4, layoutDirection, ComposeUiNode.Companion.f);
        Updater.b(composer5, owner, ComposeUiNode.Companion.g);
        composer.enableReusing();
        return new NodeUpdater<>(composer6);
    }

    /**
     * Applies only the owner update, then re-enables reuse. It does not disable reuse itself, so
     * the caller must already have done so for the pair to balance.
     */
    public static NodeUpdater buildSimpleComposeLayout(NodeComposer composer, e1_2 owner, CoroutineBlock ownerBlock, NodeComposer composer2) {
        Updater.b(composer, owner, ownerBlock);
        composer.enableReusing();
        return new NodeUpdater<>(composer2);
    }

    /**
     * Tag comes last; the logged text is msg followed directly by iMessage.
     */
    public static void logErrorConcat(String msg, String iMessage, String tag) {
        Log.e(tag, msg + iMessage);
    }

    public static void appendMixed(StringBuilder sb, String str, char c, String str2) {
        sb.append(str);
        sb.append(c);
        sb.append(str2);
    }

    /**
     * Reads the boxed flag for index i and passes it with msg to Checks.requireValue before
     * auto-unboxing it for the return.
     */
    public static boolean getBooleanValue(FlagSet.BooleanField field, int i, String msg) {
        Boolean boolB = field.get(i);
        Checks.requireValue(boolB, msg);
        return boolB;
    }

    /**
     * Plain int addition, so a sum above Integer.MAX_VALUE wraps to a negative number without
     * error.
     */
    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Example: ("abc", 2, 5) returns 3 + 2 + 5 = 10. Overflow wraps silently, as in sumFour.
     */
    public static int lengthPlusInts(String text, int start, int end) {
        return text.length() + start + end;
    }

    /**
     * Reports msg and the throwable through zzciz.zzh, then returns a new RemoteException that
     * carries neither. It returns the exception rather than throwing it.
     */
    public static RemoteException createRemoteException(String msg, Throwable throwable) {
        zzciz.zzh(msg, throwable);
        return new RemoteException();
    }

    /**
     * i only sets the builder's initial capacity and is not part of the text. For example, (20,
     * "a=", 1, " b=", 2) gives "a=1 b=2".
     */
    public static String buildFiveParts(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatType(String str, Type type) {
        return str + type;
    }

    public static String appendIntAndString(StringBuilder sb, int index, String str) {
        sb.append(index);
        sb.append(str);
        return sb.toString();
    }

    public static String appendObjectChar(StringBuilder sb, Object obj, char c) {
        sb.append(obj);
        sb.append(c);
        return sb.toString();
    }

    /**
     * The cast selects append(Object), which appends "null" for a null str, just as append(String)
     * would.
     */
    public static String appendStringChar(StringBuilder sb, String str, char c) {
        sb.append((Object) str);
        sb.append(c);
        return sb.toString();
    }

    /**
     * capacity only presizes the builder and adds no text.
     */
    public static StringBuilder newBuilderWithCapacity(int capacity, String str) {
        return new StringBuilder(capacity).append(str);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithInt(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static StringBuilder newBuilderTwo(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newBuilderFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static StringBuilder newBuilderWithValue(String prefix, ChunkTag tag, String suffix) {
        return new StringBuilder().append(prefix).append(tag).append(suffix);
    }

    /**
     * Returns a mutable HashMap holding one entry, unlike Collections.singletonMap, so callers may
     * add more entries.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * Each call creates a new list whose single operations lock on the list. Iterating it still
     * requires the caller to synchronize on the list.
     */
    public static List newSynchronizedList() {
        return Collections.synchronizedList(new ArrayList());
    }

    /**
     * Starts a builder from type, merges other into it and returns the result of builder.l().
     */
    public static ProtoBuf$Type mergeTypes(ProtoBuf$Type type, ProtoBuf$Type other) {
        ProtoBuf$Type.Builder builder = ProtoBuf$Type.newBuilder(type);
        builder.mergeFrom(other);
        return builder.l();
    }

    /**
     * Writes i through the adapter before str, so the value always precedes the text in the sink.
     * An IOException from either write propagates.
     */
    public static void writeField(int i, k_2 adapter, TextSink sink, String str) throws IOException {
        adapter.e(sink, i);
        sink.writeText(str);
    }

    public static void logWarning(zzfv service, String str) {
        service.zzay().zzk().zza(str);
    }

    /**
     * Checks the three arguments in order, so when several are null the first one reported is the
     * earliest.
     */
    public static void requireAllNonNull(CompositionApplier applier, String str, CompositionState state, String str2, PurchaseCancelledTask purchaseCancelledTask, String str3) {
        Checks.checkNotNullParameter(applier, str);
        Checks.checkNotNullParameter(state, str2);
        Checks.checkNotNullParameter(purchaseCancelledTask, str3);
    }

    /**
     * The exception message is appended after any prefix sb already holds before logging at error
     * level.
     */
    public static void logErrorWithException(Exception e, StringBuilder sb, IronLog ironLog) {
        sb.append(e.getMessage());
        ironLog.error(sb.toString());
    }

    /**
     * logger.b receives str3 first, then str and str2 joined.
     */
    public static void sendMessage(String str, String str2, w_2 logger, String str3) {
        logger.b(str3, str + str2);
    }

    @Override // com.google.android.exoplayer2.mediacodec.MediaCodecSelector
    public List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
    }

    @Override // db.Mapper
    public Object apply(Object o) {
        TrackEntry entry = (TrackEntry) o;
        int value = TrackSpec.defaultValue;
        return entry;
    }
}
