package com.valrenix.push.impl;

/**
 * Result callback for MessageStatus with no behaviour of its own.
 */
final class ScheduleMonitor extends AbstractResultCallback
{
    final MessageStatus owner;

    ScheduleMonitor(MessageStatus owner) {
        super((byte) 0);
        this.owner = owner;
    }
}
