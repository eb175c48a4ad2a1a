package com.valsatec.sound.top;

/**
 * Class to release memory when idle.
 * 
 * It doesn't seem possible to tell the JVM to give memory back to the OS,
 * so this only asks the garbage collector to run.
 */
public class MemoryReclaimer {
	private static MemoryReclaimer reclaimer = new MemoryReclaimer();
	private volatile boolean running = false;
	
	/**
	 * Default constructor - empty as a singleton
	 */
	private MemoryReclaimer() {
		
	}
	
	/**
	 * Retrieve the singular instance of the reclaimer.
	 * 
	 * @return MemoryReclaimer instance
	 */
	public static MemoryReclaimer getInstance() {
		return reclaimer;
	}
	
	/**
	 * Check if the reclaim operation is running
	 * @return true if running
	 */
	public boolean isRunning() {
		return running;
	}
	
	/**
	 *  Solicit the garbage collector to release memory. Does not change the runtime allocations
	 */
	public synchronized void reclaim()
	{		
		// Runs at least once, then repeats once a second until more than 1000000 bytes are free or
		// 60 tries pass, so a call can block for about a minute. Being synchronized, concurrent
		// callers wait in turn.
		final int maxTries	= 60;  	// Seconds
		int trials = 0;
		running = true;
		
		do {
            Runtime.getRuntime().gc();
			try {
				Thread.sleep (1000);
			} catch (InterruptedException e1) {
			}
			++trials;
		}
		while ((Runtime.getRuntime().freeMemory() < 1000000) && (trials < maxTries));
		running = false;
	}

}
