package com.valrenix.form.service;

import com.valrenix.base.VersionInfo;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;

public final class PullResponseParser
{
	final PullService service;
	private byte[] data;
	protected boolean hasError;
	protected String errorMessage;

	protected String code;
	protected int total;
	protected String name;
	protected String path;
	protected int offset;
	protected String text;
	protected int size;
	
	public PullResponseParser(PullService parent)
	{
		this.service = parent;
		this.data = null;
		this.hasError = false;
		this.errorMessage = null;
		this.code = null;
		this.total = 0;
		this.name = null;
		this.path = null;
		this.offset = 0;
		this.text = null;
		this.size = 0;
	}
	
	/**
	 * Clears every parsed field so nothing from a previous response survives. data is not cleared
	 * here, but each parse overwrites it.
	 */
	private void reset() 
	{
		this.hasError = false;
		this.errorMessage = null;
		this.code = null;
		this.name = null;
		this.path = null;
		this.text = null;
		this.offset = 0;
		this.total = 0;
		this.size = 0;
	}

	/*
	 * Parses a '|' separated response: code from part 3, total from part 4,
	 * name from part 5 and path from part 6.
	 */
	public final boolean parseResponse(final byte[] data) 
	{
		// Runs before the null check, so a null input returns false with hasError still false and
		// errorMessage null.
		reset();
		
		boolean result = false;
		this.data = data;
		
		// Control de errores
		if (data == null) return result;

		// Se convierten los datos a String para tomar las partes
		String source = new Utf8String(data).toString();
		// Fields are read by position from the '|' split of the UTF-8 text.
		VersionInfo msg_original = new VersionInfo(TextUtils2.split(source, '|'));
	
		// A response that is not pending is an error. Its value becomes errorMessage and every
		// parsed field stays cleared.
		if (! msg_original.isPending())
		{
			// Ocurrio un Error...
			errorMessage = msg_original.getValueOrEmpty();
			hasError = true;
		}
		else
		{
			// Asignar los valores...
			code = msg_original.getPart(3);
			total = TextUtils2.parseIntSafe(msg_original.getPart(4));
			name = msg_original.getPart(5);
			path = msg_original.getPart(6);
			// offset always restarts at 0 for a new response.
			offset = 0;
			
			// Asignar el mensaje
			errorMessage = msg_original.getValueOrEmpty();
			
	    	// errorMessage is filled on success too, so check hasError or the return value, not
	    	// errorMessage, to tell the outcomes apart.
	    	hasError = false;
	    	
	    	result =  true;
		}

		return result;
	}
	
	/*
	 * Parses the short response: fixed code and total, text from part 3 and size from part 6.
	 */
	public final boolean parseShortResponse(final byte[] data)
	{
		reset();
		
		boolean result = false;
		this.data = data;
		
		//Control de errores
		if (data == null) return result;

		// Se convierten los datos a String para tomar las partes
		String source = new Utf8String(data).toString();
		VersionInfo msg_original = new VersionInfo(TextUtils2.split(source, '|'));
		
		if (msg_original.isPending()) {
			// The short form carries no code or total, so both are fixed here; name, path and
			// offset stay cleared.
			code = "1000";
			total = 1;
			text = msg_original.getPart(3);
			size = TextUtils2.parseIntSafe(msg_original.getPart(6));
			
			// Asignar el mensaje
			errorMessage = msg_original.getValueOrEmpty();
	
	    	hasError = false;
	    	
	    	result =  true;
		}
		else {
			//Ocurrio un Error...
			errorMessage = msg_original.getValueOrEmpty();
			hasError = true;
		}

		return result;
	}	

}
