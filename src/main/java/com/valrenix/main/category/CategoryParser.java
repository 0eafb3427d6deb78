/*
 * Turns categories XML text into a tree of CategoryNode objects. parse runs the text through
 * XmlParser, then walks the result with findByPath, passing one index per path segment, starting
 * each at 1 and counting up until a lookup returns null. The id, name, icon_url, default and level
 * attributes of each element become one node, and nested elements are attached with addChild. Each
 * top-level categories element becomes a root in the categories vector, but only the first is
 * returned.
 */
package com.valrenix.main.category;

import com.valrenix.base.FormStack;
import com.valrenix.xml.parser.XmlNode;
import com.valrenix.xml.parser.XmlParser;
import java.util.Vector;

/**
 * The CategoryParser understands the structure of a categories file and
 * will parse the file data into a CategoryNode tree structure.
 *
 */
public final class CategoryParser implements CategoryLoader
{


    private FormStack context;
    /**
     * Roots built by the last parse call; cleared at the start of each call, so nodes from earlier
     * calls are not kept here.
     */
    private Vector categories = new Vector();
    /**
     * Parsed XML of the last parse call, kept after it returns.
     */
    private XmlNode document = null;

    /**
     * Create a CategoryParser.
     */
    public CategoryParser(FormStack context)
    {
        // save
        this.context = context;
    }

    /**
     * Create a CategoryParser.
     */
    public CategoryParser()
    {
    }

    public final CategoryNode parse(String data)
    {

        CategoryNode category, catClass, subcat;
        XmlNode cat, cl, sc;
        // n indexes categories elements, m the categoryClass elements under one, n2 first the
        // category children of a class and then its nested categoryClass children, n3 the
        // categories in a nested class, and n4 the categories directly under the top element. Each
        // is put back to 1 when its loop ends, so the next parent starts from its first child.
        int n=1, n2=1, m=1, n3=1, n4=1;
        categories.removeAllElements();
        document = (new XmlParser()).parse(data);

        while(true)
        {
            if((cat=document.findByPath("categories",
                    new int[]{ n }))!=null)
            {
                // The root's own name is not indented, because only addChild applies the level
                // indent.
                category = 
                        new CategoryNode((String)cat.attributes.get("id"),
                                         (String)cat.attributes.get("name"),
                                         (String)cat.attributes.get("icon_url"),
                                         (String)cat.attributes.get("default"),
                                         (String)cat.attributes.get("level"));
                categories.addElement(category);
                while(true)
                {
                    if((cl = document.findByPath("categories/categoryClass",
                        new int[]{ n, m }))!=null)
                    {
                        catClass =
                                new CategoryNode((String)cl.attributes.get("id"),
                                (String)cl.attributes.get("name"),
                                (String)cl.attributes.get("icon_url"),
                                (String)cl.attributes.get("default"),
                                (String)cl.attributes.get("level"));
                        // addChild parses this element's level attribute, so a categoryClass whose
                        // level is missing or not numeric stops the parse with
                        // NumberFormatException.
                        category.addChild(catClass);
                        while(true)
                        {
                            if((cat = document.findByPath(
                                    "categories/categoryClass/category",
                                    new int[]{ n, m, n2 }))!=null)
                            {
                                catClass.addChild(
                                    new CategoryNode(
                                    (String)cat.attributes.get("id"),
                                    (String)cat.attributes.get("name"),
                                    (String)cat.attributes.get("icon_url"),
                                    (String)cat.attributes.get("default"),
                                    (String)cat.attributes.get("level")));
                                n2++;
                            }
                            else
                            {
                                // Reset so the loop below, which reuses n2, counts nested classes
                                // from 1; because of this order a class gets all its direct
                                // categories before its nested classes.
                                n2 = 1;
                                break;
                            }
                        }
                        while(true)
                        {
                            if((sc = document.findByPath(
                                 "categories/categoryClass/categoryClass",
                                 new int[]{ n, m, n2 }))!=null)
                            {
                                 subcat =
                                     new CategoryNode(
                                     (String)sc.attributes.get("id"),
                                     (String)sc.attributes.get("name"),
                                     (String)sc.attributes.get("icon_url"),
                                     (String)sc.attributes.get("default"),
                                     (String)sc.attributes.get("level"));
                                 catClass.addChild(subcat);
                                 // Only one nested level of categoryClass is read; nothing deeper
                                 // than categories/categoryClass/categoryClass/category is looked
                                 // up.
                                 while(true)
                                 {
                                     if((cat = document.findByPath(
                                         "categories/categoryClass/categoryClass"+
                                         "/category",
                                         new int[]{ n, m, n2, n3 }))!=null)
                                     {
                                         subcat.addChild(
                                             new CategoryNode(
                                             (String)cat.attributes.get("id"),
                                             (String)cat.attributes.get("name"),
                                             (String)cat.attributes.get("icon_url"),
                                             (String)cat.attributes.get("default"),
                                             (String)cat.attributes.get("level")));
                                         n3++;
                                     }
                                     else
                                     {
                                         n3 = 1;
                                         break;
                                     }
                                 }
                                 n2++;
                            }
                            else
                            {
                                 n2 = 1;
                                 break;
                            }
                        }
                        m++;
                    }
                    else
                    {
                        m = 1;
                        break;
                    }
                }
                // Categories placed directly under the top category.
                while(true)
                {
                    // Runs after all classes of this top element, so its direct categories follow
                    // its classes in the child list; with two classes and three direct categories,
                    // getChildren returns the two classes, then the three categories.
                    if((cat = document.findByPath("categories/category",
                        new int[]{ n, n4 }))!=null)
                    {
                        n4++;
                        category.addChild(
                            new CategoryNode(
                            (String)cat.attributes.get("id"),
                            (String)cat.attributes.get("name"),
                            (String)cat.attributes.get("icon_url"),
                            (String)cat.attributes.get("default"),
                            (String)cat.attributes.get("level")));
                    }
                    else
                    {
                        n4 = 1;
                        break;
                    }
                }
                n++;
            }
            else
                break;
        }
        // Returns null when the text has no categories element; any later roots stay only in the
        // categories vector.
        return
              categories!=null && categories.size()>0?
              ((CategoryNode)categories.elementAt(0)): null;
    }
}
