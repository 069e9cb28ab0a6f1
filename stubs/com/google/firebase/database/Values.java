// Stand-in for the Firebase Realtime Database client (not served): how values are stored in the tree and mapped back to objects.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    /** Keys that are whole numbers come first in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) return Long.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private Values() {
    }

    private static Long asIndex(String key) {
        // Keys of up to 18 digits count as numbers here; the Firebase client orders only keys that
        // fit a 32-bit integer numerically, so longer digit strings sort as strings there.
        if (key.isEmpty() || key.length() > 18) return null;
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) return null;
        }
        if (key.length() > 1 && key.charAt(0) == '0') return null;
        return Long.parseLong(key);
    }

    static String normalizePath(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    static String join(String parent, String child) {
        if (parent.isEmpty()) return child;
        if (child.isEmpty()) return parent;
        return parent + "/" + child;
    }

    /** True when one path lies on the other's way to the root, so a write at one changes the data at the other. */
    static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static Object get(Map<String, Object> root, String path) {
        Object node = root.isEmpty() ? null : root;
        if (path.isEmpty()) return node;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Returns the new root after putting the value at the path; empty maps left behind are removed. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> put(Map<String, Object> root, String path, Object value) {
        if (path.isEmpty()) {
            if (value instanceof Map) return (Map<String, Object>) value;
            return new TreeMap<>(KEY_ORDER);
        }
        String[] keys = path.split("/");
        putIn(root, keys, 0, value);
        return root;
    }

    @SuppressWarnings("unchecked")
    private static void putIn(Map<String, Object> node, String[] keys, int i, Object value) {
        String key = keys[i];
        if (i == keys.length - 1) {
            if (value == null) node.remove(key);
            else node.put(key, value);
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new TreeMap<String, Object>(KEY_ORDER);
            node.put(key, child);
        }
        putIn((Map<String, Object>) child, keys, i + 1, value);
        if (((Map<String, Object>) child).isEmpty()) node.remove(key);
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) copy.put((String) e.getKey(), copy(e.getValue()));
        return copy;
    }

    /** Turns what a caller writes into stored form: strings, booleans, Long, Double and sorted maps; null or empty means nothing. */
    static Object normalize(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) map.put(String.valueOf(e.getKey()), v);
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (value instanceof Collection) list.addAll((Collection<?>) value);
            else for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) list.add(java.lang.reflect.Array.get(value, i));
            for (int i = 0; i < list.size(); i++) {
                Object v = normalize(list.get(i));
                if (v != null) map.put(String.valueOf(i), v);
            }
        } else {
            for (Map.Entry<String, Object> e : properties(value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) map.put(e.getKey(), v);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** The bean properties of an object: its public getters, then its public fields. */
    private static Map<String, Object> properties(Object bean) {
        Map<String, Object> props = new HashMap<>();
        for (Method m : bean.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) continue;
            String name = m.getName();
            String prop = null;
            if (name.startsWith("get") && name.length() > 3) prop = name.substring(3);
            else if (name.startsWith("is") && name.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) prop = name.substring(2);
            if (prop == null) continue;
            prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
            try {
                props.put(prop, m.invoke(bean));
            } catch (ReflectiveOperationException ignored) {
            }
        }
        for (Field f : bean.getClass().getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || props.containsKey(f.getName())) continue;
            try {
                props.put(f.getName(), f.get(bean));
            } catch (IllegalAccessException ignored) {
            }
        }
        return props;
    }

    /** The plain form a caller reads: maps whose keys are 0..n (mostly filled) come back as lists. */
    static Object plain(Object value) {
        if (!(value instanceof Map)) return value;
        Map<?, ?> map = (Map<?, ?>) value;
        long max = -1;
        boolean indexed = true;
        for (Object k : map.keySet()) {
            Long index = asIndex((String) k);
            if (index == null) {
                indexed = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (indexed && max < 2L * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    /** Maps a stored value onto the given type: boxed primitives and strings, maps and lists, or a bean filled through its setters or fields. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T convert(Object value, Type type) {
        if (value == null) return null;
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == Object.class) return (T) plain(value);
        // Strings, booleans and numbers are converted freely here (a stored 5 read as String gives
        // "5", "true" as Boolean gives true), while the Firebase client throws DatabaseException
        // on such type mismatches.
        if (raw == String.class) return (T) String.valueOf(value);
        if (raw == Boolean.class || raw == boolean.class) return (T) (value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value)));
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            Number n = value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
            if (raw == Long.class || raw == long.class) return (T) Long.valueOf(n.longValue());
            // Out-of-range or fractional values are silently truncated here; the Firebase client
            // throws DatabaseException instead of narrowing a value that does not fit an int.
            if (raw == Integer.class || raw == int.class) return (T) Integer.valueOf(n.intValue());
            if (raw == Double.class || raw == double.class) return (T) Double.valueOf(n.doubleValue());
            if (raw == Float.class || raw == float.class) return (T) Float.valueOf(n.floatValue());
            if (raw == Short.class || raw == short.class) return (T) Short.valueOf(n.shortValue());
            if (raw == Byte.class || raw == byte.class) return (T) Byte.valueOf(n.byteValue());
            return (T) n;
        }
        // An unknown name throws IllegalArgumentException from Enum.valueOf here, whereas the
        // Firebase client throws DatabaseException.
        if (raw.isEnum()) return (T) Enum.valueOf((Class) raw, String.valueOf(value));
        Object plain = plain(value);
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> out = new HashMap<>();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put((String) e.getKey(), convert(e.getValue(), valueType));
            }
            return (T) out;
        }
        if (List.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)) {
            Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            Collection<?> items = plain instanceof List ? (List<?>) plain : ((Map<?, ?>) value).values();
            for (Object item : items) out.add(convert(item, itemType));
            return (T) out;
        }
        if (!(value instanceof Map)) throw new DatabaseException("Can't convert " + value.getClass().getName() + " to " + raw.getName());
        try {
            Object bean = raw.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) setProperty(bean, (String) e.getKey(), e.getValue());
            return (T) bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + raw.getName() + " needs a constructor without arguments", e);
        }
    }

    private static void setProperty(Object bean, String key, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                m.invoke(bean, Values.<Object>convert(value, m.getGenericParameterTypes()[0]));
                return;
            }
        }
        // A key with no setter or field is skipped silently here; the Firebase client logs a
        // warning unless the class carries @IgnoreExtraProperties.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(key);
                if (Modifier.isStatic(f.getModifiers())) return;
                f.setAccessible(true);
                f.set(bean, convert(value, f.getGenericType()));
                return;
            } catch (NoSuchFieldException ignored) {
            }
        }
    }
}
