package com.valrenix.push.scheduler.thread;

/**
 * <p>Title: TaskResult</p>
 *
 * <p>Description: task result holding an error code, an error id and a message</p>
 *
 */
public final class TaskResult implements TaskStatus  {
	private String[] arguments = null;
	private String errorId = null;
	private String errorCode = null;
	/**
	 * Stays the network error message when no arguments are given.
	 */
	private String message = networkErrorMessage;

	public TaskResult(){
	}

	public TaskResult(String[] arguments){
		// Layout is [0] error id, [1] error code, [2] message. {"", "0003"} gives id "BAS_ERR3"
		// and an empty message, since only a null message falls back to the table.
		this.arguments = arguments;
		if((this.arguments != null)&&(this.arguments.length > 0)){
			this.message = new String();
			if(this.arguments.length > 1){
				this.errorCode = this.arguments[1];
			}
			if(this.arguments.length > 0){
				this.errorId = this.arguments[0];
			}
			if(this.arguments.length > 2){
				this.message = this.arguments[2];
			}
		}
		// A code that is missing or not listed leaves the id null.
		if((this.errorId == null)||(this.errorId.length() == 0)){
			this.errorId = MonitoredThread.getErrorName(MonitoredThread.codeToIndex(this.errorCode));
		}
		if(this.message == null){
			this.message = MonitoredThread.getErrorMessage(MonitoredThread.codeToIndex(this.errorCode));
		}
	}

	@Override
	public final boolean isOk(){
		// Only "0000" is ok. Other listed codes are failed; a code that is null or not listed is
		// unknown.
		return (MonitoredThread.codeToIndex(this.errorCode) == 0);
	}

	@Override
	public final boolean isFailed(){
		return (MonitoredThread.codeToIndex(this.errorCode) > 0);
	}

	@Override
	public final boolean isUnknown(){
		return (MonitoredThread.codeToIndex(this.errorCode) < 0);
	}

	/**
	 * gets the message associated with this task result
	 */
	public final String getMessage(){
		return this.message;
	}

	/**
	 * Gets the argument at the specified position in this object.
	 * @param index the integer position of the element to get, starting with 0 as the first element.
	 * @return the argument, or an empty string if the arguments are null or the index is out of range.
	 */
	public final String getArgument(int index){
		return ((this.arguments != null)&&(index >= 0)&&(index < this.arguments.length)) ? this.arguments[index] : new String();
	}

	public final String toString(){
		return new StringBuilder().append(this.errorCode).append("|").append(this.errorId).append("|").append(this.message).toString();
	}

	public final void run(){
	}
}
