package com.valrenix.base;

public final class WaitState
{
	final StringResources owner;
	/**
	 * Fields are package-private, so classes in com.valrenix.base read and change them
	 * directly.
	 */
	boolean signaled;
	Thread waiter;
	int count;

	public WaitState(StringResources stringResources)
	{
		owner = stringResources;
		signaled = false;
		waiter = null;
		count = 0;
	}
}
