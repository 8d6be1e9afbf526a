/*
 * Publishes events into the queue and awaits it, per threading mode.
 */
package io.kiw.tetryon;

interface PublisherModeHandler<T> {

	void publishEvent(T t);

	void await();
	
}
