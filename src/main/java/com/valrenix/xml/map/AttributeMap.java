/*
 * Hashtable subtype adding no members; it behaves exactly as Hashtable.
 */
package com.valrenix.xml.map;

import java.util.Hashtable;

public final class AttributeMap extends Hashtable {
}
