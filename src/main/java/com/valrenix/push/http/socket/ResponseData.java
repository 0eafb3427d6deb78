/*
 * Response data for one HttpClient. fetch fills statusLine, and headers is the same table as
 * client.responseHeaders, so the getters see whatever fetch parsed.
 */
package com.valrenix.push.http.socket;

import java.util.Hashtable;

public final class ResponseData 
{
	// родитель
	final HttpClient client;
	
	Hashtable 	headers = null;
	String 		statusLine = null;
	String		reason = null;
	
	byte[] 		body =  null;
	String		encoding = null;
	
	long		contentLength = 0; 
	int			code = 0;
	
	public ResponseData(HttpClient c)
	{
		client = c;
		headers = c.responseHeaders;
		statusLine = new String();
		reason = new String();
		body = new byte[0];
		encoding = new String();
		contentLength = 0; 
		code = 0;
	}
	
	/**
	 * The header is parsed once and the value cached when positive. "Content-Length: 42" yields 42
	 * on every later call. The lookup is case-sensitive, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public final long getContentLength()
	{
		String result = null;
		
		if( contentLength <= 0 && headers.size() > 0 )
		{
			result = (String)headers.get("Content-Length");
			
			if( result != null && result.length() > 0 )
				contentLength = Long.parseLong( result.trim() );
		}
		
		return contentLength;
	}
	
	public final String getContentType()
	{
		return (String)headers.get("Content-Type");
	}
	
}
