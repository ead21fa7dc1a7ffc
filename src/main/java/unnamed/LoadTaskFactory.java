package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Makes the load task of one loader: it binds the loader to the request's manager and chain, then loads it. */
public final class LoadTaskFactory {
    private LoadTaskFactory() {
    }

    public static LoadTask create(LoadTaskParams params, AdLoader loader) {
        return () -> {
            loader.setLoadManager(params.getManager());
            loader.setSessionId(params.getTraceId());
            AbstractAdChain chain = params.getListener();
            if (chain != null) {
                loader.setAdChain(chain);
            }
            boolean forceRefresh = params.getRequestConfig() != null && params.getRequestConfig().isForceRefresh();
            if (params.getLoadMode() != 0 && loader.isReady() && !forceRefresh) {
                // Loaded already (cache or preload): the chain takes it as it is.
                if (chain != null) {
                    chain.onLoaderAttached(loader);
                }
                return;
            }
            if (forceRefresh) {
                loader.reset();
            }
            loader.load();
        };
    }
}
