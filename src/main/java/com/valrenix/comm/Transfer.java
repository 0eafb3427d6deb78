package com.valrenix.comm;

/**
 * A transfer whose byte counts and times TransferStats records.
 */
public interface Transfer {

	public String getProtocol();

}
