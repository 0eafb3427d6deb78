/*
 * Keeps a bounded history of finished transfers (1000 by default) and derives throughput from it.
 * record turns a Transfer's protocol string into its position in ConnectionManager.PROTOCOL_NAMES
 * and appends the record under a lock, dropping the oldest record once the history is full. The
 * rate methods add up the bytes and milliseconds of completed records that match the protocol
 * position, and report kilobytes per second.
 */
package com.valrenix.comm;

import java.util.Vector;

public final class TransferStats {
	
	private static TransferStats latest;
	
	private static Vector records;
	
	protected static int maxRecords;
	
	/**
	 * Holds the hashCode of the Transfer the record came from; hashCode returns it.
	 */
	protected int hash;
	
	/**
	 * Position of the protocol in ConnectionManager.PROTOCOL_NAMES, or -1 when the name is unknown
	 * or null.
	 */
	public final int nameIndex;
	
	public final int kind;
	
	public final boolean complete;
	
	public final boolean outgoing;
	
	public final long elapsedMillis;
	
	public final long bytes;
	
	static {
		
		// Starts as a placeholder record with kind -1 and zero time and bytes.
		latest = new TransferStats();
		
		records = new Vector();
		
		maxRecords = 1000;
	}
	
	private TransferStats(String name,
			int kind,
			boolean outgoing,
			boolean complete,
			long elapsedMillis,
			long bytes)
	{
		this.nameIndex = indexOfName(name);
		
		this.kind = kind;
		
		this.outgoing = outgoing;
		
		this.complete = complete;
		
		this.elapsedMillis = elapsedMillis;
		
		this.bytes = bytes;
	}
	
	private TransferStats() {
		this(null, -1, true, true, 0, 0);
	}
	
	public final int hashCode() {
		return this.hash;
	}
	
	public final String toString() {
		return this.nameIndex
				+ " " + this.kind
				+ ":" + this.outgoing
				+ ":" + this.complete
				+ ":" + this.elapsedMillis
				+ ":" + this.bytes;
	}
	
	/**
	 * The first match wins. A null name matches nothing, because equals is called on the array
	 * element, so it yields -1.
	 */
	private static int indexOfName(String name) {
		String[] names = ConnectionManager.PROTOCOL_NAMES;
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public static String getFtpScheme() {
		String[] names = ConnectionManager.PROTOCOL_NAMES;
		// Index 4 of PROTOCOL_NAMES holds "ftp".
		if (names != null && 4 < names.length) {
			return names[4];
		} else {
			return null;
		}
	}
	
	public static void record(Transfer transfer,
			int kind,
			boolean outgoing,
			boolean complete,
			long elapsedMillis,
			long bytes)
	{
		// A null transfer, or a negative time or size, is ignored and no record is made.
		if (transfer != null
				&& elapsedMillis >= 0 && bytes >= 0)
		{
			TransferStats stats = new TransferStats(transfer.getProtocol(), kind, outgoing, complete, elapsedMillis, bytes);
			
			stats.hash = transfer.hashCode();
			
			// keep only the most recent records
			synchronized (records) {
				// Removing element 0 before the add keeps the size at maxRecords, so the oldest
				// record is the one that goes.
				if (records.size() >= maxRecords) {
					records.removeElementAt(0);
				}
				records.addElement(stats);
				latest = stats;
			}
		}
	}
	
	// rate in kilobytes per second over all matching completed records
	public static long getAverageRate(String name, int kind) {
		int i;
		
		long totalBytes = 0;
		
		int index = indexOfName(name);
		// Example: matching completed records of 512000 bytes in 2000 ms and 512000 bytes in 3000
		// ms give 1024000 / 1024 = 1000 KB over 5 s, which is 200.
		for (i = 0; i < records.size(); i++) {
			TransferStats stats = (TransferStats) records.elementAt(i);
			totalBytes += (stats.kind == kind && stats.nameIndex == index && stats.complete ? stats.bytes : 0);
		}
		
		long totalElapsed = 0;
		
		int index2 = indexOfName(name);
		for (i = 0; i < records.size(); i++) {
			TransferStats stats = (TransferStats) records.elementAt(i);
			totalElapsed += (stats.kind == kind && stats.nameIndex == index2 && stats.complete ? stats.elapsedMillis : 0);
		}
		
		float seconds = totalElapsed * 1f / 1000f;
		// When no matching time adds up, the result is 0 instead of a division by zero.
		return (seconds > 0 ? (long) (totalBytes * 1f / 1024f / seconds) : 0);
	}
	
	// rate in kilobytes per second of the latest matching completed record of kind 2
	public static long getLastRate(String name) {
		int i;
		
		long totalBytes = 0;
		
		int index = indexOfName(name);
		// Walks backwards, so the newest matching record is used, and its bytes and time come from
		// that same record; e.g. 204800 bytes in 500 ms gives 200 / 0.5 = 400.
		for (i = records.size() - 1; i >= 0; i--) {
			TransferStats stats = (TransferStats) records.elementAt(i);
			if (stats.kind == 2
					&& stats.nameIndex == index && stats.complete)
			{
				totalBytes += stats.bytes;
				break;
			}
		}
		
		long totalElapsed = 0;
		
		int index2 = indexOfName(name);
		for (i = records.size() - 1; i >= 0; i--) {
			TransferStats stats = (TransferStats) records.elementAt(i);
			if (stats.kind == 2
					&& stats.nameIndex == index2 && stats.complete)
			{
				totalElapsed += stats.elapsedMillis;
				break;
			}
		}
		
		float seconds = totalElapsed * 1f / 1000f;
		return (seconds > 0 ? (long) (totalBytes * 1f / 1024f / seconds) : 0);
	}

}
