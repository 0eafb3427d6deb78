/*
 * Ordered object list used both for XML node lists and as a string splitter and joiner: split
 * fills the list and join reads it back.
 */
package com.valrenix.xml.parser;

import java.util.Hashtable;
import java.util.Vector;

public final class NodeVector {

  private Vector nodes = new Vector();

  public final Object get(int i) { return nodes.elementAt(i); }

  final void insert(Object node, int i) { nodes.insertElementAt(node, i); }

  final void setNodeField(Object obj, int i, String field) {
    XmlNode n = (XmlNode)nodes.elementAt(i);
    // The field is matched by reference, so only string literals select one; any other value
    // changes nothing.
    if(field == "name")
      n.name = (String)obj;
    else if(field == "attributes")
      n.attributes = (Hashtable)obj;
    else if(field == "contents")
      n.contents = (NodeVector)obj;
    else if(field == "value")
      n.value = (String)obj;
  }

  public final int size() { return nodes.size(); }

  /**
   * Replaces the contents; "a//b" split on "/" gives "a", "" and "b", and text without the
   * delimiter gives one element.
   */
  final void split(String s, String delimiter) {
    nodes.removeAllElements();
    int i = 0, length = 0;
    while(true) {
      length = s.indexOf(delimiter, i);
      if(length == -1) {
        nodes.addElement(s.substring(i));
        break;
      }
      nodes.addElement(s.substring(i, length));
      i = length + delimiter.length();
    }
  }

  final String join(String delimiter) {
    int i = 0;
    StringBuffer sb = new StringBuffer();
    while(i < nodes.size()) {
      sb.append(nodes.elementAt(i));
      i++;
      if(i < nodes.size())
        sb.append(delimiter);
    }
    return sb.toString();
  }

}
