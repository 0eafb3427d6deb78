package com.valrenix.wifi;

/**
 * Copies the WifiDetails values once at construction; later changes to the details are not
 * reflected.
 */
public final class NetworkSnapshot {
    final WifiDetails details;

    public String ssid;
    public String bssid;
    public boolean hiddenSsid;
    public String macAddress;
    public int ipAddress;
    public int networkId;
    public int signalLevel;
    public int linkSpeed;
    public int status;

    public NetworkSnapshot(WifiDetails info) {
        details = info;

        ssid = null;
        bssid = null;
        hiddenSsid = false;
        macAddress = null;
        // These defaults remain when getRawInfo returns null: ids -1, numbers 0, strings null.
        ipAddress = -1;
        networkId = -1;
        signalLevel = 0;
        linkSpeed = 0;
        status = 0;
        Object raw = info.getRawInfo();
        if(raw != null) {
            ssid = info.getSsid();
            bssid = info.getBssid();
            hiddenSsid = info.isHiddenSsid();
            macAddress = info.getMacAddress();
            ipAddress = info.getIpAddress();
            networkId = info.getNetworkId();
            signalLevel = info.getSignalLevel();
            linkSpeed = info.getLinkSpeed();
            status = info.getStatus();
        }
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" SSID=").append(ssid);
        sb.append(" BSSID=").append(bssid);
        sb.append(" hiddenSSID=").append(hiddenSsid);
        sb.append(" macAddress=").append(macAddress);
        sb.append(" ipAddress=").append(ipAddress);
        sb.append(" networkId=").append(networkId);
        sb.append(" signalLevel=").append(signalLevel);
        sb.append(" linkSpeed=").append(linkSpeed);
        sb.append(" status=").append(status);
        return sb.toString();
    }

    /**
     * signalLevel is read as RSSI and the 0..10 level is scaled to percent, e.g. -70 -> 6 -> 60.
     */
    public final int getSignalPercent() {
        int result = WifiDetails.rssiToLevel(signalLevel);
        if((result >= 0) && (result < 11)) {
            result *= 10;
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Gives -1 when linkSpeed is negative or signalLevel is below -100.
     */
    public final int getValidLinkSpeed() {
        return ((linkSpeed >= 0) && (signalLevel >= -100)) ? linkSpeed : -1;
    }
}
