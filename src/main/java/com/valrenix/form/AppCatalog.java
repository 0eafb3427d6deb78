/*
 * Holds the app catalog for the forms: a static category tree set through setAppList, three lists
 * of AppEntry objects (all, recommended and promoted), and static UI labels that applyOverrides
 * can replace from a configuration table. Category lookups flatten the tree with loadAppList on
 * every call and scan the resulting array in order, matching node ids or default values. The tree
 * and labels are static, so every instance shares them and AppEntry reads them directly.
 * setAppList must run before entries are built, or their category names resolve to null. Clearing
 * a list recycles each entry's bitmap and detaches it.
 */
package com.valrenix.form;

import com.valrenix.base.StringResources;
import com.valrenix.main.BitmapUtil;
import com.valrenix.main.category.CategoryNode;
import com.valrenix.main.category.CategoryParser;

import java.util.Hashtable;
import java.util.Vector;

public class AppCatalog extends StringResources {

	/**
	 * Category tree root; loadAppList reads it only when it is a CategoryParser or CategoryNode,
	 * and for any other value every lookup returns null.
	 */
	private static Object appList = null;

	private String selectedKey = null;
	private String selectedName = null;
	private String selectedPath = null;

	private Object source = null;

	public static void setAppList( final Object list ) {
		appList = list;
	}

	public final void setSelectedKey(String key) {
		selectedKey = key;
		// A null key falls back to the id of the first node whose default value is "1", and that
		// id is itself null when the tree is unset or no node matches.
		if (selectedKey == null) {
			// default to the category whose key is "1"
			selectedKey = findCodeForKey("1");
		}
	}

	public final String getSelectedKey() {
		return selectedKey;
	}

	public final void setSource(Object source) {
		this.source = source;
	}

	public final void setSelectedName(String name) {
		this.selectedName = name;
	}

	public final void setSelectedPath(String path) {
		this.selectedPath = path;
	}

	/**
	 * Returns the name of the first node whose id equals key, or null when key is null, the tree
	 * is unset or no id matches; AppEntry uses this to turn a category key into a display name.
	 */
	public static String lookupValue(final String key) {
		String result = null;
		if (key != null) {
			CategoryNode[] items = loadAppList();
			if( items != null )
				for (int i = 0; i < items.length; i++) 
					if ( key.equals(items[i].getId()) ) { result = items[i].getName(); break; }
		}

		return result;
	}

	// finds the code of the category with the given key
	private static String findCodeForKey(String keyValue) {
		// Compares against each node's default value, not its id, and returns the id of the first
		// match; keyValue must not be null once a tree exists, because equals is called on it.
		CategoryNode[] items = loadAppList();
		if( items != null )
			for (int i = 0; i < items.length; i++)
				if ( keyValue.equals(items[i].getDefaultValue()) ) return items[i].getId();

		return null;
	}

	/**
	 * Chains two lookups: first the id of the node whose default value is "1", then the name for
	 * that id; the result is null if either step finds nothing.
	 */
	public static String getDefaultValue() {
		return lookupValue( findCodeForKey("1") );
	}

	/**
	 * Gives the same result as items[index].getId() when index is in range and null otherwise;
	 * e.g. with five nodes, index 2 gives the third id and index 7 gives null.
	 */
	public static String getCodeAt(int index) {
		String result = null;
		if (index >= 0) {
			CategoryNode[] items = loadAppList();
			if( items != null )
				for (int i = 0; i < items.length; i++) 
					if ( i == index ) { result = items[i].getId(); break; }
		}

		return result;
	}

	/**
	 * Name counterpart of getCodeAt with the same bounds handling, so getCodeAt(i) and
	 * getValueAt(i) describe the same node.
	 */
	public static String getValueAt(int index) {
		String result = null;
		if (index >= 0) {
			CategoryNode[] items = loadAppList();
			if( items != null )
				for (int i = 0; i < items.length; i++) 
					if ( i == index ) { result = items[i].getName(); break; }
		}

		return result;
	}

