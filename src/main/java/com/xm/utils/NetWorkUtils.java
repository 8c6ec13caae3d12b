/*
 * Two network helpers for the device: finding this device's own IPv4 address from its network
 * interfaces, and checking whether a gateway answers one ping by running the system ping command.
 */
package com.xm.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class NetWorkUtils {
	  /**
     * get current phone Local IP
     */
    public final static String getLocalAddress() {
        try {
            // Interfaces and their addresses are scanned in enumeration order, and the first
            // non-loopback address whose text is IPv4 is returned. IPv6 addresses are passed over.
            // The result is null when no such address exists or when listing the interfaces
            // throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (InetAddressUtils.isIPv4Address(inetAddress
                                .getHostAddress())) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            System.out.println("WifiPreference IpAddress---error-"+ex.toString());
        }
        return null;
    }
    /**
     * Ping the gateway
     * 
     * @throws InterruptedException
     * @throws IOException
     */
    public final static boolean pingGateway(String gateway) throws IOException,
            InterruptedException {
        // The command is passed as an argument array, so the gateway string reaches ping as one
        // argument without shell parsing. "-c 1" sends a single request, and waitFor blocks until
        // the process exits.
        Process p = Runtime.getRuntime().exec(new String[] { "ping", "-c", "1", gateway });
        int status = p.waitFor();
        // ping's exit status is 0 only when a reply was received, so any other status counts as
        // unreachable.
        if (status == 0) {
            return true;
        } else {
            return false;
        }
    }
}
