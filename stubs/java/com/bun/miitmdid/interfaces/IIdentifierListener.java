// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IIdentifierListener: the SDK's answer with the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