	/**
	 * Builds a fresh array on each call by collecting appList's descendants into a Vector and
	 * converting it, so every lookup walks the whole tree; returns null when appList is null or of
	 * another type.
	 */
	public static CategoryNode[] loadAppList() {
		CategoryNode[] nodes = null;
		if( appList != null ) {
			if( (appList instanceof CategoryParser) || (appList instanceof CategoryNode) ) {
				Vector nodez = new Vector();
				((CategoryNode)appList).getDescendants(nodez);
				Object current = appList;
				nodes = CategoryNode.toArray(nodez);
			}
		}

		return nodes;
	}

	/**
	 * Defaults that applyOverrides may replace; AppEntry reads the status labels directly, so a
	 * change here shows in every entry.
	 */
	public static String priceFreeLabel = "Gratuit"; // label for free price text
	public static String pricePaidLabel = "Platit";  // label for paid price text
	public static String statusUpdateLabel = "Actualizare"; // label for update status text
	public static String statusInstalledLabel = "Instalat"; // label for installed status text
	public static String speedCurrentLabel = "Viteza curenta: "; // label for current download speed display
	public static String speedAverageLabel = "Viteza medie: ";   // label for average download speed display
	public static String categoryTitleLabel = "Categorie"; // label for category header/title
	public static String recommendationsLabel = "Recomandari"; // label for recommendations
	public static String emptyListLabel = "Lista de aplicatii este goala."; // label shown when app list is empty
	public static String loadingLabel = "Se incarca lista de aplicatii..."; // label shown while the app list is loading

	// category names and their image key prefixes
	public static String[] categoryNames = new String[] {
		"Toate", "Promotii", "Noi", "Gratuite", "Platite", "Jocuri", "Tonuri", "Imagini"
	};
	/**
	 * Parallel to categoryNames: both hold eight entries, and index i of one pairs with index i of
	 * the other, so edit them together.
	 */
	public static String[] categoryImagePrefixes = new String[] {
		 "allImage_", "promotionsImage_", "newImage_", "freeImage_", "paidImage_", "gameImage_", "toneImage_", "logoImage_"
	};

	/**
	 * The get methods cast each element to AppEntry when reading it, so only AppEntry objects may
	 * be added to these lists.
	 */
	protected Vector allApps = new Vector();                // all app entries
	protected Vector recommendedApps = new Vector();        // recommended entries
	protected Vector promotedApps = new Vector();           // promoted entries

	public AppCatalog() {
		super();
	}

	public AppCatalog(Hashtable configMap) {
		super(configMap);
	}

	public final void addPromoted(AppEntry entry) {
		promotedApps.addElement(entry);
	}

	public final void insertPromoted( AppEntry entry, int index ) {
		promotedApps.insertElementAt(entry, index);
	}

	/**
	 * Returns null for an index outside 0..size-1 rather than throwing.
	 */
	public AppEntry getPromoted(int index) {
		return (index < promotedApps.size()) && (index >= 0) ? (AppEntry)promotedApps.elementAt(index) : null;
	}

	public final void clearPromoted() {
		// Copies the entries out before emptying the list, so the list is already empty by the
		// time each bitmap is recycled and each image is set to null; System.gc then requests
		// collection of the freed memory.
		Object[] oapps = new Object[promotedApps.size()];
		if( oapps.length > 0 ) promotedApps.copyInto( oapps );
		promotedApps.removeAllElements();
		for( int i = 0; i < oapps.length; i++ ) {
			AppEntry maps = (AppEntry)oapps[i];
			BitmapUtil.recycleBitmap( maps.getImage() );
			maps.setImage( null );
		}
		System.gc();
	}

	public final int promotedCount() {
		return promotedApps.size();
	}

	public final void addRecommended(AppEntry entry) {
		recommendedApps.addElement(entry);
	}

	public AppEntry getRecommended(int index) {
		return (index < recommendedApps.size()) && (index >= 0) ? (AppEntry)recommendedApps.elementAt(index) : null;
	}

