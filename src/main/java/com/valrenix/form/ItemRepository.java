/*
 * Keeps the store items shown by the store screens and the category tree they come from.
 * pendingItems is a flat list read by StoreGridAdapter, itemsByKey holds one list per category key
 * for ListingAdapter2, and listedItems is rebuilt from the category source by buildListings for
 * StoreGalleryAdapter2. Methods that change or read the first two collections are synchronized.
 * The name lookups walk the source's category navigator by depth, id or parent. The take methods
 * empty a list and return its items' images while detaching them from the items.
 */
package com.valrenix.form;

import java.util.Hashtable;
import java.util.Vector;

import com.valrenix.base.StringResources;
import com.valrenix.paging.PagerState;
import com.valrenix.main.category.CategoryNode;
import com.valrenix.main.category.CategoryParser;

public final class ItemRepository extends StringResources {
    protected PagerState[] configs = new PagerState[0];
    protected PagerState defaultConfig = new PagerState();
    /**
     * Maps a category key to a Vector of StoreItems; a key's Vector is created on its first
     * addItemByKey.
     */
    private Hashtable itemsByKey = new Hashtable();
    private Vector pendingItems = new Vector();
    /**
     * Rebuilt by buildListings from the category source; addItem removes an item from here when it
     * moves it to pendingItems.
     */
    protected Vector listedItems = new Vector();
    private String lastKey = null;
    
    private String listName = null;

	private String categoryName = null;
    private Object filter = null;
    private Object selected = null;
    private Object source = null;

    public ItemRepository() {
    }
    
    
    public ItemRepository(Hashtable hashtable) {
    	super(hashtable);
    }

