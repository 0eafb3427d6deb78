/*
 * Per-request data for one HttpClient. headers is the client's own requestHeaders table, not a
 * copy, and writeTo sends body, which is empty by default.
 */
package com.valrenix.push.http.socket;

import java.util.Hashtable;

public final class RequestData 
{
	// родитель
	final HttpClient client;
	
	Hashtable 	headers = null;
	String 		method = null;
	String		path = null;
	
	byte[] 		body =  null;
	String		charset = null;
	
	long		length = 0; 
	int			flags = 0;
	
	public RequestData(HttpClient c)
	{
		client = c;
		headers = c.requestHeaders;
		method = new String();
		path = new String();
		body = new byte[0];
		charset = new String();
		length = 0; 
		flags = 0;
	}

}
