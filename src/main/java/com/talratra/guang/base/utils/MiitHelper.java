package com.talratra.guang.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the MSA OAID SDK for the device's OAID (DeviceIdManager2): the OAID, or the SDK's error code when the maker
 * or device is not supported, the config file does not load or the device gives no OAID.
 */
public class MiitHelper {
    public interface OaidCallback {
        void onOaidReceived(@NonNull String oaid);

        void onOaidFailed(int code);
    }

    private final OaidCallback callback;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void requestOaid(Context context) {
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, true, this::onSupport);
        } catch (Throwable t) {
            code = ErrorCode.INIT_HELPER_CALL_ERROR;
        }
        if (code == ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT || code == ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT
                || code == ErrorCode.INIT_ERROR_LOAD_CONFIGFILE || code == ErrorCode.INIT_HELPER_CALL_ERROR) {
            callback.onOaidFailed(code);
        }
    }

    private void onSupport(boolean isSupport, IdSupplier supplier) {
        String oaid = supplier == null ? null : supplier.getOAID();
        if (isSupport && !TextUtils.isEmpty(oaid)) {
            callback.onOaidReceived(oaid);
        } else {
            callback.onOaidFailed(ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT);
        }
    }
}
