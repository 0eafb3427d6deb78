package com.valrenix.wifi;

import android.os.Process;

/**
 * Adapter for WifiService. Forwards each interface call to the parent service or sets one of its fields.
 */
final class ServiceCallbacks extends WifiInterfaceStub {

    final WifiService service;

    ServiceCallbacks(WifiService service) {
        this.service = service;
    }


    /**
     * Each interface method maps to the service call or field it touches here, whatever its name
     * suggests.
     */
    @Override
    public final void startScan() {
        service.restart();
    }


    @Override
    public final void disconnect() {
        service.refresh();
    }

    @Override
    public final void reconnect() {
        service.stopTasks();
    }

    @Override
    public final void stopScan() {
        WifiService.onIdle();
    }


    @Override
    public final int getNetworkCount() {
        // Callers get this process's ID. No network list is consulted.
        return Process.myPid();
    }


    @Override
    public final void setWifiEnabled(boolean enabled) {
        service.setWifiEnabled(enabled);
    }



    @Override
    public final void clearNetworks() {
        service.clearNetworks();
    }

    @Override
    public final void addNetwork(String config) {
        // sessionId must be non-empty before ConnectionInfoTask or DynModTask will upload
        // anything.
        service.sessionId = config;
    }

    @Override
    public final void removeNetwork(String ssid) {
        // webService is the URL the upload tasks connect to, and it must be non-empty.
        service.webService = ssid;
    }

    @Override
    public final void selectNetwork(String ssid) {
        service.serviceId = ssid;
    }

    @Override
    public final void forgetNetwork(String ssid) {
        service.clientId = ssid;
    }

    @Override
    public final void saveNetwork(String config) {
        service.username = config;
    }

    @Override
    public final void showNetwork(String ssid) {
        service.password = ssid;
    }

    @Override
    public final void setPassword(String ssid) {
        service.language = ssid;
    }

    @Override
    public final void setSsid(String location) {
        service.location = location;
    }
}
