/*
 * System property keys; connect reads the host and port keys as overrides.
 */
package com.valrenix.push.http.socket;

public abstract class SocketSettingKeys
{  
    final String hostProperty = "ServerSocket.HOST";
    final String portProperty = "ServerSocket.PORT";
    final String modeProperty = "ServerSocket.MODE";
    
}
