/*
 * One nesting level's parse: unread input, the tag whose closing tag ends it, and the collected
 * nodes.
 */
package com.valrenix.xml.parser;

final class ParseState {

  final XmlParser owner;

  public String remaining, currentTag;
  public NodeVector root;

  public ParseState(XmlParser owner) {
    this.owner = owner;
    remaining = new String();
    root = new NodeVector();
    currentTag = new String();
  }

}
