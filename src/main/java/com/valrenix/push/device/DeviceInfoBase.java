package com.valrenix.push.device;

/**
 * Common parent so Android and MIDP device descriptions share one type.
 */
public abstract class DeviceInfoBase {
	// Base class for device info information
	// For android, use DeviceInfo.java
	// For midp, use MidpDeviceInfo
}
