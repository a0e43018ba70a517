/*
 * Finds the success and failure type arguments, at index 0 and 1, that a listener's class binds on
 * HxRequestListener. It walks the listener's class chain, and for each class checks its generic
 * interfaces and superclass. argumentOf then follows a matching parameterized type up to
 * HxRequestListener, carrying the type variables each level binds. Anything that is not a concrete
 * Class or ParameterizedType at the end falls back to JSONObject.
 */
package com.milavan.wireless.networkservice;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the <T, P> a listener class was declared with, so bodies can be parsed into them.
 */
public class TypeUtil {

    public static Type getSucceedType(HxRequestListener listener) {
        return typeArgument(listener, 0);
    }

    public static Type getFailureType(HxRequestListener listener) {
        return typeArgument(listener, 1);
    }

    /** JSONObject when the class names no type (raw or generic listener). */
    private static Type typeArgument(HxRequestListener listener, int index) {
        if (listener == null) {
            return JSONObject.class;
        }
        // Climbs superclasses because the binding may sit on an ancestor, e.g. an anonymous
        // subclass of a base listener class.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] candidates = c.getGenericInterfaces();
            Type[] all = new Type[candidates.length + 1];
            System.arraycopy(candidates, 0, all, 0, candidates.length);
            all[candidates.length] = c.getGenericSuperclass();
            for (Type type : all) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterized = (ParameterizedType) type;
                    if (parameterized.getRawType() == HxRequestListener.class
                            || HxRequestListener.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
                        // Starts with no bindings, because at this level the arguments are written
                        // out directly.
                        Type argument = argumentOf(parameterized, index, new HashMap<TypeVariable<?>, Type>());
                        if (argument != null) {
                            // A type variable left unbound or a wildcard becomes JSONObject. For
                            // example, for class Gen<T> implements HxRequestListener<T,T>, new
                            // Gen<User>() gives T, hence JSONObject, because the runtime class
                            // keeps no User.
                            return argument instanceof Class || argument instanceof ParameterizedType ? argument : JSONObject.class;
                        }
                    }
                }
            }
        }
        return JSONObject.class;
    }

    /** Follows a parameterized type up to HxRequestListener, carrying its type arguments; null when none is reached. */
    private static Type argumentOf(ParameterizedType type, int index, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw = (Class<?>) type.getRawType();
        TypeVariable<?>[] variables = raw.getTypeParameters();
        Type[] arguments = type.getActualTypeArguments();
        Map<TypeVariable<?>, Type> resolved = new HashMap<TypeVariable<?>, Type>();
        for (int i = 0; i < variables.length; i++) {
            // Replaces an argument that is a variable bound one level down. Example: Base<T>
            // implements HxRequestListener<T,String>, and Foo extends Base<User>. Foo's superclass
            // Base<User> gives {T→User}, and the parent HxRequestListener<T,String> then resolves
            // to User at index 0 and String at index 1.
            resolved.put(variables[i], bindings.containsKey(arguments[i]) ? bindings.get(arguments[i]) : arguments[i]);
        }
        if (raw == HxRequestListener.class) {
            // index is only ever 0 or 1 here, matching HxRequestListener's two type parameters.
            return resolved.get(variables[index]);
        }
        Type[] interfaces = raw.getGenericInterfaces();
        Type[] parents = new Type[interfaces.length + 1];
        System.arraycopy(interfaces, 0, parents, 0, interfaces.length);
        parents[interfaces.length] = raw.getGenericSuperclass();
        for (Type parent : parents) {
            if (parent instanceof ParameterizedType
                    && HxRequestListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) parent).getRawType())) {
                Type found = argumentOf((ParameterizedType) parent, index, resolved);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null tells the caller to keep searching other candidates rather than settle on
        // JSONObject.
        return null;
    }
}
