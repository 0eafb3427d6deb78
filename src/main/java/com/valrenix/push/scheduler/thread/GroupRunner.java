/*
 * Runs an array of TaskStatus items, each wrapped in a MonitoredThread, either one after another
 * or in batches, and reports group status by polling each item's isOk, isFailed and isUnknown. The
 * sequential path starts and joins each thread before creating the next; the parallel path starts
 * all of them, joins each full batch of groupSize, then polls getThreads until it is empty and
 * calls reset. The inherited allFinished, anyActive, anyReady and allReady flags act as starting
 * values that the per-task checks can override.
 */
package com.valrenix.push.scheduler.thread;

/**
 * <p>Title: GroupRunner</p>
 *
 * <p>Description: classe care preia colectii de obiecte al carei clase implementeaza interfata TaskStatus si le ruleaza secvential sau in paralel, in functie de parametrii de rulare si status</p>
 *
 */
public final class GroupRunner extends ThreadChain {
	protected TaskStatus[] tasks = null;
	public GroupRunner(TaskStatus[] tasks, boolean parallel){
		super(parallel);
		this.threads = new Thread[0];
		this.tasks = tasks;
	}

	/**
	 * porneste thread-ul
	 */
	public final void start(){
		// Nothing is launched without tasks or while already running.
		if((this.tasks != null)&&(!this.isAlive())){
			super.start();
		}
	}

	/**
	 * executa secvential
	 */
	@Override
	protected final void runSequential(){
		// When not parallel, sequential mode stops once the current thread stalls, while
		// non-sequential mode continues only while it is stalled; in both modes a done current
		// thread ends the loop.
		for(int i = 0; (this.tasks != null)&&(i < this.tasks.length)&&((this.current == null)||(!this.isCurrentDone()))&&
			((this.current == null)||(this.parallel)||(!this.sequential)||(!this.isCurrentStalled()))&&
			((this.current == null)||(this.parallel)||(this.sequential)||(this.isCurrentStalled())); i++){
			try{
				// Start then join keeps exactly one task running at a time; any exception, such as
				// an interrupted join, ends the loop.
				this.current = new MonitoredThread(this.tasks[i]);
				if((this.current != null)&&(!this.current.isAlive())){
					this.current.start();
					this.current.join();
				}
			}catch(Exception e){
				break;
			}
		}
		// Reached however the loop ended.
		this.stopCurrent();
	}

	/**
	 * executa in paralel
	 */
	@Override
	protected final void runParallel(){
		this.current = null;
		this.threads = new MonitoredThread[this.tasks.length];
		for(int i = 0; (this.tasks != null)&&(i < this.tasks.length); i++){
			this.threads[i] = new MonitoredThread(this.tasks[i]);
			if((this.threads[i] != null)&&(!this.threads[i].isAlive())){
				this.threads[i].start();
			}
			// After every groupSize-th start the last groupSize threads are joined; with groupSize
			// 3 at i = 2, l runs 3..5 and joins threads 0..2. With 7 tasks, thread 6 is never
			// joined here.
			if((this.groupSize > 0)&&(((i + 1)%this.groupSize) == 0)){
				for(int l = (i + 1); (l - this.groupSize) <= i; l++){
					if((this.threads[l - this.groupSize] != null)&&(this.threads[l - this.groupSize].isAlive())){
						try{
							this.threads[l - this.groupSize].join();
						}catch(Exception e){
							break;
						}
					}
				}
			}
		}
		// Polls, sleeping between checks, until getThreads reports none left.
		while(this.getThreads().length > 0){
			try{
 				this.sleepBriefly();
			}catch(Exception e){
				break;
			}
		}
		this.reset();
	}

	/**
	 * se poate comuta la executia urmatoare?
	 */
	@Override
	public final boolean isAllFinished(){
		// A non-null task that is not ok or is failed forces false; null entries are skipped, and
		// true requires the inherited flag to be true.
		boolean result = this.allFinished;
		if(this.tasks != null){
			for(int i = 0; (this.tasks != null)&&(i < tasks.length); i++){
				if((this.tasks[i] != null)&&((this.tasks[i].isOk() == false)||(this.tasks[i].isFailed() == true))){
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * exista thread-uri active?
	 */
	@Override
	public final boolean hasActive(){
		// True if the inherited flag is set or any task is ok and not failed.
		boolean result = this.anyActive;
		if(this.tasks != null){
			for(int i = 0; (this.tasks != null)&&(i < tasks.length); i++){
				if((this.tasks[i] != null)&&(this.tasks[i].isOk() == true)&&(this.tasks[i].isFailed() == false)){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * exista thread-uri cu status?
	 */
	@Override
	public final boolean hasReady(){
		// True if the inherited flag is set or any task reports an unknown status.
		boolean result = this.anyReady;
		if(this.tasks != null){
			for(int i = 0; (this.tasks != null)&&(i < tasks.length); i++){
				if((this.tasks[i] != null)&&(this.tasks[i].isUnknown())){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * s-au terminat de rulat toate thread-urile?
	 */
	@Override
	public final boolean isAllReady(){
		// Any task with a known status makes the result false.
		boolean result = this.allReady;
		if(this.tasks != null){
			for(int i = 0; (this.tasks != null)&&(i < tasks.length); i++){
				if((this.tasks[i] != null)&&(!this.tasks[i].isUnknown())){
					result = false;
					break;
				}
			}
		}
		return result;
	}
}