	public final void clearRecommended() {
		Object[] oapps = new Object[recommendedApps.size()];
		if( oapps.length > 0 ) recommendedApps.copyInto( oapps );
		recommendedApps.removeAllElements();
		for( int i = 0; i < oapps.length; i++ ) {
			AppEntry maps = (AppEntry)oapps[i];
			BitmapUtil.recycleBitmap( maps.getImage() );
			maps.setImage( null );
		}
		System.gc();
	}

	public final int recommendedCount() {
		return recommendedApps.size();
	}

	public final void addApp(AppEntry entry) {
		allApps.addElement(entry);
	}

	public AppEntry getApp(int index) {
		return (index < allApps.size()) && (index >= 0) ? (AppEntry)allApps.elementAt(index) : null;
	}

	/**
	 * Returns a copy, so changes to the array don't touch the list; an empty list yields a
	 * zero-length array rather than null.
	 */
	public final Object[] getAllApps() {
		Object[] oapps = new Object[allApps.size()];
		if( oapps.length > 0 ) allApps.copyInto( oapps );
		return oapps;
	}

	public final void clearApps() {
		// Takes the copy before removing the entries, so bitmaps are recycled only after the list
		// is empty, in the same order as clearPromoted.
		Object[] oapps = getAllApps();
		allApps.removeAllElements();
		for( int i = 0; oapps != null && i < oapps.length; i++ ) {
			AppEntry maps = (AppEntry)oapps[i];
			BitmapUtil.recycleBitmap( maps.getImage() );
			maps.setImage( null );
		}
		System.gc();
	}

	public final int appCount() {
		return allApps.size();
	}

	/**
	 * The index must be valid: getPromoted returns null out of range, and calling getName on that
	 * null would throw.
	 */
	public final String getPromotedTitle(int index) {
		return getPromoted(index).getName();
	}

	public final String getPromotedSubtitle(int index) {
		return getPromoted(index).getDescription();
	}

	public final Object getPromotedEntry(int index) {
		return getPromoted(index).getImage();
	}

	/**
	 * The same precondition applies here: an out-of-range index makes getRecommended return null,
	 * and calling getName on it would throw.
	 */
	public final String getRecommendedTitle(int index) {
		return getRecommended(index).getName();
	}

	public final String getRecommendedSubtitle(int index) {
		return getRecommended(index).getDescription();
	}

	public final Object getRecommendedEntry(int index) {
		return getRecommended(index).getImage();
	}

	@Override
	protected final void applyOverrides(Hashtable configMap) {
		// Each key present in configMap replaces its label, and an absent key keeps the current
		// value; for example, CATEGORY_LABEL_PROMO sets recommendationsLabel and
		// CATEGORY_LABEL_DOWNLOAD sets loadingLabel. Values are cast to String, so a value of any
		// other type throws.
		String value = (String)configMap.get("CATEGORY_PRICE_FREE");
		priceFreeLabel = value == null ? priceFreeLabel : value;

		value = (String)configMap.get("CATEGORY_PRICE_PAID");
		pricePaidLabel = value == null ? pricePaidLabel : value;

		value = (String)configMap.get("CATEGORY_STATUS_UPDATE");
		statusUpdateLabel = value == null ? statusUpdateLabel : value;

		value = (String)configMap.get("CATEGORY_STATUS_INSTALL");
		statusInstalledLabel = value == null ? statusInstalledLabel : value;

		value = (String)configMap.get("CATEGORY_SPEED_CURRENT");
		speedCurrentLabel = value == null ? speedCurrentLabel : value;

		value = (String)configMap.get("CATEGORY_SPEED_AVERAGE");
		speedAverageLabel = value == null ? speedAverageLabel : value;

		value = (String)configMap.get("CATEGORY_LABEL_TITLE");
		categoryTitleLabel = value == null ? categoryTitleLabel : value;

		value = (String)configMap.get("CATEGORY_LABEL_PROMO");
		recommendationsLabel = value == null ? recommendationsLabel : value;

		value = (String)configMap.get("CATEGORY_LABEL_EMPTY");
		emptyListLabel = value == null ? emptyListLabel : value;

		value = (String)configMap.get("CATEGORY_LABEL_DOWNLOAD");
		loadingLabel = value == null ? loadingLabel : value;
	}
}
