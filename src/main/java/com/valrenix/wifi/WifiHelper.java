package com.valrenix.wifi;

/**
 * This class has no members, only the implicit constructor.
 */
public final class WifiHelper {
}
