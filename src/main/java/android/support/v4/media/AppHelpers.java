/*
 * Static helpers for call sites: string concatenation and StringBuilder appends, log forwarding, a
 * BillingResult builder, and small wrappers over SDK calls. Compose node setup applies the
 * modifier, density, layout-direction and owner updaters while composer reuse is disabled, then
 * wraps the last composer in a NodeUpdater. The class is also a component factory. Its shared
 * instance builds a version publisher from every registered VersionInfo plus a lazily created
 * registry singleton, which is the shared state it maintains itself.
 */
package android.support.v4.media;

import android.util.Log;

import androidx.compose.runtime.Updater;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.e1_2;
import androidx.compose.ui.unit.LayoutDirection;

import com.adcolony.sdk.k_2;
import com.android.billingclient.api.BillingResult;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.measurement.internal.zzfv;
import com.ironsource.mediationsdk.logger.IronLog;

import functions.CoroutineBlock;
import functions.UnaryBlock;

import runtime.NodeComposer;
import runtime.NodeUpdater;

import ads.view.ModuleLifecycle;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import layout.NodeMeasurePolicy;

import components.ComponentLookup;
import components.InstanceFactory;

import checks.Checks;

import platform.VersionInfo;
import platform.VersionPublisher;
import platform.VersionRegistry;

import unit.ScreenDensity;

import ma.ComposeUtils;

import values.ValueSource;

public final class AppHelpers implements InstanceFactory {
    /**
     * Single shared instance used wherever this InstanceFactory is registered.
     */
    public static final AppHelpers INSTANCE = new AppHelpers();

    /**
     * Opens a composer group keyed by i and reads a composition local inside it. The group stays
     * open and must be ended by the caller.
     */
    public static Object readCompositionLocal(NodeComposer composer, int i) {
        composer.startGroup(i);
        return composer.consume(CompositionLocalsKt.e);
    }

    @Override // components.InstanceFactory
    public Object create(ComponentLookup componentContainer) {
        // Gathers every VersionInfo the container provides. Because it is a set, equal entries
        // appear once.
        Set versions = componentContainer.getAll(VersionInfo.class);
        VersionRegistry registry = VersionRegistry.instance;
        // Double-checked lazy initialisation. The unlocked read skips locking once the registry
        // exists, and the second read under the class lock stops two threads from each creating
        // and publishing a registry.
        if (registry == null) {
            synchronized (VersionRegistry.class) {
                registry = VersionRegistry.instance;
                if (registry == null) {
                    registry = new VersionRegistry(0);
                    VersionRegistry.instance = registry;
                }
            }
        }
        // Each call returns a new publisher, but all publishers share the same registry instance.
        return new VersionPublisher(versions, registry);
    }

    /**
     * Appends in argument order onto the caller's builder and returns nothing, so the caller keeps
     * using that builder.
     */
    public static void appendFourStrings(StringBuilder sb, String a0, String a1, String a2, String a3) {
        sb.append(a0);
        sb.append(a1);
        sb.append(a2);
        sb.append(a3);
    }

    public static void appendThreeStrings(StringBuilder sb, String a1, String a2, String a3) {
        sb.append(a1);
        sb.append(a2);
        sb.append(a3);
    }

    /**
     * Appends the throwable's message after whatever prefix the builder already holds, then logs
     * the whole text. A null message is appended as the text "null".
     */
    public static void logThrowable(Throwable throwable, StringBuilder builder) {
        builder.append(throwable.getMessage());
        ComposeUtils.logMessage(builder.toString());
    }

    /**
     * Wall-clock milliseconds since the epoch at the moment of the call.
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * Example: ("id=", 7, ";") returns "id=7;".
     */
    public static String concatWithInt(String str, int i, String str2) {
        return str + i + str2;
    }

    /**
     * Produces a BillingResult carrying exactly the given response code and debug message.
     */
    public static BillingResult buildBillingResult(int responseCode, String errorMessage) {
        BillingResult.Builder builderNewBuilder = BillingResult.newBuilder();
        builderNewBuilder.setResponseCode(responseCode);
        builderNewBuilder.setDebugMessage(errorMessage);
        return builderNewBuilder.build();
    }

    public static String concatTwo(String str, String str2) {
        return str + str2;
    }

    /**
     * Converts the duration to milliseconds before boxing it. For example, (SECONDS, 3, label)
     * stores 3000 with the label.
     */
    public static com.applovin.impl.sdk.c.b_2 createTimedValue(TimeUnit timeUnit, long duration, String label) {
        return com.applovin.impl.sdk.c.b_2.a(label, Long.valueOf(timeUnit.toMillis(duration)));
    }

    public static Format.Builder createFormatBuilder(int i) {
        Format.Builder formatBuilder = new Format.Builder();
        formatBuilder.b(i);
        return formatBuilder;
    }

