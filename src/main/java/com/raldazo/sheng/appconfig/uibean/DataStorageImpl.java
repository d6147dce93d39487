/*
 * Keeps elements in one ArrayList behind synchronized methods, so each call runs under the
 * instance lock. Single adds skip an element already present by equals, while lookups by field
 * name read a public field through reflection and return the first element whose value equals the
 * one given.
 */
package com.raldazo.sheng.appconfig.uibean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class DataStorageImpl<E> implements DataStorage<E> {

    /**
     * Subclasses may reach this list directly; such access does not take the instance lock.
     */
    protected List<E> data = new ArrayList<>();


    @Override
    public synchronized void add(E e) {
        if (!contains(e)) {
            data.add(e);
        }
    }


    @Override
    public synchronized void add(E e, int position) {
        if (!contains(e)) {
            // An out-of-range position makes ArrayList throw, but only when the element is not
            // already present.
            data.add(position, e);
        }
    }


    @Override
    public synchronized void add(List<E> e) {
        // No duplicate check here, unlike the single-element adds.
        data.addAll(e);
    }


    @Override
    public synchronized void remove(E e) {
        synchronized (data) {
            data.remove(e);
        }
    }


    @Override
    public synchronized void remove(int position) {
        synchronized (data) {
            // Out-of-range positions are ignored instead of throwing.
            if (position >= 0 && position < data.size()) {
                data.remove(position);
            }
        }
    }


    @Override
    public synchronized void clear() {
        synchronized (data) {
            data.clear();
        }
    }


    @Override
    public synchronized int size() {
        return data.size();
    }


    @Override
    public synchronized boolean isEmpty() {
        return data.isEmpty();
    }


    @Override
    public synchronized boolean contains(E e) {
        return data.contains(e);
    }


    @Override
    public synchronized boolean contains(String fieldName, Object value) {
        int i;
        E e;
        for (i = 0; i < data.size(); i++) {
            e = data.get(i);
            try {
                // getField sees public fields only, inherited ones included; elements lacking the
                // field or refusing access are skipped.
                Field f = e.getClass().getField(fieldName);
                Object object = f.get(e);
                if (Objects.equals(object, value)) {
                    return true;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ex) {
            }
        }
        return false;
    }


    @Override
    public synchronized E get(String fieldName, Object value) {
        int i;
        E e;
        for (i = 0; i < data.size(); i++) {
            e = data.get(i);
            try {
                Field f = e.getClass().getField(fieldName);
                Object object = f.get(e);
                if (Objects.equals(object, value)) {
                    return e;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ex) {
            }
        }
        return null;
    }


    @Override
    public synchronized List<E> get() {
        // Returns the backing list itself, so callers see later changes and can modify the store
        // without the lock.
        return data;
    }


    @Override
    public synchronized E get(int position) {
        return data.get(position);
    }
}
