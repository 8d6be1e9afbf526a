/*
 * Consumer side of the queue: it passes each event to the handler, then moves the read index on
 * with an ordered write.
 */
package io.kiw.tetryon;

class ReadIndexHandler<T> {

	private final Tetryon.EventHandler<T> handler;
	private final PartTimeVolatileLong readIndex;
	private long writeIndexCache = 0l;
	
	ReadIndexHandler(Tetryon.EventHandler<T> handler, PartTimeVolatileLong readIndex) {
		this.handler = handler;
		this.readIndex = readIndex;
	}

	long getCurrentIndex() {
		return readIndex.getLong();
	}
	
	void handleAndIncrementIndex(T instance, long currentReadIndex) {
		try {
			handler.handle(instance);
		} finally {
			// Runs even when the handler throws, so a failing event still counts as consumed.
			setIndex(currentReadIndex + 1);	
		}
	}
	
	private void setIndex(long index) {
		readIndex.putOrderedLong(index);
	}

	public boolean queueIsEmpty(long currentReadIndex, PartTimeVolatileLong writeIndex) {
		// only re-read the volatile write index once the cached value has been caught up with
		if (currentReadIndex == writeIndexCache) {
			writeIndexCache = writeIndex.getVolatileLong();
		}
		// E.g. read 3 with cache 5 reports not empty without a volatile read.
		return currentReadIndex == writeIndexCache;
	}
	
}
