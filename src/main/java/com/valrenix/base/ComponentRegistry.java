/*
 * Stores FormStack values under String keys and any value under Class keys, refusing every other
 * pair; get returns null for any other key type, null included.
 */
package com.valrenix.base;

import java.util.Hashtable;

public final class ComponentRegistry extends Hashtable
{
	protected ComponentRegistry()
	{
		super();
	}

	@Override
	public final Object get(Object key)
	{
		if (key instanceof Class) {
			return super.get(key);
		}
		return getComponent(key);
	}

	@Override
	public final Object put(Object key, Object component)
	{
		// Example: put("main", someStack) stores the stack, while put("main", "text") stores
		// nothing and returns null, just as a first insert does.
		if ((component instanceof FormStack && key instanceof String) ||
			(key instanceof Class)) {
			return super.put(key, component);
		} else {
			return (null);
		}
	}

	//-----------------------------------------------------------------------

	public final FormStack getComponent(Object key)
	{
		if ((key instanceof String) || (key instanceof Class)) {
			return ((FormStack)super.get(key));
		} else {
			return (null);
		}
	}
}
