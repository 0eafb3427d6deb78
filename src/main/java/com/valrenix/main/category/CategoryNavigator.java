package com.valrenix.main.category;

import java.util.Vector;

/**
 * A CategoryNavigator allows navigation of a CategoryNode Tree, which
 * has its origin on the same node as the CategoryNavigator.
 */
public final class CategoryNavigator
{
    final CategoryNode node;
    private CategoryNode root;

    public CategoryNavigator(CategoryNode node, CategoryNode root)
    {
        this.node = node;
        this.root = root;
    }

    /**
     * Returns the descendants of the root node that lie at targetDepth,
     * where 0 means the direct children. A targetDepth of -1 returns all
     * descendants. The root node itself is never included.
     */
    public final CategoryNode[] getNodesAtDepth(int targetDepth)
    {
        CategoryNode[] categories;
        Vector categoryVector = new Vector();

        this.root.collectDescendants(this.root, categoryVector, targetDepth, 0);
        categories = new CategoryNode[categoryVector.size()];
        categoryVector.copyInto(categories);
        return categories;
    }

    /**
     * Returns the nodes on the parent's level, including the parent itself. Returns null when the
     * node has no parent. For a child of a root built by CategoryParser it returns an empty array,
     * since that root's siblings vector is never filled.
     */
    public static CategoryNode[] getParentSiblings(CategoryNode node)
    {
        CategoryNode[] sibs = null;
        if(node.parent!=null)
        {
            node = node.parent;
            if(node!=null)
                sibs = node.getSiblings();
        }
        return sibs;
    }

    /**
     * Searches all descendants in pre-order and returns the first match. The root itself is not
     * checked, and a descendant with no id throws NullPointerException.
     */
    public final CategoryNode findById(String catId)
    {
        CategoryNode[] nodes = this.getNodesAtDepth(-1);
        if(nodes!=null)
            for(int i=0; i<nodes.length; i++)
                if(nodes[i].getId().equals(catId))
                    return nodes[i];
        return null;
    }

    // *************************************************************************
    // Accessor Methods
    // *************************************************************************
    @Override
    public final String toString()
    {
        return this.node.id+"-"+this.node.name+"-"+
            this.node.iconUrl+"-"+this.node.defaultValue+"-"+
            this.node.level+"-"+this.node.data;
    }
}
