package com.valrenix.push.scheduler.thread;

/**
 * <p>Title: ThreadWatchdog</p>
 *
 * <p>Description: un thread monitor care asteapta terminarea unui thread si il poate intrerupe la expirarea timpului</p>
 *
 */
public final class ThreadWatchdog extends Thread {
	private Thread target;
	private int interval = 100;
	private long timeout;
	private boolean interruptOnTimeout = false;

	/**
	 * Constructor
	 */
	public ThreadWatchdog(){
	}

	/**
	 * Constructorul clasei
	 * @param target Thread, activitatea de monitorizat
	 */
	public ThreadWatchdog(Thread target){
		this.target = target;
		// The timeout is 15 s, checked once a second. The no-arg constructor leaves the timeout at
		// 0, so run returns at once.
		if (15000L > 0){
			this.timeout = 15000L;
		}
		this.interval = 1000;
	}

	/**
	 * Porneste thread-ul monitor
	 * @param interruptAlways boolean
	 */
	public final void startWithInterrupt(boolean interruptAlways){
		this.interruptOnTimeout = interruptAlways;
		// A target that has finished is also not alive, and starting it again throws
		// IllegalThreadStateException.
		if((this.target != null)&&(this.target.getState() == Thread.State.NEW)){
			this.target.start();
		}
		super.start();
	}

	/**
	 * porneste thread-ul
	 */
	public final void start(){
		this.startWithInterrupt(false);
	}

	/**
	 * Ruleza thread-ul
	 */
	public final void run(){
		for(long counter = 0; counter < this.timeout; ){
			try{
				sleep(this.interval);
				// An interrupted sleep adds nothing to the counter, so interrupts lengthen the
				// watch.
				counter += this.interval;
			}catch(Exception e){
			}
			if((this.target != null)&&(!this.target.isAlive())){
				this.target = null;
				break;
			}
		}
		// Only startWithInterrupt(true) interrupts a target that outlives the timeout; plain
		// start() never does.
		if((this.interruptOnTimeout)&&(this.target != null)){
			try{
				if(this.target.isAlive()){
					this.target.interrupt();
				}
			}catch(Exception e){
			}

		}
	}
}
