// Stand-in for the Estimote SDK (not served by any registry; a device): the proximity zone of a
// beacon from its distance, estimated from the measured power at 1 m and the received signal.
package com.estimote.sdk;

public final class Utils {

    public enum Proximity { UNKNOWN, IMMEDIATE, NEAR, FAR }

    public static Proximity computeProximity(Beacon beacon) {
        if (beacon.getRssi() == 0) {
            return Proximity.UNKNOWN;
        }
        double meters = Math.pow(10, (beacon.getMeasuredPower() - beacon.getRssi()) / 20.0);
        return meters < 0.5 ? Proximity.IMMEDIATE : meters < 3.0 ? Proximity.NEAR : Proximity.FAR;
    }
}
