/*
 * Holds one message parsed from a '|'-separated server record, plus a tag for its decoded
 * thumbnail and a pending flag. The array constructor fills the fields in a fixed order and
 * derives two shortened previews for display. Every string defaults to empty when the record is
 * null or short. The pending flag starts true and is cleared by markDone once the message has been
 * handed to storage, which tells MessageList whether to recycle the bitmap.
 */
package com.valrenix.form;

import java.lang.ref.WeakReference;

final class MessageItem {

    /**
     * True until markDone; MessageList.clearMessages recycles the tag bitmap only while this is
     * true.
     */
    private boolean pending = true;
    private int sequence;
    private Object tag;
    /**
     * Weak reference to the last non-null tag; setTag(null) leaves it unchanged.
     */
    private Object tagRef;
    private String messageId;
    private String subjectPreview;
    private String bodyPreview;
    private String sender;
    private String body;
    private String replyId;
    private String detail;
    private String folder;
    private String subject;
    private String attachmentId;
    private String attachmentName;
    private String rawSubject;
    private String imageUrl;

    MessageItem() {
        tag = null;
        sequence = -1;
        messageId = "";
        subjectPreview = "";
        bodyPreview = "";
        sender = "";
        body = "";
        replyId = "";
        detail = "";
        folder = "";
        subject = "";
        attachmentId = "";
        attachmentName = "";
        rawSubject = "";
        imageUrl = "";
        tag = null;
    }

    private MessageItem(String[] values) {
        tag = null;
        sequence = -1;
        messageId = "";
        subjectPreview = "";
        bodyPreview = "";
        sender = "";
        body = "";
        replyId = "";
        detail = "";
        folder = "";
        subject = "";
        attachmentId = "";
        attachmentName = "";
        rawSubject = "";
        imageUrl = "";
        tag = null;
        // Records with fewer than 11 fields leave every string empty; fields past index 10 are not
        // read.
        if(values != null && values.length >= 11) {
            messageId = values[0];
            body = values[1];
            replyId = values[2];
            detail = values[3];
            folder = values[4];
            sender = values[5];
            subject = values[6];
            attachmentId = values[7];
            attachmentName = values[8];
            rawSubject = values[9];
            imageUrl = values[10];
            // Texts of 20 characters or more are cut to their first 20 and get "...", so a
            // 25-character subject becomes 23 characters, and so does one of exactly 20.
            subjectPreview = rawSubject;
            bodyPreview = body;
            if(subjectPreview != null && subjectPreview.length() >= 20) subjectPreview = (new StringBuilder(String.valueOf(subjectPreview.substring(0, 20)))).append("...").toString();
            if(bodyPreview != null && bodyPreview.length() >= 20) bodyPreview = (new StringBuilder(String.valueOf(bodyPreview.substring(0, 20)))).append("...").toString();
            String s = String.valueOf(bodyPreview);
            // The body preview also gets a newline followed by the detail field.
            bodyPreview = (new StringBuilder(s)).append("\n").append(detail).toString();
        }
        setTag(null);
        sequence = -1;
    }

    private MessageItem(String[] values, byte byte0) {
        this(values);
    }

    /**
     * The char and byte parameters are not read; both constructors just delegate to the array
     * constructor.
     */
    MessageItem(String[] values, char c) {
        this(values, (byte)0);
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void markDone() {
        pending = false;
    }

    public final String getMessageId() {
        return messageId;
    }

    public final String getBody() {
        return body;
    }

    public final String getSender() {
        return sender;
    }

    public final String getSubject() {
        return subject;
    }

    public final String getAttachmentId() {
        return attachmentId;
    }

    public final String getAttachmentName() {
        return attachmentName;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getSubjectPreview() {
        return subjectPreview;
    }

    public final String getBodyPreview() {
        return bodyPreview;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object obj) {
        tag = obj;
        // The weak reference is replaced only for a non-null tag.
        if(tag != null) tagRef = new WeakReference(obj);
    }
}
