/*
 * Contract for an element store with add, remove and lookup by position, by equality or by a named
 * field's value, as DataStorageImpl implements it.
 */
package com.raldazo.sheng.appconfig.uibean;

import java.util.List;

public interface DataStorage<E> {

    void add(E e);

    void add(E e, int position);

    void add(List<E> e);

    void clear();

    boolean contains(E e);

    boolean contains(String fieldName, Object value);

    E get(int meshAddress);

    E get(String fieldName, Object value);

    List<E> get();

    boolean isEmpty();

    void remove(int position);

    void remove(E e);

    int size();
}
