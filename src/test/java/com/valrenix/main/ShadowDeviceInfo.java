package com.valrenix.main;

import com.valrenix.main.device.DeviceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test scope only: the Robolectric device stands for a device that the app's device check
 * accepts. The manufacturer name is the one value that check reads.
 */
@Implements(DeviceInfo.class)
public class ShadowDeviceInfo {

    @Implementation
    protected static String getManufacturerName() {
        return "Example";
    }
}
