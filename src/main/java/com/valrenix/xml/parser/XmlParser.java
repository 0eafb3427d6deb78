/*
 * Parses XML text into an XmlNode tree by string scanning. parse normalises line endings, drops an
 * XML declaration and a DOCTYPE, then calls parseElements. parseElements consumes the text and
 * recurses with a fresh ParseState for each non-empty element until that element's closing tag.
 * Elements also get sequential indexes through the static counter and nodeStack, which parse
 * resets at the start and hands to the root as its parent, so each parse replaces what the
 * previous one left there.
 */
package com.valrenix.xml.parser;

import java.util.Hashtable;

public final class XmlParser {

  static int counter = 0;
  static NodeVector nodeStack = new NodeVector();

  /**
   * When s is shorter than endIndex, returns the rest of s from startIndex.
   */
  private static String substringSafe(String s, int startIndex, int endIndex) {
    if(s.length() >= endIndex)
       return s.substring(startIndex, endIndex);
    else
      return s.substring(startIndex);
  }

  public final XmlNode parse(String data) {
    // Indexes restart at 0 for each parse; the root created below takes index 0.
    this.counter = 0;
    this.nodeStack = new NodeVector();
    ParseState state = new ParseState(this);
    NodeVector xmlLines = new NodeVector();
    // CRLF and then lone CR become LF, so "a\r\nb\rc" becomes "a\nb\nc".
    xmlLines.split(data, "\r\n");
    xmlLines.split(xmlLines.join("\n"), "\r");
    data = xmlLines.join("\n");
    // drop a leading <?xml ...?> declaration
    int start = data.indexOf("<");
    // Only the three characters from the first '<' are checked, and everything through the first
    // "?>" is dropped.
    if(data.substring(start, start + 3).equals("<?x") ||
       data.substring(start, start + 3).equals("<?X")) {
      int end = data.indexOf("?>");
      data = data.substring(end + 2, data.length());
    }
    start = data.indexOf("<!DOCTYPE");
    if(start != -1) {
      // The DOCTYPE normally ends at the next '>'; when a '[' comes first, the internal subset may
      // hold '>', so the cut moves to "]>".
      int end = data.indexOf(">", start) + 1;
      int istart = data.indexOf("[", start);
      if(istart < end && istart != -1){
        // This DTD has an integral DTD Subset
        // Therefore chop at ']>'
        end = data.indexOf("]>", start) + 2;
      }
      data = data.substring(end, data.length());
    }

    state.remaining = data;
    XmlNode root = XmlNode.createElement();
    root.name = "ROOT";
    state = parseElements(state);
    root.contents = state.root;
    // The root keeps every element created in this parse, and the static is replaced so later
    // parses leave it untouched.
    root.parent = nodeStack;
    nodeStack = new NodeVector();
    return root;
  }

