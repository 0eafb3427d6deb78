/*
 * Creates five empty private hashtables for strings, images, listeners, models and handlers.
 */
package com.valrenix.base;

import java.util.Hashtable;

public final class LookupTables
{
	// lookup tables

	private Hashtable strings = new Hashtable();
	private Hashtable images = new Hashtable();
	private Hashtable listeners = new Hashtable();
	private Hashtable models = new Hashtable();
	private Hashtable handlers = new Hashtable();
}
