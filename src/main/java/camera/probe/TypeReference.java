/*
 * Captures a java.lang.reflect.Type, either from the type argument of an anonymous subclass or
 * from a plain Class passed to from. Both constructors reject any type that still contains a type
 * variable, so the stored type is fully concrete. Equality compares the stored Type, the hash is
 * computed once from it, and toString renders the type together with its type arguments.
 */
package camera.probe;

import android.util.Log;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public abstract class TypeReference<T> {
    private final int cachedHash;
    private final Type type;

    protected TypeReference() {
        // Needs a direct subclass that fills in T, for example new TypeReference<int[]>(){}; a raw
        // subclass makes the ParameterizedType cast throw ClassCastException.
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.type = t;
        if (containsTypeVariable(t)) {
            throw new IllegalArgumentException("SemCameraTypeReference error (1)");
        }
        this.cachedHash = t.hashCode();
    }

    /**
     * A Class with its own type parameters counts as containing variables, so List.class is
     * rejected while String.class passes; nested classes are also checked through their declaring
     * classes.
     */
    public static boolean containsTypeVariable(Type type) {
        if (type == null) {
            return false;
        }
        if (type instanceof TypeVariable) {
            return true;
        }
        if (type instanceof Class) {
            Class<?> cls = (Class) type;
            if (cls.getTypeParameters().length != 0) {
                return true;
            }
            // A top-level class has no declaring class, so the recursion ends on the null check at
            // the top.
            return containsTypeVariable(cls.getDeclaringClass());
        } else if (type instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (containsTypeVariable(argument)) {
                    return true;
                }
            }
            return false;
        } else if (type instanceof GenericArrayType) {
            return containsTypeVariable(((GenericArrayType) type).getGenericComponentType());
        } else if (!(type instanceof WildcardType)) {
            return false;
        } else {
            WildcardType wcType = (WildcardType) type;
            // A wildcard such as ? extends T is rejected because its upper bound is a type
            // variable.
            return anyContainsTypeVariable(wcType.getLowerBounds()) || anyContainsTypeVariable(wcType.getUpperBounds());
        }
    }

    private static boolean anyContainsTypeVariable(Type[] bounds) {
        if (bounds == null) {
            return false;
        }
        for (Type b : bounds) {
            if (containsTypeVariable(b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the class is rejected, for example a generic class,
     * and logs the exception message.
     */
    public static <T2> TypeReference<T2> from(Class<T2> realType) {
        try {
            return new ClassTypeReference(realType);
        } catch (Exception e) {
            Log.e("DeepSkyCamera", String.valueOf(e.getMessage()));
            return null;
        }
    }

    private static void appendType(Type type, StringBuilder stringBuilder) {
        if (type != null) {
            if (type instanceof TypeVariable) {
                stringBuilder.append(((TypeVariable) type).getName());
            } else if (type instanceof Class) {
                Class cls = (Class) type;
                stringBuilder.append(cls.getName());
                appendTypeArgs(cls.getTypeParameters(), stringBuilder);
            } else if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                stringBuilder.append(((Class) parameterizedType.getRawType()).getName());
                appendTypeArgs(parameterizedType.getActualTypeArguments(), stringBuilder);
            } else if (type instanceof GenericArrayType) {
                // The component is rendered first and the brackets after, so a List<String>[]
                // becomes java.util.List<java.lang.String>[].
                appendType(((GenericArrayType) type).getGenericComponentType(), stringBuilder);
                stringBuilder.append("[]");
            } else {
                stringBuilder.append(type.toString());
            }
        }
    }

    private static void appendTypeArgs(Type[] types, StringBuilder stringBuilder) {
        if (types != null && types.length != 0) {
            stringBuilder.append("<");
            for (int i = 0; i < types.length; i++) {
                appendType(types[i], stringBuilder);
                if (i != types.length - 1) {
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append(">");
        }
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Reaches the private Type constructor and passes the Class itself, not a type argument, so
     * from needs no anonymous subclass.
     */
    private static class ClassTypeReference<T> extends TypeReference {
        public ClassTypeReference(Class cls) {
            super(cls);
        }
    }

    private TypeReference(Type type) {
        this.type = type;
        if (containsTypeVariable(type)) {
            throw new IllegalArgumentException("SemCameraTypeReference error (2)");
        }
        // Computed once, since the type never changes after construction.
        this.cachedHash = type.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two references built by different routes compare equal whenever their Type objects are
        // equal.
        return (obj instanceof TypeReference) && this.type.equals(((TypeReference) obj).type);
    }

    @Override
    public int hashCode() {
        return this.cachedHash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SemCameraTypeReference");
        appendType(getType(), stringBuilder);
        return stringBuilder.toString();
    }
}
