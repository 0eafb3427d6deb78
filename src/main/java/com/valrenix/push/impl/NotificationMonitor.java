package com.valrenix.push.impl;

/**
 * Result callback for MessageStatus with no behaviour of its own.
 */
final class NotificationMonitor extends AbstractResultCallback
{
    final MessageStatus owner;

    NotificationMonitor(MessageStatus owner) {
        super((byte) 0);
        this.owner = owner;
    }
}
