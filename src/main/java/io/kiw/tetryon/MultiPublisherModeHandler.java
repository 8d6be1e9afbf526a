/*
 * Publisher mode for several threads. Both methods lock this handler, so puts into the queue and
 * await never overlap.
 */
package io.kiw.tetryon;

public class MultiPublisherModeHandler<T> implements PublisherModeHandler<T> {
	
	private final TetryonQueue<T> tetryonQueue;
	
	public MultiPublisherModeHandler(TetryonQueue<T> tetryonQueue) {
		this.tetryonQueue = tetryonQueue;
	}

	@Override
	public synchronized void publishEvent(T t) {
		tetryonQueue.put(t);
	}

	@Override
	public synchronized void await() {
		tetryonQueue.await();
	}
	
}
