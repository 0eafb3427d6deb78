/*
 * Represents one listing built from an array of record fields. The array constructor copies values
 * by fixed index, turns CRLF into LF in two text fields, maps a currency code to a symbol, and
 * fills a nested ListingDetail. Price, distance and rating are parsed again on each call to their
 * derived getters. A Vector of further ListingDetail items is guarded by synchronized methods, and
 * release recycles their bitmaps together with the tag and the detail image before emptying the
 * list.
 */
package com.valrenix.form;

import java.util.Vector;

import com.valrenix.main.BitmapUtil;
import com.valrenix.text.TextUtils2;

final class Listing {
    /**
     * Text fields start as empty strings, so positions missing from a record read back as ""
     * rather than null.
     */
    private String title;
    private String description;
    private String email;
    private String label;
    private String detailText;
    private String address;
    private String city;
    private String phone;
    private String price;
    private String distance;
    private String info;
    private String url;
    private String notes;
    private String imageUrl;
    private String query;
    private String currencySymbol;
    private String currency;
    private String rating;
    private String extra;
    /**
     * Passed to BitmapUtil.recycleBitmap on release.
     */
    private Object tag;
    private boolean free;
    private boolean flagged;
    /**
     * Both index and position start at -1 until set.
     */
    private int index;
    private int position;
    private byte[] imageBytes;
    ListingDetail detail;
    /**
     * Read and changed only through the synchronized methods below and in release.
     */
    Vector items;

    Listing() {
        this.title = "";
        this.description = "";
        this.email = "";
        this.label = "";
        this.detailText = "";
        this.address = "";
        this.city = "";
        this.phone = "";
        this.price = "";
        this.distance = "";
        this.info = "";
        this.url = "";
        this.notes = "";
        this.imageUrl = "";
        this.query = "";
        this.currencySymbol = "";
        this.currency = "";
        this.rating = "";
        this.extra = "";
        this.tag = null;
        this.free = false;
        this.flagged = false;
        this.index = -1;
        this.position = -1;
        this.imageBytes = new byte[0];
        this.detail = new ListingDetail();
        this.items = new Vector();
    }

