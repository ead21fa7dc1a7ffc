// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (MiitHelper). Without the SDK's device
// service no OAID can be had: InitSdk answers that the device is not supported and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
