/*
 * Reflection helpers: classes are loaded by name through a static cache, created through their
 * no-argument constructor into a ReflectedInstance wrapper, and then called by method name and
 * parameter types. Failures are logged and yield null or a wrapper with a null instance, unless
 * the shared throwOnError flag is set, in which case the catch blocks rethrow them as
 * RuntimeException.
 */
package ru.pelraro.mrgservice;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

public class Reflection {

    /**
     * Holds an object created by reflection; instance stays null when creation failed without
     * throwing.
     */
    public static class ReflectedInstance {
        public Object instance = null;

        /**
         * Looks up a public method, inherited ones included, by name and exact parameter types on
         * the runtime class and invokes it; a null result can mean either a null return or a
         * logged failure.
         */
        public Object invokeMethod(String name, Class<?>[] argsType, Object... args) {
            // This count check throws regardless of throwOnError.
            if (args.length != argsType.length) {
                throw new RuntimeException(String.format(
                        "Number of passed types (%d) does not match number of passed arguments (%d)",
                        argsType.length, args.length));
            }
            if (instance == null) {
                MRGSLog.error(String.format("[REFLECTION] Cannot call dynamic method %s on null-object", name));
                return null;
            }
            try {
                Method method = instance.getClass().getMethod(name, argsType);
                return method.invoke(instance, args);
            } catch (Exception e) {
                MRGSLog.error(String.format(
                        "[REFLECTION] Fail to invoke dynamic method %s.%s via reflection",
                        instance.getClass().getName(), name), e);
                if (Reflection.throwOnError) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        }
    }

    /**
     * Read by the catch blocks of invokeMethod and both create methods; false means log and
     * continue.
     */
    public static boolean throwOnError = false;

    public static class ClassCache {
        /**
         * Hashtable synchronises each get and put; failed lookups are not stored, so a missing
         * class is searched for again on every call.
         */
        public static final Map<String, Class> classCache = new Hashtable<String, Class>();

        public static Class<?> loadClass(String clazz) throws ClassNotFoundException {
            if (classCache.containsKey(clazz)) {
                return classCache.get(clazz);
            }
            Class<?> result = Class.forName(clazz);
            classCache.put(clazz, result);
            return result;
        }
    }

    public static ReflectedInstance createInstanceAccessible(String className) {
        ReflectedInstance result = new ReflectedInstance();
        try {
            Class<?> theClass = ClassCache.loadClass(className);
            // setAccessible lets a private or package-private no-argument constructor be used;
            // classes without one fail here.
            Constructor<?> constructor = theClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            result.instance = constructor.newInstance();
        } catch (Exception e) {
            MRGSLog.error(String.format(
                    "[REFLECTION] Fail to create instance of class %s via reflection", className), e);
            if (Reflection.throwOnError) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    public static ReflectedInstance createInstance(String className) {
        ReflectedInstance result = new ReflectedInstance();
        try {
            Class<?> theClass = ClassCache.loadClass(className);
            // Class.newInstance needs an accessible no-argument constructor, unlike
            // createInstanceAccessible.
            result.instance = theClass.newInstance();
        } catch (Exception e) {
            MRGSLog.error(String.format(
                    "[REFLECTION] Fail to create instance of class %s via reflection", className), e);
            if (Reflection.throwOnError) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * A successful check also fills the class cache; only ClassNotFoundException maps to false,
     * and other loading errors propagate.
     */
    public static boolean isClassAvailable(String className) {
        try {
            ClassCache.loadClass(className);
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

}
