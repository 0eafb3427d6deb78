/*
 * Holds the message being written: a pid sent as msg_pid, the text, the subject, and the
 * recipient's name, id and pid. MessagingFormController reads these when the send button is
 * pressed. Both constructors leave the fields null, the no-argument one explicitly and the
 * Hashtable one by default after handing the table to StringResources. applyOverrides is empty, so
 * that table does not fill these fields.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.base.StringResources;

public final class MessagingData extends StringResources {

    private MessageItem currentMessage;
    private String pid;
    private String message;
    private String subject;
    private String attachmentName;
    private String replyTo;
    private String recipientName;
    private String recipientId;
    private String recipientPid;

    public MessagingData() {
        currentMessage = null;
        pid = null;
        message = null;
        subject = null;
        attachmentName = null;
        replyTo = null;
        recipientName = null;
        recipientId = null;
        recipientPid = null;
    }

    public MessagingData(Hashtable hashtable) {
        super(hashtable);
    }
    
    /**
     * Supplies the msg_pid used when the send mode is N or R.
     */
    public final String getPid() {
        return pid;
    }

    public final void setPid(String s) {
        pid = s;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String s) {
        message = s;
    }

    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String s) {
        subject = s;
    }

    public final void setAttachmentName(String s) {
        attachmentName = s;
    }

    public final void setReplyTo(String s) {
        replyTo = s;
    }

    public final String getRecipientName() {
        return recipientName;
    }

    public final void setRecipientName(String s) {
        recipientName = s;
    }

    public final String getRecipientId() {
        return recipientId;
    }

    public final void setRecipientId(String s) {
        recipientId = s;
    }

    public final String getRecipientPid() {
        return recipientPid;
    }

    public final void setRecipientPid(String s) {
        recipientPid = s;
    }

    @Override
    protected final void applyOverrides(Hashtable hashtable) {
    }
}
