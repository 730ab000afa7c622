// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

import java.util.UUID;

/**
 * Gives kept events a device id: a random one made once per process, never the hardware's.
 */
public final class DeviceUtils {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getDeviceId(String appKey) {
        return DEVICE_ID;
    }
}