	public final void setSelected(Object selected) {
        this.selected = selected;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setListName(String type) {
    	listName = type;
    }

    public final void setSource(Object source) {
        this.source = source;
    }
    
    public final Object getSource() {
    	return source;
    }

    public final void setFilter(Object filter) {
        this.filter = filter;
    }

    /**
     * Empties the pending list and returns one image per item in list order, setting each item's
     * image to null. An item with no image contributes a null entry, so the array length always
     * equals the former list size.
     */
    public final synchronized Object[] takePending() {
    	Vector vector = new Vector();
    	Object[] items = this.pendingItems.toArray();
    	this.pendingItems.clear();
    	for ( int loop = 0; items != null && loop < items.length; loop++ ) {
    		StoreItem item = (StoreItem) items[loop];
    		vector.add(item.getImage());
    		item.setImage(null);
    	}
    	return vector.toArray();
    }
    
    /**
     * Same as takePending for one key's list; an unknown or empty key yields an empty array and
     * the key stays mapped to an empty Vector.
     */
    public final synchronized Object[] takeItems(String key) {
    	Vector listing = (Vector) this.itemsByKey.get(key);
    	Vector vector = new Vector();
    	if ( listing != null && listing.size() > 0 ) {
	    	Object[] items = listing.toArray();
	    	listing.clear();
	    	for ( int loop = 0; items != null && loop < items.length; loop++ ) {
	    		StoreItem item = (StoreItem) items[loop];
	    		vector.add(item.getImage());
	    		item.setImage(null);
	    	}
    	}
    	return vector.toArray();
    }

    public final synchronized int pendingCount() {
        return this.pendingItems.size();
    }
    
    public final synchronized int countItems(String key) {
        Vector listing = (Vector) this.itemsByKey.get(key);
        return listing != null ? listing.size() : 0;
    }

    /**
     * A null item is ignored. The same item may be added to the pending list more than once.
     */
    public final synchronized void addItem(StoreItem item) {
        if (item != null) {
            if (this.listedItems.contains(item)) {
            	this.listedItems.remove(item);
            }
            this.pendingItems.add(item);
        }
    }

    /**
     * Re-adding an item already under the key moves it to the end of that list instead of
     * duplicating it. For example, with list [a, b] under key k, adding a gives [b, a].
     */
    public final synchronized void addItemByKey(StoreItem item, String key) {
        if (item != null) {
            if (this.itemsByKey.containsKey(key)) {
                Vector listing = (Vector) this.itemsByKey.get(key);
                if (listing.contains(item)) {
                    listing.remove(item);
                }
                listing.add(item);
            } else {
                Vector listing2= new Vector();
                this.itemsByKey.put(key, listing2);
                listing2.add(item);
            }
        }
    }

    /**
     * Returns a snapshot copy, so later changes to the pending list do not affect the array.
     */
    public final synchronized StoreItem[] pendingArray() {
        StoreItem[] items = new StoreItem[this.pendingItems.size()];
        this.pendingItems.copyInto(items);
        return items;
    }

    /**
     * Reads from a fresh snapshot each call; a position at or past the end returns null. For
     * example, with 3 pending items, position 3 returns null.
     */
    public final StoreItem getItem(int position) {
        StoreItem[] items = pendingArray();
        if (items != null && position < items.length) {
            return items[position];
        }
        return null;
    }

    /**
     * An unknown key or an empty list yields a zero-length array, never null.
     */
    public final StoreItem[] getItemsByKey(String key) {
        StoreItem[] items = new StoreItem[0];
        Vector listing = (Vector) this.itemsByKey.get(key);
        if (listing != null && listing.size() > 0) {
            items = new StoreItem[listing.size()];
            listing.copyInto(items);
        }
        return items;
    }
    
    public final StoreItem getItemByKey(String key, int position) {
        StoreItem[] items = getItemsByKey(key);
        if (items != null && position < items.length) {
            return items[position];
        }
        return null;
    }

    /**
     * Lists the ids, or the names when preferCode is false, of the category nodes at depth 0.
     * Returns null when the source is not a category type or there are no such nodes.
     */
    public final String[] getNames(boolean preferCode) {
        if (this.source instanceof CategoryParser || this.source instanceof CategoryNode) {
            CategoryNode[] nodes = ((CategoryNode) this.source).getNavigator().getNodesAtDepth(0);
            if (nodes != null && nodes.length > 0) {
                String[] values = new String[nodes.length];
                for (int loop = 0; loop < nodes.length; loop++) {
                    String str = preferCode ? nodes[loop].getId() : nodes[loop].getName();
                    values[loop] = str;
                }
                return values;
            }
        }
        return null;
    }

    /**
     * A null or empty key falls back to the top-level names. Otherwise it lists the children of
     * the node with that id. An unknown id or a childless node leaves the result null.
     */
    public final String[] getNamesByKey(String key, boolean preferCode) {
        String[] values = null;
        if (key == null || key.length() == 0) {
            values = getNames(preferCode);
        } else if (this.source instanceof CategoryParser || this.source instanceof CategoryNode) {
            CategoryNode node = ((CategoryNode) this.source).getNavigator().findById(key);
            CategoryNode[] nodes = node != null ? node.getChildren() : new CategoryNode[0];
            if (nodes != null && nodes.length > 0) {
                values = new String[nodes.length];
                for (int loop = 0; loop < nodes.length; loop++) {
                    String str = preferCode ? nodes[loop].getId() : nodes[loop].getName();
                    values[loop] = str;
                }
            }
        }
        return values;
    }

    /**
     * Lists the nodes CategoryNavigator.getParentSiblings gives for the node with this id, or null
     * when none are found or the source is not a category type.
     */
    public final String[] getNamesForKey(String key, boolean preferCode) {
        if (this.source instanceof CategoryParser || this.source instanceof CategoryNode) {
        	CategoryNode[] nodes = com.valrenix.main.category.CategoryNavigator.getParentSiblings(((CategoryNode) this.source).getNavigator().findById(key));
            if (nodes != null && nodes.length > 0) {
                String[] values = new String[nodes.length];
                for (int loop = 0; loop < nodes.length; loop++) {
                    String str = preferCode ? nodes[loop].getId() : nodes[loop].getName();
                    values[loop] = str;
                }
                return values;
            }
        }
        return null;
    }

    /**
     * Rebuilds listedItems from every descendant of the source node and returns them as an array,
     * or null when the source is absent or not a category type. Each item gets a nine-field array:
     * id, name, default value, four empty strings, the icon URL at index 7 and an empty string.
     * StoreItem therefore records only the item id and the icon URL in its detail. When the source
     * has no descendants, listedItems is left as it was and returned.
     */
    public final Object[] buildListings() {
        CategoryNode[] nodes;
        Object[] listings = null;
        if (this.source == null
                || !(this.source instanceof CategoryParser || this.source instanceof CategoryNode)) {
            listings = null;
        } else {
        	Vector vector = new Vector();
            ((CategoryNode)this.source).getDescendants(vector);
            if ( (nodes = CategoryNode.toArray(vector)) != null 
            		&& nodes.length > 0 ) {
	            String[] items = null;
	            if (this.listedItems.size() > 0) {
	                this.listedItems.clear();
	            }
	            for (int loop = 0; loop < nodes.length; loop++) {
            		items = new String[] {
						new StringBuilder(String.valueOf(nodes[loop].getId())).toString(),
						nodes[loop].getName(),
						nodes[loop].getDefaultValue(),
						"",
						"",
						"",
						"",
						nodes[loop].getIconUrl(),
						""
            		};
	                StoreItem item = new StoreItem(items, nodes[loop].getData());
	                listedItems.add(item);
	            }
            }
            listings = listedItems.toArray();
        }
        return listings;
    }
    
	/**
	 * Rebuilds the listings through buildListings, then returns the first item whose name equals
	 * the given name, or null when none does.
	 */
	public final Object findItem(String name) {
		Object[] items = buildListings();
		StoreItem item = null;
		for ( int loop = 0; items != null && loop < items.length; loop++ ) {
			item = (StoreItem) items[loop];
			if ( item != null && item.getName().equals(name)) {
				break;
			}
			// Reset so that finishing the loop without a match returns null rather than the last
			// item examined.
			item = null;
		}
		return item;
	}
	
}
