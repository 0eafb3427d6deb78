/*
 * A Thread that adds itself to a shared static registry when constructed, runs an optional
 * target's code on its own thread, and reports TaskStatus either through a delegate or from its
 * own flags. Loading the class starts ThreadMonitor, which reads registry and lastActive to drop
 * stale entries. The TaskStatus constructor always delegates status, while the Thread constructor
 * delegates only when the target is itself a MonitoredThread.
 */
package com.valrenix.push.scheduler.thread;

import java.util.Vector;

/**
 * <p>Title: MonitoredThread</p>
 *
 * <p>Description: thread-uri monitorizate si care pot sa ruleza un model in executie</p>
 *
 */
public class MonitoredThread extends Thread implements TaskStatus {
	/**
	 * Shared by every instance; ThreadMonitor removes entries whose lastActive is older than its
	 * timeout.
	 */
	static final Vector registry = new Vector();

	/**
	 * Set at construction; ThreadMonitor compares it against its timeout.
	 */
	long lastActive = System.currentTimeMillis();
	boolean interruptTarget;
	/**
	 * Volatile because ThreadMonitor sets it from its own thread just before starting a
	 * never-started thread, making run do nothing.
	 */
	protected volatile boolean skipRun = false;
	private Thread target;
	private TaskStatus taskDelegate;
	private boolean executingTarget = false;
	private boolean interrupted = false;
	private long sleepStartTime = 0;
	private long sleepDuration = 0;

	static{
		ThreadMonitor.ensureStarted();
	}

	/**
	 * Constructorul clasei
	 */
	public MonitoredThread(){
		super();
		registry.add(this);
	}

	/**
	 * Constructorul clasei
	 * @param target TaskStatus
	 */
	public MonitoredThread(TaskStatus target){
		super();
		registry.add(this);
		// Wrapping the task lets run call its run directly, while status still comes from the
		// task.
		this.target = new Thread(target);
		this.taskDelegate = target;
	}

	/**
	 * Constructorul clasei
	 * @param target Thread
	 */
	public MonitoredThread(Thread target){
		super();
		registry.add(this);
		this.target = target;
		this.taskDelegate = null;
		if(target instanceof MonitoredThread){
			this.taskDelegate = (MonitoredThread)target;
		}
	}

	/**
	 * Porneste thread-ul
	 */
	public void start(){
		this.setUncaughtExceptionHandler(new UncaughtHandler());
		if(!this.isAlive()){
			super.start();
		}
	}

	/**
	 * Ruleaza executia
	 */
	public void run(){
		if(!this.skipRun){
			// target.run() runs the target's code on this thread instead of starting it, and is
			// skipped if the target is already alive; if it throws, executingTarget stays true and
			// the status reads failed.
			if((this.target != null)&&(!this.target.isAlive())){
				this.executingTarget = true;
				this.target.run();
				this.executingTarget = false;
			}
			this.onRun();
		}
	}

	public void onRun(){
	}

	/**
	 * Inchide executia
	 */
	public void interrupt(){
		// Setting interrupted makes an undelegated thread report failed; interruptTarget
		// accumulates with OR, so once set it keeps forwarding interrupts even after the target
		// dies.
		super.interrupt();
		this.interrupted = true;
		if(this.target != null){
			this.interruptTarget |= this.target.isAlive();
			if(this.interruptTarget){
				this.target.interrupt();
			}
		}
	}

	/**
	 * Asteapta 100 ms
	*/
	public final void sleepBriefly(){
		// sleep is static, so the calling thread sleeps, not necessarily this one; an interruption
		// resets sleepDuration to 0.
		this.sleepStartTime = System.currentTimeMillis();
		this.sleepDuration = 100L;
		try{
			sleep(100L);
		}catch(Exception e){
			this.sleepDuration = 0;
		}
	}

	@Override
	public boolean isOk() {
		// Without a delegate, ok and failed are exact complements, so isUnknown is then always
		// false.
		return (this.taskDelegate != null) ? this.taskDelegate.isOk() : ((!this.executingTarget)&&(!this.interrupted));
	}

	@Override
	public boolean isFailed() {
		return (this.taskDelegate != null) ? this.taskDelegate.isFailed() : ((this.executingTarget)||(this.interrupted));
	}

	@Override
	public boolean isUnknown() {
		return (this.taskDelegate != null) ? this.taskDelegate.isUnknown() : (!this.isOk())&&(!this.isFailed());
	}

	/**
	 * Returneaza indexul
	 * @param code String
	 * @return int
	 */
	public static int codeToIndex(String code){
		int retval = -1;
		// Linear search; a null or unmatched code gives -1, and "0101" gives 22.
		for(int i = 0; i < TaskStatus.codes.length; i++){
			if(TaskStatus.codes[i].equals(code)){
				retval = i;
				break;
			}
		}
		return retval;
	}

	/**
	 * Returneaza numele
	 * @param index int
	 * @return String
	 */
	public  static String getErrorName(int index){
		// Bounds-checked, so the -1 from codeToIndex yields null.
		return ((index >= 0)&&(index < TaskStatus.codeNames.length)) ? TaskStatus.codeNames[index] : null;
	}

	/**
	 * Returneaza mesaj
	 * @param index int
	 * @return String
	 */
	public  static String getErrorMessage(int index){
		return ((index >= 0)&&(index < TaskStatus.messages.length)) ? TaskStatus.messages[index] : null;
	}
}
