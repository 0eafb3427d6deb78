/*
 * Builds and walks a tree of categories. A parent takes children through addChild, which indents
 * each child's name by its level and links the child to the parent's child vector, so all children
 * of one parent share a single vector as their sibling list. collectDescendants walks the tree
 * depth first, and both getDescendants and CategoryNavigator.getNodesAtDepth pass it their own
 * result vector to fill.
 */
package com.valrenix.main.category;

import java.util.Vector;

/**
 * A CategoryNode is the representation of a single category in a
 * category structure. This class is a tree node representation.
 */
public final class CategoryNode
{
    String id, name, iconUrl, defaultValue, level;
    CategoryNode parent = null;
    Object data;
    /**
     * A node never added as a child keeps its own empty siblings vector; addChild replaces it with
     * the parent's children vector.
     */
    private Vector children = new Vector(), siblings = new Vector();

    protected CategoryNode()
    {
    }

    protected CategoryNode( String id,    String name, String iconUrl,
                        String defaultValue, String level)
    {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.defaultValue = defaultValue;
        this.level = level;
        this.data = null;
    }

    protected final void addChild(CategoryNode node)
    {
        // Indent the name by two spaces per level.
        StringBuffer buf = new StringBuffer(node.name);
        // The level attribute must hold a decimal integer, or parseInt throws
        // NumberFormatException; with level "2" and name "Shoes" the stored name becomes four
        // spaces followed by "Shoes".
        int lvl = Integer.parseInt(node.level);
        for(int i=0; i<lvl; i++)
            buf.insert(0, "  ");
        node.name = buf.toString();
        this.children.addElement(node);
        if (node != null)
        {
            node.parent = this;
            // Shared, not copied: getSiblings on any child lists all of the parent's children, the
            // node itself and any added later included.
            node.siblings = this.children;
        }
    }

    public final CategoryNode[] getSiblings()
    {
        return toArray(this.siblings);
    }

    public final CategoryNode[] getChildren()
    {
        return toArray(this.children);
    }

    public static CategoryNode[] toArray(Vector nodes)
    {
    	CategoryNode[] categories = new CategoryNode[nodes.size()];
        nodes.copyInto(categories);
        return categories;
    }

    public final void getDescendants(Vector resultVector)
    {
        this.collectDescendants(this, resultVector, -1, 0);
    }

    /**
     * depth is the wanted depth and depthTarget the depth of current's children, so depth 0 adds
     * only current's own children, while any negative depth adds every descendant in depth-first
     * preorder.
     */
    static void collectDescendants(CategoryNode current, Vector resultVector, int depth, int depthTarget)
    {
        CategoryNode[] children = toArray(current.children);
        if(children==null)
            return;
        for(int i=0; i<children.length; i++)
        {
            if(depth<0 || depthTarget==depth)
            {
                resultVector.addElement(children[i]);
            }
            collectDescendants(children[i], resultVector, depth, depthTarget+1);
        }
    }

    // *************************************************************************
    // Accessor methods
    // *************************************************************************
    public final String getId()
    {
        return this.id;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getIconUrl()
    {
        return this.iconUrl;
    }

    public final String getDefaultValue()
    {
        return this.defaultValue;
    }

    public final Object getData()
    {
        return this.data;
    }

    @Override
    public final String toString()
    {
        return
            this.id+"-"+this.name+"-"+this.iconUrl+"-"+
            this.defaultValue+"-"+this.level+"-"+this.data;
    }

    public final CategoryNavigator getNavigator()
    {
        return (new CategoryNavigator(this, this));
    }
}
