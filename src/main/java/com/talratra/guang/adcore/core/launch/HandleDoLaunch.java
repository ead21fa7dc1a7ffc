/*
 * Passes a launch request through a fixed chain of four handlers, linked once when the class
 * initializes, and returns the chain's boolean result along with timing it.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.BaseLaunchHandle;
import unnamed.TertiaryLaunchHandle;
import unnamed.PrimaryLaunchHandle;
import unnamed.SecondaryLaunchHandle;
import unnamed.FinalLaunchHandle;

public class HandleDoLaunch {
    /**
     * Head of the chain. The static block links primary to secondary, secondary to tertiary, and
     * tertiary to final, and launch always enters here.
     */
    private static BaseLaunchHandle sLaunchHandle = new PrimaryLaunchHandle();

    static {
        BaseLaunchHandle secondHandle = new SecondaryLaunchHandle();
        sLaunchHandle.setNextHandle(secondHandle);
        BaseLaunchHandle thirdHandle = new TertiaryLaunchHandle();
        secondHandle.setNextHandle(thirdHandle);
        thirdHandle.setNextHandle(new FinalLaunchHandle());
    }

    public static boolean launch(Context context, String data) {
        long startTime = System.currentTimeMillis();
        // The whole chain runs synchronously on the caller's thread, and the result comes only
        // from what the head handler returns.
        boolean launched = sLaunchHandle.handleLaunch(context, data);
        long elapsed = System.currentTimeMillis() - startTime;
        // elapsed-time report, only past a fixed threshold
        if (elapsed > 1745567732325L) {
            System.out.println(elapsed + "ms)");
        }
        return launched;
    }
}
