/*
 * Keeps a page size for a string-resource settings object. The size defaults to 5 and changes only
 * through setPageSize. applyOverrides is left empty.
 */
package com.valrenix.form;

import com.valrenix.base.StringResources;
import com.valrenix.text.TextUtils2;

import java.util.Hashtable;

public final class PageSizeSettings extends StringResources {

    public PageSizeSettings() {
		pageSize = 5;
		loaded = false;
		data = null;
		name = null;
    }

    public PageSizeSettings(Hashtable resources) {
        super(resources);
		pageSize = 5;
		data = null;
		name = null;
    }

    @Override
    protected final void applyOverrides(Hashtable hashtable) {
    }

    public final int getPageSize() {
        return pageSize;
    }

    // accepts only values from 1 to 100
    public final void setPageSize(String val) {
        if (val != null && val.length() > 0) {
            // A parsed value outside 1 to 100 leaves the previous size in place; e.g. "250" keeps
            // 5 when the size was 5.
            int cnt = TextUtils2.parseIntSafe(val);
            if (cnt > 0 && cnt <= 100)
                pageSize = cnt;
        }
    }

	private boolean loaded;
	private Object data;
	private String name;
	private int pageSize;
}