  private ParseState parseElements(ParseState state) {
    while(state.remaining.length() != 0) {
      int nextBreak = state.remaining.indexOf("<");
      if(nextBreak == 0) {
        // Text between "<?" and "?>" becomes the value of a pi node.
        if(substringSafe(state.remaining, 1, 2).equals("?")) {
          // processing instruction
          int end = state.remaining.indexOf("?>");
          String token = substringSafe(state.remaining, 2, end);
          int i = state.root.size();
          XmlNode pi = new XmlNode();
          pi.tagName = "pi";
          pi.value = new String();
          state.root.insert(pi, i);
          state.root.setNodeField(token, i, "value");
          state.remaining = substringSafe(state.remaining, end + 2, state.remaining.length());
        } else if(substringSafe(state.remaining, 1, 4).equals("!--")) {
          int end = state.remaining.indexOf("-->");
          String token = substringSafe(state.remaining, 4, end);
          int i = state.root.size();
          XmlNode comment = new XmlNode();
          comment.tagName = "comment";
          comment.value = new String();
          state.root.insert(comment, i);
          state.root.setNodeField(token, i, "value");
          state.remaining = substringSafe(state.remaining, end + 3, state.remaining.length());
        } else if(substringSafe(state.remaining, 1, 9).equals("![CDATA[")) {
          int end = state.remaining.indexOf("]]>");
          String token = substringSafe(state.remaining, 9, end);
          int i = state.root.size();
          state.root.insert(XmlNode.createCharData(), i);
          state.root.setNodeField(token, i, "value");
          state.remaining = substringSafe(state.remaining, end + 3, state.remaining.length());
        } else if(substringSafe(state.remaining, 1, state.currentTag.length() + 3).equals("/" + state.currentTag + ">") ||
                  normalizeWhitespace(substringSafe(state.remaining, 1, state.currentTag.length() + 3)).equals("/" + state.currentTag )) {
          // closing tag of the current element
          state.remaining = substringSafe(state.remaining, state.currentTag.length() + 3, state.remaining.length());
          state.currentTag = "";
          // The parent level resumes after the closing tag; with currentTag "item", "</item>rest"
          // leaves "rest".
          break;
        } else {
          int end = state.remaining.indexOf(">");
          boolean simple = false;
          // A '/' just before '>' marks a self-closing tag; moving end back keeps it out of the
          // token.
          simple = substringSafe(state.remaining, end - 1, end).equals("/");
          if(simple) end--; // tag is simple: <tag />
          String token = substringSafe(state.remaining, 1, end);

          NodeVector parts = new NodeVector();

          parts.split(token, "\n");
          // Newlines and tabs become spaces, so the tag name ends at the first whitespace of any
          // kind and the rest is attribute text.
          parts.split(parts.join(" "), "\t");

          token = parts.join(" ");
          int split = token.indexOf(" ");
          String tag = new String(), attrs = new String();
          if(split != -1) {
            tag = token.substring(0, split);
            attrs = token.substring(split + 1, token.length());
          } else
            tag = token;

          int i = state.root.size();
          state.root.insert(XmlNode.createElement(), i);
          state.root.setNodeField(normalizeWhitespace(tag), i, "name");
          if(attrs.length() > 0)
            state.root.setNodeField(parseAttributes(attrs), i, "attributes");

          if(!simple) {
            ParseState tempState = new ParseState(this);
            // The child level starts after '>' and stops at its own closing tag; its leftover
            // input becomes this level's.
            tempState.remaining = substringSafe(state.remaining, end + 1, state.remaining.length());
            tempState.currentTag = tag;
            tempState = parseElements(tempState);
            state.root.setNodeField(tempState.root, i, "contents");
            state.remaining = tempState.remaining;
          } else {
            // end sits on the '/', so end+2 skips "/>".
            state.remaining = substringSafe(state.remaining, end + 2, state.remaining.length());
          }
        }
      } else {
        if(nextBreak != -1) {
          // Text up to the next '<', including whitespace between tags, becomes a chardata node
          // with entities decoded.
          String value = unescapeEntities(substringSafe(state.remaining, 0, nextBreak));
          int i = state.root.size();
          state.root.insert(XmlNode.createCharData(), i);
          state.root.setNodeField(value, i, "value");
          state.remaining = substringSafe(state.remaining, nextBreak, state.remaining.length());
        } else {
          String value = unescapeEntities(state.remaining);
          int i = state.root.size();
          state.root.insert(XmlNode.createCharData(), i);
          state.root.setNodeField(value, i, "value");
          state.remaining = "";
        }
      }
    }
    return state;
  }

  /**
   * Each pass takes the name before the next '=' and the value inside whichever quote character
   * occurs first, then continues after the closing quote; a="1" b='x' yields a→1 and b→x.
   */
  private static Hashtable parseAttributes(String attrs) {
    Hashtable result;
    result = new Hashtable();
    while(true) {
      int e = attrs.indexOf("=");
      if(attrs.length() == 0 || e == -1)
        break;
      int a = attrs.indexOf("'");
      int q = attrs.indexOf("\"");
      String quote = new String();
      int next;
      if((a < q && a != -1) || q == -1) {
        quote = "'";
        next = a;
      } else
        next = 0;
      if((q < a || a == -1) && q != -1) {
        quote = "\"";
        next = q;
      }
      int end = attrs.indexOf(quote, next + 1);
      String value = attrs.substring(next + 1, end);
      String name = attrs.substring(0, e);
      result.put(normalizeWhitespace(name), unescapeEntities(value));
      attrs = attrs.substring(end + 1, attrs.length());
    }
    return result;
  }

  /**
   * Removes every newline, space and tab instead of collapsing them, so " a b\t" becomes "ab".
   */
  private static String normalizeWhitespace(String s) {
    NodeVector parts = new NodeVector();
    parts.split(s, "\n");
    parts.split(parts.join(""), " ");
    parts.split(parts.join(""), "\t");
    return parts.join("");
  }

  /**
   * Only the five named entities are decoded. &amp; goes last, so "&amp;lt;" yields "&lt;" rather
   * than "<".
   */
  private static String unescapeEntities(String s) {
    NodeVector parts = new NodeVector();
    parts.split(s, "&lt;");
    parts.split(parts.join("<"), "&gt;");
    parts.split(parts.join(">"), "&quot;");
    parts.split(parts.join("\""), "&apos;");
    parts.split(parts.join("'"), "&amp;");
    return parts.join("&");
  }

}
