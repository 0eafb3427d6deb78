/*
 * Sends one plain HTTP request over the inherited socket and streams the answer to a caller. fetch
 * connects, writes the request line and the requestHeaders table, and reads the header block line
 * by line into rawResponse. It then stores the first line as response.statusLine and parses the
 * rest into responseHeaders, a table that ResponseData shares. writeTo then sends request.body,
 * copies the remaining bytes to the caller's stream and closes the connection. Once rawResponse is
 * set, fetch returns it without touching the socket again, so one instance serves one exchange.
 */
package com.valrenix.push.http.socket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public final class HttpClient
	extends SocketConnection
{
	private String 		rawResponse;
	
	/**
	 * The no-argument constructor uses these defaults as they stand and leaves requestHeaders
	 * empty, so no Host header is sent.
	 */
	private String 		host = "127.0.0.1";
	private String 		method = "GET";
	private String 		path = "/";

	private boolean 	http11 = true;
	private boolean 	keepAlive = true;
	
	private int 		port = 80;
	
	private String 		proxyHost = null;
	private int 		proxyPort = -1;
	
	final Hashtable 	responseHeaders = new Hashtable();
	final Hashtable		requestHeaders = new Hashtable();
	
	ResponseData response= new ResponseData(this);
	RequestData request = new RequestData(this);
	
	public HttpClient() {} 
	
	/**
	 * The Host value always carries the port, so host a.b with port 80 gives "a.b:80". A port of
	 * zero or less keeps the default 80 for the connection.
	 */
	private HttpClient(String fullHost, String hMethod, String hPath, int hPort) 
    {
		// инициализируем
		requestHeaders.put("Host", fullHost + ":" + hPort );
		requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");
		requestHeaders.put("User-Agent", "Mozilla/5.0" );
		requestHeaders.put("Connection", "close");
		
		if( hPort > 0 )
			port = hPort;
		
		host = fullHost;
		method = hMethod;
		path = hPath;
	}
    
    public HttpClient(URL url)
    {
		// URL.getPort returns -1 when the URL names no port, so 80 is used instead. getFile keeps
		// the query string, so the query goes into the request line.
		this( url.getHost(), "GET", url.getFile(), ( url.getPort() <= 0 ? 80 : url.getPort() ) );
	}

    public String toString()
    {
    	return new StringBuilder(method).append(' ')
    		.append("http://").append(host).append(':').append(port)
    		.append(path)
    		.append('\n')
    		.append(super.getSocket() ).append(' ')
	    	.toString();	
	}
 
    public ResponseData getResponse()
    {
    	return response;
    } 
    
    /**
     * Each entry becomes "Name: value" plus CRLF. Hashtable enumeration order is unspecified, so
     * header order on the wire is not fixed. fetch adds the blank line that ends the block.
     */
    private String formatRequestHeaders()
	{
    	StringBuffer result = new StringBuffer();
    	
    	Enumeration keys = requestHeaders.keys();
    	String 			 key; 
    	String			 value;
    	
		while( keys != null && keys.hasMoreElements() )
		{
			key = (String)keys.nextElement(); 
			value = (String)requestHeaders.get(key); 
			
			//append line Name-of-heder: value
			result.append( key );
			result.append( ": " );
			result.append( value );
			result.append("\r\n");
		}
		
		return result.toString();
	
	}
    
    private void addResponseHeaders(Hashtable hash)
    {
		if( hash.size() > 0 )
			responseHeaders.putAll( hash );
	}
    
    /**
     * Reads up to the first empty line or the end of the stream, which leaves the input at the
     * start of the body for copyResponseTo. Each line gets its CRLF back, and the CRLF pair added
     * at the end gives fetch a fixed end marker to search for.
     */
    private String readHeaders() throws IOException
	{
    	StringBuffer result = new StringBuffer();
    	
    	String 		buf = new String();
		
		while( (buf = super.readLine2() ) != null && !buf.equals("") )
		{
			result.append(buf);
			result.append("\r\n");
		}
		
		result.append("\r\n\r\n");
		
		return result.toString();
	}
    
    /**
     * Any exception, including a failed connect, is swallowed, so the caller gets null when no
     * header text was read.
     */
    public String fetch() 
    {
    	try
    	{
    	
        	if( rawResponse == null )
	        {
	        	if( proxyHost != null && proxyPort > 0 )
					super.bind(proxyHost, proxyPort);
	        	
	        	super.connect(host, port);
		        
		        String buf = new StringBuilder(method).append(' ')
		        	.append(path).append(' ')
		        	.append( http11 ? "HTTP/1.1\r\n" : "HTTP/1.0\r\n" )
		        	.toString();
		
		        // write the getHeader(общие для всех запросов)
		        buf = new StringBuilder(buf).append( formatRequestHeaders() ).toString();
		
		        super.send( (buf + "\r\n").getBytes() );
		        
		        rawResponse = readHeaders();
		        
		        if( rawResponse != null && rawResponse.length() > 0 )
		        {
		        	int index = rawResponse.indexOf("\r\n");
		        	
		        	String result = rawResponse;
		        	
		        	if( index > 0 )
						result = result.substring(0, index );
		        	
		        	response.statusLine = result;
		        }
		        
		        // создадим буфер в памяти
		        if( rawResponse != null && rawResponse.length() > 0 )
		        {
		        	// Trace: the lines "HTTP/1.1 200 OK" and "Content-Length: 5" put the first
		        	// CRLF at 15, so i1 is 17. The end marker is at 34, so the slice is
		        	// "Content-Length: 5".
		        	int i1 = rawResponse.indexOf("\r\n") + 2;
		        	int i2 = rawResponse.indexOf("\r\n\r\n");
		        	
		        	String result = rawResponse;
		        	
		        	if( i1 > 0 && i2 > i1 )
						result = result.substring(i1, i2 );
		        	
		        	ByteArrayInputStream bufferRes = new ByteArrayInputStream( result.getBytes() );
		        	
		        	// Properties.load splits each line at the first '=', ':' or blank and skips
		        	// the blank that follows. The line above therefore becomes key Content-Length
		        	// with value 5, and keys stay case-sensitive.
		        	Properties props = new Properties();
		        	
		        	// Parse failures are ignored. Whatever was loaded is still merged into
		        	// responseHeaders, which adds new keys and overwrites repeated ones.
		        	try
					{
						// подгрузим свойтсва из потока
		        		props.load( bufferRes );
						
					}
					catch(Exception e)
					{}
					finally
					{
						// добавляем или перезаписываем свойства
						
						// консолидируем свойтство с общим
						addResponseHeaders(props);
					}
		        }
	        }
	        
	        	
        }
    	catch(Exception e)
		{}
		
    	return rawResponse;
    }

    /**
     * Calls fetch() if needed, then sends request.body (empty by default), copies the remaining
     * response to out and closes the connection, also after an error. Errors are dropped.
     */
    public void writeTo(OutputStream out)
    {
        if ( rawResponse == null ) 
        {
            fetch();
        }
        
        try
        {
        	// A null rawResponse means fetch read nothing, so the body is not sent, but the
        	// connection is still closed below.
        	if( rawResponse != null )
		    {
		    	// полезная нагрузка
		    	super.send(request.body);
			    copyResponseTo(out);
			}
	    }
	    catch (Exception ce) 
		{ }
        
        try
        {
        	close();
        }
        catch (Exception ce)
        { }

    }

}
