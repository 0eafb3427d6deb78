/*
 * Joins the input and output contracts, so one connection supplies both read and write streams.
 */
package com.valrenix.comm.transport;

public abstract interface DuplexConnection extends InputConnection, OutputConnection {

}
