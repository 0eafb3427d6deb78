/*
 * Keeps the ordered MessageItems shown by the message form, on top of the StringResources base.
 * Items are appended by the list parser, read by index for display and thumbnail loading, and
 * cleared before each reload.
 */
package com.valrenix.form;

import java.util.Hashtable;
import java.util.Vector;

import com.valrenix.base.StringResources;
import com.valrenix.main.BitmapUtil;

public final class MessageList extends StringResources {

    private Vector messages = new Vector();
    private String title = null;
    private String body = null;
    private String sender = null;
    private String date = null;
    private String status = null;
    private String folder = null;
    private String label = null;
    private String reference = null;

    public MessageList() {
    }

    public MessageList(Hashtable hashtable) {
        super(hashtable);
    }

    public final void addItem(MessageItem item) {
        messages.addElement(item);
    }

    public final MessageItem getItem(int index) {
        // Out-of-range indexes return null instead of throwing.
        return index >= 0 && index < messages.size() ? (MessageItem)messages.elementAt(index) : null;
    }

    public final void clearMessages() {
        // Items are copied out before the vector is emptied. Only items still pending have their
        // tag recycled, because markDone hands a chosen message's icon to storage.
        Object items[] = new Object[messages.size()];
        if(items.length > 0) messages.copyInto(items);
        messages.removeAllElements();
        for(int i = 0; i < items.length; i++)
            if(((MessageItem)items[i]).isPending()) BitmapUtil.recycleBitmap(((MessageItem)items[i]).getTag());
        // System.gc only requests a collection; the JVM may ignore it.
        System.gc();
    }

    public final int size() {
        return messages.size();
    }

    @Override
    protected final void applyOverrides(Hashtable hashtable) {
    }
}
