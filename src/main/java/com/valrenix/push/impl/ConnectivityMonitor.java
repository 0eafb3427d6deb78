package com.valrenix.push.impl;

/**
 * Result callback for MessageStatus with no behaviour of its own.
 */
final class ConnectivityMonitor extends AbstractResultCallback
{
    final MessageStatus owner;

    ConnectivityMonitor(MessageStatus owner) {
        super((byte) 0);
        this.owner = owner;
    }
}
