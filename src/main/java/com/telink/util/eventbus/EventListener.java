/*
 * A callback that receives each Event whose type parameter matches the listener's.
 */
package com.telink.util.eventbus;

public interface EventListener<T> {

    void performed(Event<T> event);

}
