/*
 * Publisher mode for one thread: forwards puts and await to the queue without locking.
 */
package io.kiw.tetryon;

class SinglePublisherModeHandler<T> implements PublisherModeHandler<T> {

	private final TetryonQueue<T> tetryonQueue;
	
	SinglePublisherModeHandler(TetryonQueue<T> tetryonQueue) {
		this.tetryonQueue = tetryonQueue;		
	}

	@Override
	public void publishEvent(T t) {
		tetryonQueue.put(t);
	}

	@Override
	public void await() {
		tetryonQueue.await();
	}
	
}
