// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();

    String getECPMLevel();

    String getTitle();

    String getDesc();
}
