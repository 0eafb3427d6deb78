/*
 * Runs a single background sweeper that wakes every second and scans MonitoredThread.registry. It
 * removes entries whose lastActive is 30 seconds old or more, interrupts live ones only when
 * interruptStalled is set, and starts never-started ones with skipRun so they end at once.
 * ensureStarted replaces a terminated instance, and interrupt clears running to end the loop.
 */
package com.valrenix.push.scheduler.thread;

/**
 * <p>Title: ThreadMonitor</p>
 *
 * <p>Description: monitorizarea thread-urilor</p>
 *
 */
public final class ThreadMonitor extends Thread {
	private static ThreadMonitor instance = null;
	private int checkIntervalSeconds = 1;
	private int timeoutSeconds = 30;
	/**
	 * Defaults to false; while false, stale live threads are only dropped from the registry.
	 */
	private boolean interruptStalled;
	private boolean running = true;
	private final int initialDelay = 15;
	private final int maxDelay = 90;

	ThreadMonitor(){
	}

	/**
	 * porneste thread-um manager
	 */
	public static void ensureStarted(){
		// A terminated thread cannot be started again, so it is replaced; start itself does
		// nothing on a live instance.
		if((ThreadMonitor.instance == null)||(ThreadMonitor.instance.getState() == Thread.State.TERMINATED)){
			ThreadMonitor.instance = new ThreadMonitor();
		}
		ThreadMonitor.instance.start();
	}

	/**
	 * porneste thread-ul
	 */
	public final void start(){
		if(!this.isAlive()){
			super.start();
		}
	}

	/**
	 * intrerupe thread-ul
	 */
	public final void interrupt(){
		// running is cleared first so the loop exits after the interrupted sleep's exception is
		// swallowed.
		if(this.isAlive()){
			this.running = false;
			super.interrupt();
		}
	}

	/**
	 * verifica periodic thread-urile inregistrate si le trateaza pe cele expirate
	 */
	public final void run(){
		while(this.running){
			try{
				sleep(this.checkIntervalSeconds * 1000);

				Thread.State newState = Thread.State.NEW;
				long currentTime = System.currentTimeMillis();

				boolean sweep = MonitoredThread.registry.size() > 0;
				for(int i = 0; i < MonitoredThread.registry.size(); i++){
					MonitoredThread item = (MonitoredThread)MonitoredThread.registry.get(i);
					// Created at time t and checked at t + 30000 ms, an entry counts as stale
					// because 30000 >= 30000.
					if((currentTime - item.lastActive) >= (this.timeoutSeconds * 1000)){
						if(MonitoredThread.registry.contains(item)){
							// Removing shifts later entries down, so the one moved into slot i is
							// examined on the next sweep.
							MonitoredThread.registry.remove(item);
						}
						if((item.isAlive())&&(this.interruptStalled)){
							item.interrupt();
						}else if(item.getState() == newState){
	 						// skipRun is set before start so run returns immediately and the
	 						// thread ends.
	 						item.skipRun = true;
							item.start();
						}
					}
				}

				int newSize = MonitoredThread.registry.size();
				// A collection is requested only when this sweep emptied a registry that was
				// non-empty.
				if((sweep)&&(newSize == 0)){
					System.gc();
				}

			}catch(Exception e){
			}
		}
	}
}
