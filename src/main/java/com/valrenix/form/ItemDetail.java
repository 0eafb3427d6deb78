package com.valrenix.form;

/**
 * The details of a store item: its ids, icon and page addresses, cache keys and counters.
 */
final class ItemDetail {

	final StoreItem item;

	String itemId, iconUrl, htmlId, timestamp, htmlLinkId, extraValue;
	String typeCode, versionCode, modified;
	String downloadCount, url, name;

	ItemDetail(StoreItem item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return this.itemId + "|" + this.name + "|" + this.iconUrl + "|" + this.url;
	}
}