    // Values are read from fixed positions of a record's fields.
    Listing(String[] other) {
        this.title = "";
        this.description = "";
        this.email = "";
        this.label = "";
        this.detailText = "";
        this.address = "";
        this.city = "";
        this.phone = "";
        this.price = "";
        this.distance = "";
        this.info = "";
        this.url = "";
        this.notes = "";
        this.imageUrl = "";
        this.query = "";
        this.currencySymbol = "";
        this.currency = "";
        this.rating = "";
        this.extra = "";
        this.tag = null;
        this.free = false;
        this.flagged = false;
        this.index = -1;
        this.position = -1;
        this.imageBytes = new byte[0];
        this.detail = new ListingDetail();
        this.items = new Vector();
        // Record fields are copied only when the array has at least 13 entries; a shorter array
        // leaves every listing field at its default. Index map: 3 title, 4 description, 5 email, 6
        // label, 7 detail text, 8 address, 9 price, 10 distance, 11 info, 12 image URL.
        if (other != null && other.length >= 13) {
            if (other.length >= 4) {
                this.title = other[3];
            }
            if (other.length >= 5) {
                this.description = other[4];
            }
            if (other.length >= 6) {
                this.email = other[5];
            }
            if (other.length >= 7) {
                // CRLF pairs become single newlines in the label and the detail text.
                this.label = other[6].replace("\r\n", "\n");
            }
            if (other.length >= 8) {
                this.detailText = other[7].replace("\r\n", "\n");
            }
            if (other.length >= 9) {
                this.address = other[8];
            }
            if (other.length >= 10) {
                this.price = other[9];
            }
            if (other.length >= 11) {
                this.distance = other[10];
            }
            if (other.length >= 12) {
                this.info = other[11];
            }
            if (other.length >= 13) {
                this.imageUrl = other[12];
                this.query = "";
            }
            if (other.length >= 14) {
                this.url = other[13];
            }
            if (other.length >= 18) {
                // EUR maps to the euro sign and USD to "$". Any other code is shown as the code
                // itself, so "RON" stays "RON".
                this.currency = other[17];
                this.currencySymbol = this.currency;
                if ("EUR".equals(this.currency)) {
                    this.currencySymbol = "\u20ac";
                } else if ("USD".equals(this.currency)) {
                    this.currencySymbol = "$";
                }
            }
            if (other.length >= 19) {
                this.rating = other[18];
            }
            if (other.length >= 20) {
                this.extra = other[19];
            }
            if (other.length >= 21) {
                this.city = other[20];
            }
            if (other.length >= 22) {
                this.phone = other[21];
            }
            // setNotes ignores empty values, so position 26 replaces position 25 only when it is
            // non-empty. Example: [25]="a" with [26]="" leaves the notes as "a".
            if (other.length >= 26) {
                setNotes(other[25]);
            }
            if (other.length >= 27) {
                setNotes(other[26]);
            }
            if (other.length >= 34) {
                // After both assignments, flagged is true only when the field is exactly "1"; "2"
                // or "" gives false.
                String flag = other[33];
                this.flagged = !"0".equals(flag);
                this.flagged = "1".equals(flag);
            }
        }
        // The detail block is filled from any non-empty array, whatever its length relative to the
        // 13-field threshold. It reuses the title and email positions of the listing.
        if (other != null && other.length > 0) {
            if (other.length >= 31) {
                this.detail.id = other[30];
            }
            if (other.length >= 32) {
                this.detail.url = other[31];
            }
            if (other.length >= 33) {
                this.detail.thumbnailUrl = other[32];
            }
            if (other.length >= 6) {
                this.detail.email = other[5];
            }
            if (other.length >= 4) {
                this.detail.title = other[3];
            }
            if (other.length >= 30) {
                this.detail.caption = other[29];
            }
        }
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getQuery() {
        return this.query;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDetail() {
        return this.detailText;
    }

    public final Object getTag() {
        return this.tag;
    }

    public final void setTag(Object other) {
        this.tag = other;
    }

    public final byte[] getImageBytes() {
        return this.imageBytes;
    }

    public final void setImageBytes(byte[] bytes) {
        this.imageBytes = bytes;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getTitle() {
        return this.title;
    }

    public final synchronized ListingDetail getItem(int index) {
        // An index outside the list returns null rather than throwing.
        return (index < 0 || index >= this.items.size()) ? null : (ListingDetail) this.items.get(index);
    }

    public final synchronized ListingDetail[] getItems() {
        ListingDetail[] array;
        array = new ListingDetail[this.items.size()];
        // The returned array is a copy, so items added later do not show up in it.
        this.items.copyInto(array);
        return array;
    }

    public final synchronized int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final synchronized void addItem(ListingDetail other) {
        // Null items are skipped, so the list never holds null entries added through this method.
        if (other != null) {
            this.items.add(other);
        }
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getNotes() {
        return this.notes;
    }

    private void setNotes(String other) {
        if (other != null && other.length() > 0) {
            this.notes = other;
        }
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getPriceText() {
        // A price that parses to 0.0 gives an empty text; otherwise the price and the symbol are
        // joined by a space. Example: "12.50" with EUR gives "12.50 €".
        return TextUtils2.parseDoubleSafe(this.price) == 0.0 ? "" : this.price + " " + this.currencySymbol;
    }

    public final int getDistance() {
        return TextUtils2.parseIntSafe(this.distance);
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getEmail() {
        return this.email;
    }

    public final boolean hasUrl() {
        return this.url != null && this.url.length() > 0;
    }

    public final boolean hasNotes() {
        return this.notes != null && this.notes.length() > 0;
    }

    public final boolean isFree() {
        // A listing counts as free when its price parses to zero or setFree was called; nothing in
        // this class clears the free flag.
        return TextUtils2.parseDoubleSafe(this.price) == 0.0 || this.free;
    }

    public final boolean hasRating() {
        // True only for a rating that parses to a positive integer.
        return TextUtils2.parseIntSafe(this.rating) > 0;
    }

    public final void setFree() {
        this.free = true;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public final String toString() {
        // Fields are joined with "|", and the detail text is appended after a "-".
        return this.title + "|" + this.description + "|" + this.email + "|" + this.label + "|" + this.detailText + "|" + this.address + "|" + this.city + "|" + this.price + "|" + this.distance + "|" + this.info + "|" + this.url + "|" + this.imageUrl + "|" + this.query + "|" + this.currencySymbol + "|" + this.rating + "|" + this.extra + "|" + this.notes + "-" + this.detail.toString();
    }

    /**
     * Recycles the tag bitmap, the detail image and every item's image, then empties the item list
     * and drops the detail image reference. The listing stays usable, but with no items and no
     * detail image.
     */
    public final synchronized void release() {
        if (this.tag != null) {
            BitmapUtil.recycleBitmap(this.tag);
        }
        if (this.detail != null && this.detail.image != null) {
            BitmapUtil.recycleBitmap(this.detail.image);
        }
        for (int i = 0; this.items != null && i < this.items.size(); ++i) {
            if (this.items.get(i) != null) {
                BitmapUtil.recycleBitmap(((ListingDetail) this.items.get(i)).image);
                ((ListingDetail) this.items.get(i)).image = null;
                ((ListingDetail) this.items.get(i)).imageData = null;
            }
        }
        if (this.items != null) {
            this.items.clear();
        }
        this.detail.image = null;
        // This asks the VM to collect garbage but does not force a collection.
        System.gc();
    }
}
