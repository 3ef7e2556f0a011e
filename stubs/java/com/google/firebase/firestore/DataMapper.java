// Stand-in for Cloud Firestore's object mapping (part of the Firestore stand-in): POJOs and maps
// become plain field values (maps, lists, Long, Double, Boolean, String, null) through Gson, and
// field maps become POJOs through bean setters or fields.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DataMapper {

    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private DataMapper() {}

    @SuppressWarnings("unchecked")
    static Map<String, Object> toData(Object pojoOrMap) {
        Object data = toValue(pojoOrMap);
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable POJO object");
        }
        return (Map<String, Object>) data;
    }

    static Object toValue(Object value) {
        // Gson writes every non-static, non-transient field, private ones too, and never calls
        // getters; Firestore's mapper reads public getters and public fields, and keeps values
        // such as Timestamp as they are rather than breaking them into maps or strings.
        return plain(GSON.toJsonTree(value));
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                map.put(f.getKey(), plain(f.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) list.add(plain(x));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        Number n = p.getAsNumber();
        String s = n.toString();
        if (n instanceof Double || n instanceof Float || s.contains(".") || s.contains("e") || s.contains("E")) {
            return n.doubleValue();
        }
        return n.longValue();
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Type type) {
        if (value instanceof Map && type instanceof Class && type != Object.class
                && !Map.class.isAssignableFrom((Class<?>) type)) {
            return toObject((Map<String, Object>) value, (Class<T>) type);
        }
        return GSON.fromJson(GSON.toJsonTree(value), type);
    }

    /**
     * Like Firestore's mapper: each field goes through a setter (any visibility) when the class
     * has one, else into the field of that name; the class needs a no-argument constructor.
     */
    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T obj = constructor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Method setter = findSetter(cls, e.getKey());
                Field field = setter == null ? findField(cls, e.getKey()) : null;
                Type type = setter != null ? setter.getGenericParameterTypes()[0]
                        : field != null ? field.getGenericType() : null;
                // A key with no setter or field, or a null bound for a primitive, is skipped
                // without a word; Firestore's mapper logs a warning for the unknown property.
                if (type == null || (e.getValue() == null && type instanceof Class && ((Class<?>) type).isPrimitive())) {
                    continue;
                }
                Object value = convert(e.getValue(), type);
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(obj, value);
                } else {
                    field.setAccessible(true);
                    field.set(obj, value);
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + cls.getName()
                    + " does not define a no-argument constructor or a property failed to map", e);
        }
    }

    private static Method findSetter(Class<?> cls, String property) {
        if (property.isEmpty()) return null;
        // Annotations such as @PropertyName and @Exclude are not read here, unlike Firestore's
        // mapper, so a key must match the Java name exactly.
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers())) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String property) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (f.getName().equals(property) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    return f;
                }
            }
        }
        return null;
    }
}
