/*
 * Carries a sender object, a type value of generic type T and a thread mode, and is handed to
 * EventListener.performed. The thread mode falls back to Default when the short constructor is
 * used. setThreadMode returns the same instance, so it can be chained right after construction.
 */
package com.telink.util.eventbus;

public class Event<T> {

    protected Object sender;

    protected T type;

    /**
     * Both constructors overwrite this initializer, so it only names the default value.
     */
    protected Event.ThreadMode threadMode = Event.ThreadMode.Default;

    public Event(Object sender, T type, Event.ThreadMode threadMode) {
        this.sender = sender;
        this.type = type;
        this.threadMode = threadMode;
    }

    public Event(Object sender, T type) {
        this(sender, type, Event.ThreadMode.Default);
    }

    public Object getSender() {
        return sender;
    }

    public Event.ThreadMode getThreadMode() {
        return this.threadMode;
    }

    public T getType() {
        return this.type;
    }

    public Event<T> setThreadMode(Event.ThreadMode threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    public enum ThreadMode {Background, Main, Default} //listen event thread mode. Main => main thread    Background => background thread.

}
