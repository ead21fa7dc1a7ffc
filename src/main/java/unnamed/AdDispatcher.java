/*
 * Load controller with fixed priority 6 that, for a loader already in the released state, hands
 * the loader's ecpm to the revenue tracker and reports the value the tracker returns through the
 * load callback as a string. A null loader, or a loader in any other state, ends the call without
 * touching the callback.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdDispatcher implements AdLoadController {
    /**
     * Tag shared by both log calls in the dispatch lambda.
     */
    private static final String logTag = StringDecoder.decrypt("");

    @Override
    public int getPriority() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732324L) {
            System.out.println(elapsed + "");
        }
        return 6;
    }

    @Override
    public void setCallback(LoadCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732324L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void load(AdLoader loader, LoadCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1745567732324L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Only released loaders are dispatched; every other state falls through to the timing
        // check and returns.
        if (loader.getState() == AdLoader.STATE_RELEASED) {
        // The ecpm is turned into a string before dispatch so the lambda can log it next to the
        // tracker's result.
        String price = String.valueOf(loader.getEcpm());


                    // The lambda gets a Double and passes its toString to onLoaded, so 1.5 reaches
                    // the callback as "1.5"; the callback is called directly and must be non-null
                    // here.
                    AdRevenueTracker2.getInstance().dispatchRevenue(loader.getEcpm(), aDouble -> {
                    long lambdaStartMillis = System.currentTimeMillis();
                    AdLogger2.log(logTag, StringDecoder.decrypt("") + price);
                    AdLogger2.log(logTag, StringDecoder.decrypt("")+ aDouble.toString());
                    callback.onLoaded(aDouble.toString());
                    long lambdaElapsed = System.currentTimeMillis() - lambdaStartMillis;
                    if (lambdaElapsed > 1745567732324L) {
                        System.out.println(lambdaElapsed + "");
                    }
            });

        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567732324L) {
            System.out.println(elapsed + "");
        }
    }

}
