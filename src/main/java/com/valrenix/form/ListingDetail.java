package com.valrenix.form;

/**
 * One picture of a listing: where it comes from, its bytes and decoded image, the texts that go
 * with it, and its cache keys (type, version, timestamp).
 */
final class ListingDetail {

	String id, url, thumbnailUrl, email, title, caption;
	String name, link, text, assetTitle;
	String typeCode, versionCode, timestamp;
	String mimeType, encoding;
	Object image;
	byte[] imageData;
	byte[] html;
}
