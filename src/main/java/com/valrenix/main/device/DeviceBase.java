/*
 * Empty abstract base type that DeviceInfo extends; it declares no members.
 */
package com.valrenix.main.device;

public abstract class DeviceBase {

}
