package com.valrenix.push.scheduler.thread;

/**
 * <p>Title: UncaughtHandler</p>
 *
 * <p>Description: urmărirea excepţiilor care nu au fost prinse, ele fiind afişate la ieşirea de erori</p>
 *
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
	static{
		// Loading this class replaces the process-wide default handler for every thread, including
		// any handler set earlier.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
	}

	public final void uncaughtException(Thread thread, Throwable ex){
		System.err.println(new StringBuilder().append("PushAPI:::::").append(System.currentTimeMillis()).append(" Exception: ").append(thread).toString());
		if(ex != null){
			ex.printStackTrace();
		}
	}

}
