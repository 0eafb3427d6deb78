package com.valrenix.push.impl;

import java.io.Serializable;

/**
 * Base of the settings parts kept in PushSettings (notification, location, beacon).
 */
public abstract class PushBase implements Serializable {
}
