// Stand-in for Firebase Realtime Database's com.google.firebase.database.DataSnapshot (not served
// by any registry): a copy of one location's data at the time of an event.
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * A String, Long, Double or Boolean, a Map of the children, or null when there is no data.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Null when there is no data; throws DatabaseException when the data is of another type.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (!valueType.isInstance(value)) {
            throw new DatabaseException("Failed to convert value of type "
                    + value.getClass().getName() + " to " + valueType.getName());
        }
        // Only a cast: Firebase also converts numbers (a Long read as Integer) and fills bean
        // classes; here both throw.
        return valueType.cast(value);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
