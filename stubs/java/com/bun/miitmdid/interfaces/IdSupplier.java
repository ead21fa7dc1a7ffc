// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier: the ids the SDK read.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
