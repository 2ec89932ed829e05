/*
 * Provides static reflection helpers over java.lang.reflect Type values, built on Moshi's internal
 * Util: finding a collection's element type, structural equality between types, raw-class
 * extraction and construction of parameterized types. getCollectionItemType goes through
 * getSupertype, which resolves Collection against the given context type, while typesEqual and
 * getRawType2 recurse through array components, wildcard bounds and owner types.
 */
package typeutil;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;

import com.squareup.moshi.internal.Util;

public final class GenericTypes {
    /**
     * Returns the element type of this collection type.
     *
     * @throws IllegalArgumentException if this type is not a collection.
     */
    public static Type getCollectionItemType(Type type, Class<?> context) {
        // getSupertype throws IllegalArgumentException when context does not implement Collection;
        // for ArrayList<String> it resolves to Collection<String>, so String is returned.
        Type collectionType = getSupertype(type, context, Collection.class);

        // A wildcard such as ? extends List<Integer> is replaced by its first upper bound before
        // the argument check.
        if (collectionType instanceof WildcardType) {
            collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
        }
        if (collectionType instanceof ParameterizedType) {
            return ((ParameterizedType) collectionType).getActualTypeArguments()[0];
        }
        // A raw collection type with no type arguments falls back to Object.
        return Object.class;
    }

    public static boolean typesEqual(Type a, Type b) {
        // The identity check also makes two nulls equal, which matters for null owner types; a
        // null a with non-null b falls through every branch to false.
        if (a == b) {
            return true;
        } else if (a instanceof Class) {
            if (b instanceof GenericArrayType) {
                // A Class and a generic array match when their component types match, e.g.
                // String[].class against a generic array of String.
                return typesEqual(((Class) a).getComponentType(), ((GenericArrayType) b).getGenericComponentType());
            } else {
                return a.equals(b);
            }

        } else if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // Moshi's ParameterizedTypeImpl is read through its typeArguments field; other
            // implementations go through getActualTypeArguments.
            Type[] aArgs = pa instanceof Util.ParameterizedTypeImpl
                    ? ((Util.ParameterizedTypeImpl) pa).typeArguments
                    : pa.getActualTypeArguments();
            Type[] bArgs = pb instanceof Util.ParameterizedTypeImpl
                    ? ((Util.ParameterizedTypeImpl) pb).typeArguments
                    : pb.getActualTypeArguments();
            // Owners compare recursively, raw types by equals and arguments with Arrays.equals, so
            // nested arguments rely on their own equals rather than this method.
            return
                    typesEqual(pa.getOwnerType(), pb.getOwnerType())
                            && pa.getRawType().equals(pb.getRawType()) && Arrays.equals(aArgs, bArgs);

        } else if (a instanceof GenericArrayType) {
            if (b instanceof Class) {
                // Mirrors the Class-versus-generic-array case with the operands swapped.
                return typesEqual(((Class) b).getComponentType(), ((GenericArrayType) a).getGenericComponentType());
            } else if (!(b instanceof GenericArrayType)) {
                return false;
            }
            GenericArrayType ga = (GenericArrayType) a;
            GenericArrayType gb = (GenericArrayType) b;
            return typesEqual(ga.getGenericComponentType(), gb.getGenericComponentType());

        } else if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) {
                return false;
            }
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            // Wildcards match only when both upper and lower bound arrays are equal element by
            // element.
            return
                    Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                            && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());

        } else if (a instanceof TypeVariable) {
            if (!(b instanceof TypeVariable)) {
                return false;
            }
            TypeVariable<?> va = (TypeVariable<?>) a;
            TypeVariable<?> vb = (TypeVariable<?>) b;
            // Type variables match by declaring element identity plus name, so T declared on two
            // different classes is not equal.
            return
                    va.getGenericDeclaration() == vb.getGenericDeclaration()
                            && va.getName().equals(vb.getName());

        } else {
            // This isn't a type we support!
            return false;
        }
    }

    /**
     * Maps a supported Type to its erased class: parameterized types to their raw class, generic
     * arrays to the array class of the component's raw type, so List<String>[] gives List[], type
     * variables to Object and wildcards to their first upper bound's raw type.
     */
    public static Class<?> getRawType2(Type type) {
        if (type instanceof Class) {
            // type is a normal class.
            return (Class<?>) type;

        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;

            Type rawType = parameterizedType.getRawType();
            return (Class<?>) rawType;

        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array of the component class is created only to obtain its array
            // class.
            return Array.newInstance(getRawType2(componentType), 0).getClass();

        } else if (type instanceof TypeVariable) {
            // a type variable is treated as Object
            return Object.class;

        } else if (type instanceof WildcardType) {
            return getRawType2(((WildcardType) type).getUpperBounds()[0]);

        } else {
            // Null is reported as "null" rather than calling getClass on it.
            String className = type == null
                    ? "null"
                    : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                    + "GenericArrayType, but <" + type + "> is of type " + className);
        }
    }

    /**
     * Returns the generic supertype for {@code supertype}.
     */
    public static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        // The supertype must be assignable from contextRawType, otherwise a message-less
        // IllegalArgumentException is thrown; Moshi then finds the generic supertype and resolves
        // its type variables against context.
        if (!supertype.isAssignableFrom(contextRawType)) throw new IllegalArgumentException();
        return Util.resolve(context, contextRawType,
                Util.getGenericSupertype(context, contextRawType, supertype));
    }

    /**
     * Returns a new parameterized type, applying {@code typeArguments} to {@code rawType}.
     *
     * @throws IllegalArgumentException if no type arguments are given.
     */
    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        // At least one argument is required; the resulting type is built with a null owner type.
        if (typeArguments.length == 0) throw new IllegalArgumentException("Missing type arguments for " + rawType);
        return new Util.ParameterizedTypeImpl(null, rawType, typeArguments);
    }
}
