/*
 * Owns one TCP socket and the byte transfer HttpClient builds on. The constructor makes an
 * unconnected socket with a 5000 ms connect timeout and a 10000 ms read timeout. connect opens it,
 * with system properties overriding host and port. send, readLine2 and copyResponseTo use streams
 * created on first use and cached in output and input, so header reading and body copying consume
 * one input stream in order. bind and connect store failures in the static shared instance's
 * lastError before rethrowing.
 */
package com.valrenix.push.http.socket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import lombok.SneakyThrows;

public class SocketConnection 
	extends SocketSettingKeys
{		
	private Socket socket;
    int  		timeoutMillis     	= 0;
	
    static SocketConnection shared = new SocketConnection();

    int sentinel = -1;
    
	OutputStream 	output;
	InputStream 	input;
    
	IOException 		lastError;    
    
    /**
     * Both counters are -1 until the first transfer. Each send or copy resets its counter to 0 and
     * adds the bytes it moves.
     */
    long 		sentBytes = -1;
    long		receivedBytes = -1;
     
    /**
     * Nulling the streams stops a later call from closing them twice. Closing a socket's stream
     * also closes the socket.
     */
    public final void close() throws IOException 
    {
    	if (input != null) { 
    	    input.close(); 
    	    input = null; 
    	} 
    	if (output != null) { 
    	    output.close(); 
    	    output = null; 
    	} 
    	if (socket != null && socket.isConnected() && ! socket.isClosed() )  
        		socket.close();
    }
    
    protected final void bind(String proxy, int port) throws IOException
	{
		try
		{
			if (socket != null && !socket.isConnected() )
			{
				SocketAddress addr = new InetSocketAddress(proxy, port);
				socket.bind( addr );
			}
		}
		catch(IOException ioe)
		{
			shared.lastError = ioe;
			throw ioe;
		}
	}
    
    public final void connect(String host, int port) throws IOException
    {
        try
        {
			// свойства имеют больший приоритет
			host = System.getProperty(hostProperty, host );
			
			// System properties win over the arguments, so with ServerSocket.PORT set to 8080 the
			// port passed in is ignored. A non-numeric value throws NumberFormatException, which
			// the catch below does not handle.
			port = Integer.parseInt(System.getProperty(portProperty, String.valueOf(port) ) );
				
	    	SocketAddress addr = new InetSocketAddress(host, port );
	
	    	// make (connect) a socket connection if we don't already have one
	    	if (socket != null && !socket.isConnected() )
	    		socket.connect( addr, timeoutMillis );
        }
        catch(IOException ioe)
        {
			shared.lastError = ioe;
			throw ioe;
        }
        
    }

	/**
	 * SneakyThrows lets the IOException escape without a throws clause. The caller's stream is
	 * closed in every case.
	 */
	@SneakyThrows
	protected final void copyResponseTo(OutputStream outputStream)
	{
		byte[] 					resendBuffer = new byte[2048];
	    int  						bytesRead = 0;
		
        try
        {
			if ( !socket.isInputShutdown() )
			{
				receivedBytes = 0;
				
				// получим входящий поток
				input = getInputStream(); 
				
				// копируем поток на выход
				while( (bytesRead = input.read(resendBuffer)) != -1 )
				{
					outputStream.write(resendBuffer, 0, bytesRead);
		    		// Each chunk of up to 2048 bytes is flushed at once, so the receiver sees data
		    		// as it arrives.
		    		outputStream.flush();
		            receivedBytes += bytesRead;
		    	}
			}
        } 
        catch (IOException e) 
        {
        	throw e; 				
        }
        finally
        {
			try
			{
	    		outputStream.close();
	    	}
			catch(IOException iioe)
			{}
		}
	    
	}

	@SneakyThrows
	private void sendStream(InputStream inStream)
	{
		byte[] 					resendBuffer = new byte[2048];
	    int  						bytesRead = 0;
	    
        try
        {	   
			if (! socket.isOutputShutdown() )
			{
	        	sentBytes = 0;
	        	
	        	if( this.output == null )
					this.output = socket.getOutputStream();
	        	
	        	for(OutputStream stream = output; (bytesRead = inStream.read(resendBuffer)) != -1; )
	        	{
	        		stream.write(resendBuffer, 0, bytesRead);
	        		stream.flush();
		            sentBytes += bytesRead;
	        	}
			}
        } 
        catch (IOException e) 
        {
        	throw e; 				
        }
        finally
        {
			try
			{
				inStream.close();
			}
			catch(IOException iioe)
			{}
		}

	}
	
	/**
	 * A new DataInputStream per call works because its readLine takes bytes one at a time from the
	 * cached input and leaves the rest there for the next call. It returns null at end of stream.
	 */
	protected final String readLine2() throws IOException
	{
		String 					result = null;
		
        try
        {
        	DataInputStream stream = new DataInputStream( getInputStream() );
        	
        	result = stream.readLine();
        	
        } 
        catch (IOException e) 
        {
        	throw e; 				
        }
		
		return result;
	}
	
	protected final Socket getSocket() 
	{
		return this.socket;
	}

    public SocketConnection() 
    {
    	timeoutMillis = 5000;
    	
    	socket = new Socket();
    	try
    	{
    		socket.setSoTimeout(timeoutMillis * 2);
    	}
    	catch(Exception e)
    	{ e.printStackTrace(); }
    }
    
    public final void send(byte[] bytes) 
    {
    	sendStream(new ByteArrayInputStream(bytes) );
    }
    
	@SneakyThrows
	private InputStream getInputStream()
	{
		if( this.input == null )
			this.input = socket.getInputStream();

		return input; 
	}
}