    /**
     * Same steps as buildComposeNode, but each companion is null-checked just before its updater
     * runs. A null companion throws while reuse is still disabled.
     */
    public static NodeUpdater buildFullComposeNode(NodeComposer composer, ComposeUiNode.Companion companion, NodeComposer composer2, NodeMeasurePolicy modifier, CoroutineBlock modifierUpdate, ComposeUiNode.Companion companion2, NodeComposer composer3, ScreenDensity density, CoroutineBlock densityUpdate, ComposeUiNode.Companion companion3, NodeComposer composer4, LayoutDirection layoutDirection, CoroutineBlock directionUpdate, ComposeUiNode.Companion companion4, NodeComposer composer5, e1_2 owner, CoroutineBlock ownerUpdate, NodeComposer composer6) {
        composer.disableReusing();
        Objects.requireNonNull(companion);
        Updater.b(composer2, modifier, modifierUpdate);
        Objects.requireNonNull(companion2);
        Updater.b(composer3, density, densityUpdate);
        Objects.requireNonNull(companion3);
        Updater.b(composer4, layoutDirection, directionUpdate);
        Objects.requireNonNull(companion4);
        Updater.b(composer5, owner, ownerUpdate);
        composer.enableReusing();
        return new NodeUpdater<>(composer6);
    }

    public static NodeUpdater buildComposeNode(NodeComposer composer, NodeComposer composer2, NodeMeasurePolicy modifier, CoroutineBlock modifierUpdate, NodeComposer composer3, ScreenDensity density, CoroutineBlock densityUpdate, NodeComposer composer4, LayoutDirection direction, CoroutineBlock directionUpdate, NodeComposer composer5, e1_2 owner, CoroutineBlock ownerUpdate, NodeComposer composer6) {
        // Reuse is disabled for the four Updater.b calls, which set modifier, density, layout
        // direction and owner in that order, and is re-enabled afterwards. The returned
        // NodeUpdater wraps composer6 for any further writes.
        composer.disableReusing();
        Updater.b(composer2, modifier, modifierUpdate);
        Updater.b(composer3, density, densityUpdate);
        Updater.b(composer4, direction, directionUpdate);
        Updater.b(composer5, owner, ownerUpdate);
        composer.enableReusing();
        return new NodeUpdater<>(composer6);
    }

    /**
     * Makes a call through the SDK singleton's accessor chain first, then returns a new
     * ModuleLifecycle that is not passed to that call.
     */
    public static ModuleLifecycle createReward() {
        k_2.e().v().d();
        return new ModuleLifecycle();
    }

    /**
     * Passes the command name, i and the list to zzh.zzh before reading element i2. If that call
     * throws, no element is read, and an i2 outside the list throws IndexOutOfBoundsException.
     */
    public static Object getListItem(zzbl command, int i, List list, int i2) {
        zzh.zzh(command.name(), i, list);
        return list.get(i2);
    }

    /**
     * Null-checks block and source, each passed with its accompanying string, then returns the
     * source's value. The block itself is never invoked here.
     */
    public static Object requireAndGet(UnaryBlock block, String str, ValueSource source, String str2) {
        Checks.checkNotNullParameter(block, str);
        Checks.checkNotNullParameter(source, str2);
        return source.get();
    }

    /**
     * Opens two nested groups, keyed i then i2, on composer before resolving the string for i3
     * against composer2. Both groups stay open for the caller to end.
     */
    public static String resolveComposeString(NodeComposer composer, int i, int i2, int i3, NodeComposer composer2) {
        composer.startGroup(i);
        composer.startGroup(i2);
        return com.google.android.play.core.appupdate.TextAndFileUtils.h2(i3, composer2);
    }

    public static String concatFour(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    /**
     * Example: a builder holding "size=", j = 42 and str = " ms" returns "size=42 ms". The builder
     * keeps that text as well.
     */
    public static String appendLongToString(StringBuilder sb, long j, String str) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendTwoToString(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder newBuilderWithThree(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    /**
     * Forwards ad type, error code, message and retry flag unchanged to a handler reached through
     * the SDK singleton.
     */
    public static void reportEvent(int adType, int errorCode, String errorMessage, boolean shouldRetry) {
        k_2.e().q().d(adType, errorCode, errorMessage, shouldRetry);
    }

    public static void logInfoMessage(zzfv service, String str) {
        service.zzay().zzj().zza(str);
    }

    /**
     * Creates an inner-class instance bound to adUnitData with the two ints and stores it under
     * key, replacing any earlier entry for that key.
     */
    public static void putAdUnitEntry(com.ironsource.mediationsdk.adunit.b.d_2 adUnitData, int i, int i2, Map map, com.ironsource.mediationsdk.adunit.b.b_2 key) {
        map.put(key, adUnitData.new a_2(i, i2));
    }

    /**
     * Closes two groups, one node, then two more groups. The sequence must mirror how they were
     * opened or the composer's group stack is left unbalanced.
     */
    public static void skipGroups(NodeComposer composer) {
        composer.endGroup();
        composer.endGroup();
        composer.endNode();
        composer.endGroup();
        composer.endGroup();
    }

    /**
     * Note the argument order: str2 is the tag and the message is str followed by i. For example,
     * ("count=", 3, "Tag") logs "count=3" under "Tag".
     */
    public static void logDebug(String str, int i, String str2) {
        Log.d(str2, str + i);
    }

    public static void logVerboseConcat(String msg, String iMessage, IronLog ironLog) {
        ironLog.verbose(msg + iMessage);
    }

    /**
     * The builder keeps the appended text after the verbose message is logged.
     */
    public static void logVerboseBuilder(StringBuilder sb, String str, String str2, IronLog ironLog) {
        sb.append(str);
        sb.append(str2);
        ironLog.verbose(sb.toString());
    }
}
