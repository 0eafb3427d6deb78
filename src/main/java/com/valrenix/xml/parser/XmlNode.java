/*
 * Node of the parsed XML tree, tagged element, chardata, pi or comment. Elements register in the
 * parser's static node list, and findByPath walks child lists by name.
 */
package com.valrenix.xml.parser;

import java.util.Hashtable;

public final class XmlNode {

  public String tagName, name, value;
  public int index;

  public NodeVector parent, contents;
  public Hashtable attributes;

  static XmlNode createElement() {
    XmlNode node = new XmlNode();
    node.tagName = "element";
    node.name = new String();
    node.attributes = new Hashtable();
    node.contents = new NodeVector();
    // The index is the creation order within one parse, and the node is stored at that position.
    node.index = XmlParser.counter++;
    XmlParser.nodeStack.insert(node, node.index);
    return node;
  }

  static XmlNode createCharData() {
    XmlNode node = new XmlNode();
    node.tagName = "chardata";
    node.value = new String();
    return node;
  }

  public final XmlNode findByPath(String path, int[] counts) {
    XmlNode result = this;
    NodeVector nameVector = new NodeVector();
    nameVector.split(path, "/");
    for(int i=0; i < nameVector.size(); i++) {
      String name = (String)nameVector.get(i);
      // counts[i] is the 1-based occurrence wanted; "a/b" with {1,2} picks the first a child, then
      // the second b under it, with namespace prefixes stripped.
      int max = counts[i];
      NodeVector contents = result.contents;
      int match = 0, j=0;
      do {
        result = (XmlNode)contents.get(j);
        j++;
        String nodeName = result.name != null ? result.name : "";
        int colon = nodeName.indexOf(':');
        if(colon != -1)
          nodeName = nodeName.substring(colon + 1);
        if(name.equals(nodeName))
          match++;
      } while(j < contents.size() && match < max);
      if(match != max)
        result = null;
      if(result == null)
        return null;
    }
    return result;
  }

}
