/*
 * Holds one long in 8 bytes of off-heap memory, obtained through an Unsafe built from its private
 * constructor. It offers plain, ordered and volatile access to that long.
 */
package io.kiw.tetryon;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import sun.misc.Unsafe;

class PartTimeVolatileLong {
	
	private final Unsafe unsafe;
	private final long unsafeIndex;
	
	PartTimeVolatileLong() {
		try {
			Constructor<Unsafe> unsafeConstructor = Unsafe.class.getDeclaredConstructor();
			unsafeConstructor.setAccessible(true);
			Unsafe unsafe = unsafeConstructor.newInstance();
			long start = unsafe.allocateMemory(8);
			unsafe.setMemory(start, 8, (byte)0);
			unsafe.putLong(start, 0);
			
			this.unsafe = unsafe;
			this.unsafeIndex = start;
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A plain read with no ordering guarantee.
	 */
	long getLong() {
		return unsafe.getLong(unsafeIndex);
	}
	
	/**
	 * Ordered store: earlier writes become visible before this value does, without a full volatile
	 * fence.
	 */
	void putOrderedLong(long l) {
		unsafe.putOrderedLong(null, unsafeIndex, l);
	}
	
	long getVolatileLong() {
		return unsafe.getLongVolatile(null, unsafeIndex);
	}
}
