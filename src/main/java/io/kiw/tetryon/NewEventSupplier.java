/*
 * Factory hook that supplies event instances through newInstance.
 */
package io.kiw.tetryon;

public interface NewEventSupplier<T> {
    T newInstance();
}
