/*
 * A HashMap with fluent put helpers and accessors that present nested JSON-style containers as
 * MRGSMap and MRGSList. get wraps a stored LinkedHashMap or ArrayList in a new shallow copy of the
 * matching type, so adding to the result leaves the stored value unchanged. getFromPath chains
 * these lookups through nested maps.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MRGSMap extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    public MRGSMap()
    {

    }

    public static<K, V> HashMap<K, V> mapOf(Object ... objects)
    {
        // Odd-length input returns null rather than a partial map; for example, ("a", 1, "b")
        // gives null. Casts are unchecked, so wrong key or value types fail only when the entries
        // are used.
        if(objects.length % 2 != 0)
            return null;
        HashMap<K, V> result = new HashMap<>();
        for(int i = 0; i < objects.length; i += 2)
            result.put((K)objects[i], (V)objects[i + 1]);
        return result;
    }

    public MRGSMap addObject(Object key, Object object)
    {
        // A null object is skipped, so an existing entry for the key keeps its old value.
        if(object != null)
            super.put(key, object);
        return this;
    }
    /**
     * Add keys and object in format key1, object1, key2, object2..
     */
    public MRGSMap addWithKeysAndObjects(Object ... objects)
    {
        for(int i = 0; i < objects.length; i += 2)
        {
            Object key = objects[i];
            Object value = null;
            // A trailing key with no value is stored with null; for example, ("a", 1, "b") gives
            // {a=1, b=null}. Null keys are skipped.
            if(objects.length > i + 1)
                value = objects[i + 1];
            if(key != null)
                super.put(key, value);
        }
        return this;
    }

    public String asJsonString()
    {
        return MRGSJson.stringWithMap(this);
    }

    @Override
    public Object get(Object key) {
        Object obj = super.get(key);
        // A stored MRGSMap is a HashMap, not a LinkedHashMap, so it is returned as is, without a
        // copy.
        if(obj instanceof LinkedHashMap) {
            MRGSMap ret = new MRGSMap();
            ret.putAll((LinkedHashMap) obj);
            return ret;
        }
        else if(obj instanceof ArrayList) {
            MRGSList ret = new MRGSList();
            ret.addAll((ArrayList) obj);
            return ret;
        }
        else {
            return obj;
        }
    }

    public Object get(Object key, Object defaultValue) {
        Object obj = super.get(key);
        if(obj != null && obj instanceof LinkedHashMap) {
            MRGSMap ret = new MRGSMap();
            ret.putAll((LinkedHashMap) obj);
            return ret;
        }
        else if (obj != null && obj instanceof ArrayList) {
            MRGSList ret = new MRGSList();
            ret.addAll((ArrayList) obj);
            return ret;
        }
        else {
            // The default is used only when the key is absent or maps to null.
            return obj != null ? obj : defaultValue;
        }
    }

    public Object getFromPath(Object ... path)
    {
        Object value = null;
        MRGSMap cur = this;
        // Path ("a", "b") on {a={b=5}} returns 5. On {a=5}, the walk stops at the non-map 5 and
        // returns 5, not null. An empty path returns null.
        for(int i = 0; i < path.length; i++)
        {
            value = cur.get(path[i]);
            if(value != null && value instanceof MRGSMap)
                cur = (MRGSMap)value;
            else
                break;
        }
        return value;
    }

    public Object objectForKey(Object key)
    {
        return get(key);
    }

    public MRGSMap setObject(Object key, Object object)
    {
        super.put(key, object);
        return this;
    }

    public Object valueForKey(Object key)
    {
        return get(key);
    }

    public MRGSMap(MRGSMap other)
    {
        // Copies the other map's entries, a shallow copy.
        super.putAll(other);
    }

    public MRGSMap(Object key, Object value)
    {
        super.put(key, value);
    }
}
