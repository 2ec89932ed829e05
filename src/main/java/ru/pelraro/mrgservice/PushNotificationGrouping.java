/*
 * Keeps push-notification groups as three parallel per-group lists of message texts, ids and
 * payloads. The lists are ordered newest first and saved as encrypted serialized files under a
 * storage path. Other constructors reuse the same four untyped fields for unrelated roles: a
 * dependency graph with depth-first ordering and pooled lists, a lazy-layout item measurer with a
 * per-index cache, pointer-input hit testing and dispatch over a layout tree, and a provider that
 * builds a b1_2. Every method casts the fields to the types its matching constructor stored, so it
 * works only on an object built that way.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.widget.l_2;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.constraintlayout.solver.SolverVariable;

import checks.Checks;
import collection.ArrayBackedMap;
import collection.CompactMap;
import collection.LongKeyedArray;
import com.google.android.play.core.appupdate.TextAndFileUtils;
import com.google.android.play.core.assetpacks.b1_2;
import com.google.android.play.core.assetpacks.r0_2;
import com.google.android.play.core.assetpacks.w_2;
import strings.DeviceUtils;
import events.ChangeChecks;
import kotlin.jvm.functions.Function2;
import hittest.HitResults;
import inject.InstanceProvider;
import inject.Lazies;
import inject.LazyValue;
import kotlin.Unit;
import androidx.compose.ui.layout.LayoutCoordinates;
import layout.MeasurableItem;
import layout.SubcomposeScope;
import lazylayout.ItemsProvider;
import lazylayout.MeasuredPlaceable;
import pointer.ChangeProducer;
import pointer.ConsumedFlags;
import pointer.HitNode;
import pointer.HitNodeParent;
import pointer.InputChange;
import pointer.InputEvent;
import pointer.InputEventData;
import pointer.InputFilter;
import pointer.InternalEvent;
import pointer.PointerKey;
import pointer.PositionMapper;
import pool.BoundedObjectPool;
import pooling.ObjectPool;
import androidx.compose.runtime.Composer;
import types.PointerTypes;
import vector.ItemVector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PushNotificationGrouping implements InstanceProvider {
    /**
     * Created once by getInstance, which is synchronized on the class, and reused afterwards.
     */
    public static PushNotificationGrouping instance;
    /**
     * For push groups, the first three fields are Hashtables from group id to list, and storageDir
     * is the storage path with its trailing separator; other constructors store other types.
     */
    public Object messages;
    public Object messageIds;
    public Object payloads;
    public Object storageDir;

    /**
     * Fills the fields with three BoundedObjectPool objects and an empty 32-element SolverVariable
     * array, with no maps, so the push-group methods don't apply to an object made here.
     */
    public PushNotificationGrouping() {
        messages = new BoundedObjectPool(256, 0);
        messageIds = new BoundedObjectPool(256, 0);
        payloads = new BoundedObjectPool(256, 0);
        storageDir = new SolverVariable[32];
    }

    public static synchronized PushNotificationGrouping getInstance(Context context) {
        if (instance == null) {
            MRGSLog.verbose("MRGSPushNotificationGrouping instance has been created");
            // Mode 0 takes the Hashtable branch, which leaves storageDir null. The path must
            // therefore be set before loadGroups builds file names from it, or the names would
            // begin with "null".
            instance = new PushNotificationGrouping(0);
            instance.storageDir = TextAndFileUtils.getStoragePathWithSeparator();
            instance.loadGroups();
        }
        return instance;
    }

    // Mode 3 sets up a dependency graph, mode 4 keyed lookup tables, any other mode the push group tables.
    public PushNotificationGrouping(int mode) {
        if (mode != 3) {
            if (mode != 4) {
                messages = new Hashtable<>();
                messageIds = new Hashtable<>();
                payloads = new Hashtable<>();
                storageDir = null;
                return;
            }
            messages = new ArrayBackedMap<>();
            messageIds = new SparseArray<>();
            payloads = new LongKeyedArray<>(10);
            storageDir = new ArrayBackedMap<>();
            return;
        }
        // Mode 3: messages is the pool behind obtainList and releaseList, and messageIds is the
        // node-to-edges map that addNode fills and dfs reads.
        messages = new BoundedObjectPool(10, 1);
        messageIds = new CompactMap<>();
        payloads = new ArrayList<>();
        storageDir = new HashSet<>();
    }

    /**
     * Sets up pointer input. messages is the root for hit tests, and messageIds pairs the root's
     * coordinates with the hit-node tree, which process reads as tracker.a and tracker.b. payloads
     * remembers the last state of each pointer still down, and storageDir collects hit results.
     */
    public PushNotificationGrouping(LayoutNode root) {
        Checks.checkNotNullParameter(root, "root");
        messages = root;
        messageIds = new l_2(root.getCoordinates());
        payloads = new ChangeProducer();
        storageDir = new HitResults<>();
    }

    /**
     * storageDir starts as an empty cache from item index to measured placeables, filled by
     * getAndMeasure.
     */
    public PushNotificationGrouping(ItemsProvider itemsProvider, LazyLayoutItemContentFactory itemContentFactory, SubcomposeScope subcomposeScope) {
        Checks.checkNotNullParameter(itemsProvider, "itemsProvider");
        Checks.checkNotNullParameter(itemContentFactory, "itemContentFactory");
        messages = itemsProvider;
        messageIds = itemContentFactory;
        payloads = subcomposeScope;
        storageDir = new HashMap<>();
    }

    /**
     * Keeps four providers for get, which resolves the first and third at once and wraps the
     * second and fourth lazily.
     */
    public PushNotificationGrouping(InstanceProvider provider, InstanceProvider lazyProvider, InstanceProvider secondProvider, InstanceProvider secondLazyProvider) {
        messages = provider;
        messageIds = lazyProvider;
        payloads = secondProvider;
        storageDir = secondLazyProvider;
    }

    /**
     * Group 0 means ungrouped and is ignored. Each list gets its new entry at index 0, so index 0
     * is the newest and the last index the oldest. Example: adding ids 5 then 7 to group 3 leaves
     * [7, 5], and getLastId(3) returns 5. The three lists stay aligned by position as long as only
     * this method and removeGroup change them.
     */
    public void addMessage(int groupId, int messageId, MRGSMap payload, String message) {
        if (groupId == 0) return;

        MRGSLog.verbose(String.format("MRGSPushNotificationGrouping add message: { group: %d, id: %d, msg: %s }",
                groupId, messageId, message));

        if (!((Map) messages).containsKey(groupId))
            ((Map) messages).put(groupId, new ArrayList<String>());
        ((List) ((Map) messages).get(groupId)).add(0, message);

        if (!((Map) messageIds).containsKey(groupId))
            ((Map) messageIds).put(groupId, new ArrayList<Integer>());
        ((List) ((Map) messageIds).get(groupId)).add(0, messageId);

        if (!((Map) payloads).containsKey(groupId))
            ((Map) payloads).put(groupId, new ArrayList<MRGSMap>());
        ((List) ((Map) payloads).get(groupId)).add(0, payload);

        // Every add rewrites all three files in full.
        saveGroups();
    }

    /**
     * Registers a node with no edges yet; a node already present keeps its edge list.
     */
    public void addNode(Object node) {
        if (((CompactMap) messageIds).indexOfKey(node) < 0) {
            ((CompactMap) messageIds).put(node, null);
        }
    }

    /**
     * Depth-first topological sort that appends each node after every node it points to, so result
     * lists dependencies before dependents. tmpMarked holds the nodes on the current path, and
     * meeting one again means a cycle and throws. Example: with edges a→b and b→c, dfs(a) appends
     * c, b, a. A node already in result is skipped, so a shared dependency appears once.
     */
    public void dfs(Object node, ArrayList result, HashSet tmpMarked) {
        if (result.contains(node)) {
            return;
        }
        if (tmpMarked.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        tmpMarked.add(node);
        // A node that has no entry, or whose edge list is null, is treated as a leaf.
        ArrayList edges = (ArrayList) ((CompactMap) messageIds).getOrDefault(node, null);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                dfs(edges.get(i), result, tmpMarked);
            }
        }
        // Once finished, the node leaves the path set, so a later path that reaches it stops at
        // the result check instead of reporting a cycle.
        tmpMarked.remove(node);
        result.add(node);
    }

    /**
     * On a cache miss, looks up the item's key, gets its composable content, subcomposes it under
     * that key and measures each measurable with the given constraints. The cache is keyed by
     * index alone, so a later call for the same index with different constraints returns the first
     * result.
     */
    public MeasuredPlaceable[] getAndMeasure(int index, long constraints) {
        MeasuredPlaceable[] placeables = (MeasuredPlaceable[]) ((HashMap) storageDir).get(index);
        if (placeables == null) {
            Object key = ((ItemsProvider) messages).getKey(index);
            Function2<Composer, Integer, Unit> content = ((LazyLayoutItemContentFactory) messageIds).getContent(index, key);
            List<MeasurableItem> measurables = ((SubcomposeScope) payloads).subcompose(key, content);
            int size = measurables.size();
            placeables = new MeasuredPlaceable[size];
            for (int i = 0; i < size; i++) {
                MeasurableItem measurable = measurables.get(i);
                placeables[i] = new MeasuredPlaceable(measurable.measure(constraints), measurable.getParentData());
            }
            ((HashMap) storageDir).put(index, placeables);
        }
        return placeables;
    }

    public ArrayList obtainList() {
        // A list from the pool is used when acquire gives one; otherwise a new list is made.
        // releaseList clears lists before pooling them, so lists obtained here start empty.
        ArrayList list = (ArrayList) ((ObjectPool) messages).acquire();
        return list == null ? new ArrayList<>() : list;
    }

    public List getMessages(int group) {
        // A known group returns its live stored list. An unknown group gets a fresh empty list
        // that is never stored, so adding to it doesn't create the group.
        if (((Map) messages).containsKey(group))
            return (List) ((Map) messages).get(group);
        return new ArrayList<String>();
    }

    /** A group shows as one summary once it holds more than one message. */
    public boolean isGroupExists(int group) {
        return getMessages(group).size() > 1;
    }

    /**
     * The id of the group's oldest message, the one its first notification was posted under, so
     * the summary replaces it.
     */
    public int getLastId(int group) {
        // Precondition: the group holds at least one id. For an unknown group, ids is null.
        List ids = (List) ((Map) messageIds).get(group);
        return (Integer) ids.get(ids.size() - 1);
    }

    public void releaseList(ArrayList list) {
        list.clear();
        ((ObjectPool) messages).release(list);
    }

    // Returns 1 when the event was dispatched and adds 2 when a position change was consumed.
    public int process(InputEvent event, PositionMapper positionMapper, boolean isInBounds) {
        ChangeProducer producer = (ChangeProducer) payloads;
        Objects.requireNonNull(producer);
        // A pointer never seen before gets previous time and position equal to the current ones
        // and previous down false. Its first press therefore reads as a change to down with no
        // movement.
        Map changes = new LinkedHashMap<>(event.pointers.size());
        List<InputEventData> pointers = event.pointers;
        int size = pointers.size();
        for (int index = 0; index < size; index++) {
            InputEventData data = pointers.get(index);
            ChangeProducer.PointerData previous = producer.previousData.get(new PointerKey(data.id));
            boolean previousDown;
            long previousTime;
            long previousPosition;
            if (previous == null) {
                previousTime = data.uptime;
                previousPosition = data.position;
                previousDown = false;
            } else {
                previousTime = previous.uptime;
                previousDown = previous.down;
                // Previous positions are kept in screen coordinates and mapped to local ones here,
                // so previous and current positions compare in the same space.
                previousPosition = positionMapper.screenToLocal(previous.positionOnScreen);
            }
            long pointerId = data.id;
            changes.put(new PointerKey(pointerId),
                    new InputChange(pointerId, data.uptime, data.position, data.down, previousTime, previousPosition,
                            previousDown, new ConsumedFlags(false, false, 3), data.type, data.historical, data.scrollDelta, null));
            // Only pointers still down are remembered. A release forgets the pointer, so its next
            // press starts fresh.
            boolean down = data.down;
            if (down) {
                producer.previousData.put(new PointerKey(data.id),
                        new ChangeProducer.PointerData(data.uptime, data.positionOnScreen, down, data.type, null));
            } else {
                producer.previousData.remove(new PointerKey(data.id));
            }
        }
        InternalEvent internalEvent = new InternalEvent(changes, event);

        // If no pointer is pressed now or was pressed before, the event is a hover and every
        // change is hit-tested; otherwise only changes that just went down are hit-tested.
        boolean anyPressed = false;
        for (Object value : (Collection) changes.values()) {
            InputChange change = (InputChange) value;
            if (change.pressed || change.previousPressed) {
                anyPressed = true;
                break;
            }
        }
        boolean isHover = !anyPressed;

        for (InputChange change : (Collection<InputChange>) ((Map) internalEvent.changes).values()) {
            if (!isHover && !ChangeChecks.isChangedToDown(change)) {
                continue;
            }
            boolean isTouch = PointerTypes.isSame(change.type, 1);
            LayoutNode root = (LayoutNode) messages;
            long position = change.position;
            HitResults hitResults = (HitResults) storageDir;
            LayoutNode.Companion companion = LayoutNode.Companion;
            // Hits build up in storageDir and are cleared after merging, so each change starts
            // from an empty list.
            hitResults.hitTest(root, position, isTouch, true);
            if (!((HitResults) storageDir).isEmpty()) {
                l_2 tracker = (l_2) messageIds;
                long pointerId = change.id;
                HitResults filters = (HitResults) storageDir;
                Objects.requireNonNull(tracker);
                Checks.checkNotNullParameter(filters, "pointerInputFilters");
                // Walks the hit filters from the tree root. While each filter matches a child of
                // the current node, that child is reused, marked isIn and given the pointer id. At
                // the first mismatch, merging stops and each remaining filter gets a new node
                // chained under the previous one. Example: with a tree A→B and hits A, C, A gains
                // the pointer and a new C is added under A.
                HitNodeParent parent = (HitNodeParent) tracker.b;
                int count = filters.size;
                boolean merging = true;
                for (int j = 0; j < count; j++) {
                    InputFilter filter = (InputFilter) filters.values[j];
                    HitNode node;
                    findOrAdd: {
                        if (merging) {
                            ItemVector children = parent.children;
                            int childCount = children.size;
                            Object found;
                            search: {
                                if (childCount > 0) {
                                    Object[] content = children.content;
                                    int k = 0;
                                    do {
                                        found = content[k];
                                        if (Checks.areEqual(((HitNode) found).filter, filter)) {
                                            break search;
                                        }
                                        k++;
                                    } while (k < childCount);
                                }
                                found = null;
                            }
                            node = (HitNode) found;
                            if (node != null) {
                                node.isIn = true;
                                if (!node.pointerIds.contains(new PointerKey(pointerId))) {
                                    node.pointerIds.add(new PointerKey(pointerId));
                                }
                                break findOrAdd;
                            }
                            merging = false;
                        }
                        node = new HitNode(filter);
                        node.pointerIds.add(new PointerKey(pointerId));
                        parent.children.add(node);
                    }
                    parent = node;
                }
                ((HitResults) storageDir).clear();
            }
        }
        ((HitNodeParent) ((l_2) messageIds).b).removeDetachedFilters();
        l_2 tracker = (l_2) messageIds;
        Objects.requireNonNull(tracker);
        int result;
        // Dispatch happens only when buildCache reports something to deliver. The final pass is
        // written before the || operator, so it runs even when the main pass has already
        // dispatched.
        if (((HitNodeParent) tracker.b).buildCache((Map) internalEvent.changes, (LayoutCoordinates) tracker.a, internalEvent, isInBounds)) {
            boolean dispatched = ((HitNodeParent) tracker.b).dispatchMainEventPass((Map) internalEvent.changes, (LayoutCoordinates) tracker.a, internalEvent, isInBounds);
            if (((HitNodeParent) tracker.b).dispatchFinalEventPass(internalEvent) || dispatched) {
                result = 1;
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }
        boolean positionConsumed = false;
        // When the event suppresses movement consumption, the 2 bit is never set.
        if (!internalEvent.suppressMovementConsumption) {
            for (Object value : (Collection) ((Map) internalEvent.changes).values()) {
                if (((InputChange) value).consumed.positionChange) {
                    positionConsumed = true;
                    break;
                }
            }
        }
        // Example: a dispatched event with a consumed move gives 1 | 2 = 3, and a consumed move
        // with nothing dispatched gives 2.
        return result | (positionConsumed ? 2 : 0);
    }

    /**
     * Forgets every pointer's previous state, sends a cancel through the hit tree, then empties
     * the tree so the next event rebuilds it from fresh hit tests.
     */
    public void processCancel() {
        ((ChangeProducer) payloads).previousData.clear();
        l_2 tracker = (l_2) messageIds;
        ((HitNodeParent) tracker.b).dispatchCancel();
        ((HitNodeParent) tracker.b).children.clear();
    }

    public void removeGroup(int group) {
        // Group 0 is ignored as in addMessage. All three lists are removed together so they stay
        // aligned, and the files are rewritten even when the group didn't exist.
        if (group == 0) return;

        MRGSLog.verbose("MRGSPushNotificationGrouping remove group " + group);

        ((Map) messages).remove(group);
        ((Map) messageIds).remove(group);
        ((Map) payloads).remove(group);

        saveGroups();
    }

    @Override
    public Object get() {
        // The first and third providers are resolved now and the other two wrapped in lazy values.
        // The casts to w_2 and r0_2 throw ClassCastException if the providers return other types.
        Object service = ((InstanceProvider) messages).get();
        LazyValue lazyDependency = Lazies.lazy((InstanceProvider) messageIds);
        Object secondService = ((InstanceProvider) payloads).get();
        LazyValue secondLazyDependency = Lazies.lazy((InstanceProvider) storageDir);
        return new b1_2((w_2) service, lazyDependency, (r0_2) secondService, secondLazyDependency);
    }

    public void loadGroups() {
        // Each table is cleared before it is filled, so a missing or unreadable file leaves that
        // table empty. The three files load independently, so one can succeed while another fails.
        Map<Integer, List<String>> oldMessages = readMap((String) storageDir + "push_groups_msgs.dat");
        ((Map) messages).clear();
        if (oldMessages != null) {
            ((Map) messages).putAll(oldMessages);
        }
        
        Map<Integer, List<Integer>> oldMessageIds = readMap((String) storageDir + "push_groups_ids.dat");
        ((Map) messageIds).clear();
        if (oldMessageIds != null) {
            ((Map) messageIds).putAll(oldMessageIds);
        }

        Map<Integer, List<MRGSMap>> oldPayloads = readMap((String) storageDir + "push_group_payloads.dat");
        ((Map) payloads).clear();
        if (oldPayloads != null) {
            ((Map) payloads).putAll(oldPayloads);
        }
    }

    public void saveGroups() {
        // Uses the same three file names that loadGroups reads.
        writeMap((Map) messages, (String) storageDir + "push_groups_msgs.dat");
        writeMap((Map) messageIds, (String) storageDir + "push_groups_ids.dat");
        writeMap((Map) payloads, (String) storageDir + "push_group_payloads.dat");
    }

    @SuppressWarnings("unchecked")
    public static Map readMap(String name) {
        // Returns null when the file can't be read, when decryption gives null, or when
        // deserialization throws. shouldDelete only forces that null result, and no file is
        // removed here.
        Map result = null;
        boolean shouldDelete = true;

        byte[] encrypted = TextAndFileUtils.readFile(name);
        if (encrypted != null) {
            byte[] data = MRGSUtils.decryptTrimmed(encrypted, DeviceUtils.decode(DeviceUtils.CIPHER_KEY_NAME).getBytes());

            if (data != null) {
                ObjectInputStream inputStream;
                try {
                    ByteArrayInputStream inputByteStream = new ByteArrayInputStream(data);
                    inputStream = new ObjectInputStream(inputByteStream);
                    // Only the top-level cast to Map is checked; the key and element types inside
                    // are not.
                    result = (Map) inputStream.readObject();
                    inputStream.close();
                    shouldDelete = false;
                }
                catch(Throwable e) { boolean verboseEnabled = MRGSLog.verboseEnabled; Log.e("MRGService", e.getMessage(), e); }
            }

            if (shouldDelete) {
                result = null;
            }
        }
        return result;
    }

    /**
     * The whole map is serialized in memory, encrypted and passed to TextAndFileUtils.writeFile with the name. Errors
     * are only logged.
     */
    public static void writeMap(Map map, String name) {
        ObjectOutputStream outputStream = null;

        ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();
        try { outputStream = new ObjectOutputStream(outputByteStream); }
        catch(IOException e) { boolean verboseEnabled = MRGSLog.verboseEnabled; Log.e("MRGService", e.getMessage(), e); }
        // If the object stream couldn't be created, the empty byte buffer is still encrypted and
        // passed to writeFile.
        if (outputStream != null) {
            try {
                outputStream.writeObject(map);
                // Closing flushes the object stream, so the byte buffer holds the whole
                // serialization before toByteArray runs.
                outputStream.close();
            }
            catch(IOException e) { boolean verboseEnabled = MRGSLog.verboseEnabled; Log.e("MRGService", e.getMessage(), e); }
        }

        byte[] data = MRGSUtils.tryEncrypt(outputByteStream.toByteArray(), DeviceUtils.decode(DeviceUtils.CIPHER_KEY_NAME).getBytes());
        TextAndFileUtils.writeFile(data, name);
    }

}
