/*
 * Sorts a list of beans in place with Collections.sort and one comparator that walks the field
 * names in order, reading each value by reflection and comparing it with compareValues. Values of
 * different types still compare: numbers as doubles, same-class Comparables natively, and anything
 * else by toString.
 */
package com.dalvora.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists of beans in place by their fields, read by reflection.
 */
public class ListUtils {

    /**
     * Sorts list in place by fieldNames; a later name only breaks ties of the earlier ones.
     * ascending[i] gives the direction of fieldNames[i] (ascending when missing). Fields are looked
     * up on each element's own class (private and inherited included, a getter otherwise), so a
     * list may mix classes. Null values sort first.
     */
    @SuppressWarnings("unchecked")
    public static void sort(List<?> list, final String[] fieldNames, final boolean[] ascending) {
        if (list == null || list.size() < 2 || fieldNames == null || fieldNames.length == 0) {
            return;
        }
        Collections.sort((List<Object>) list, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                for (int i = 0; i < fieldNames.length; i++) {
                    int result = compareValues(getValue(o1, fieldNames[i]), getValue(o2, fieldNames[i]));
                    if (result != 0) {
                        // For example, fieldNames {"age","name"} with ascending {false} sorts by
                        // age descending and, where ages tie, by name ascending.
                        boolean asc = ascending == null || i >= ascending.length || ascending[i];
                        return asc ? result : -result;
                    }
                }
                return 0;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object v1, Object v2) {
        if (v1 == v2) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        if (v1 instanceof Number && v2 instanceof Number) {
            // Numbers of different classes compare by value, e.g. Integer 3 comes before Long 10
            // through Double.compare(3.0, 10.0).
            return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        }
        if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
            return ((Comparable<Object>) v1).compareTo(v2);
        }
        // Mixed types fall back to text order, so the String "10" sorts before the Integer 9,
        // because "1" < "9".
        return v1.toString().compareTo(v2.toString());
    }

    private static Object getValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        // The walk stops before Object, and the first class declaring the name wins, so a subclass
        // field hides a superclass one.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other reflection failure stops the field search and falls through to the
                // getters.
                break;
            }
        }
        String cap = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        for (String name : new String[]{"get" + cap, "is" + cap}) {
            try {
                // getMethod finds only public getters, inherited ones included; if neither getter
                // exists the value is null and sorts first.
                Method method = obj.getClass().getMethod(name);
                return method.invoke(obj);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
