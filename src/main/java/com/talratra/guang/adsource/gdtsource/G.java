/*
 * Registers one ad source with AdSourceManager as an AndroidX App Startup initializer.
 * registerConfig, called from create, fills an AdConfigItem with AdSdkInitializer as adapter and
 * GdtAdProvider as loader under platform id 30921. It passes that item to
 * AdSourceManager.registerSource and reports TRUE. An empty dependency list lets App Startup run
 * it independently of other initializers.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSdkInitializer;
import unnamed.AdConfigItem;
import unnamed.AdSourceManager;
import unnamed.StringCipher;
import unnamed.GdtAdProvider;

public class G implements Initializer {
    /**
     * A new config is created each time. appId and appKey come from StringCipher.decrypt, and the
     * rest are fixed values.
     */
    private AdConfigItem createConfig() {
        long startTime = System.currentTimeMillis();
        AdConfigItem adConfigItem = new AdConfigItem();
        adConfigItem.appId = StringCipher.decrypt("");
        adConfigItem.adapterClass = AdSdkInitializer.class;
        adConfigItem.loaderClass = GdtAdProvider.class;
        adConfigItem.platformId = 30921;
        adConfigItem.appKey = StringCipher.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        // elapsed-time report, only past a fixed threshold
        if (elapsed > 1745567731502L) {
            System.out.println(elapsed + "");
        }
        return adConfigItem;
    }

    @Override
    @NonNull
    public Object create(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        // The Boolean returned here is what App Startup caches as this initializer's result.
        Boolean result = registerConfig(context);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567731502L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    @NonNull
    public List<Class<? extends Initializer<?>>> dependencies() {
        long startTime = System.currentTimeMillis();
        // No dependencies, so the startup library does not need to initialize anything before G.
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567731502L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    @NonNull
    public Boolean registerConfig(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        AdSourceManager.registerSource(createConfig());
        // TRUE is returned whenever registerSource returns normally; failures reach the caller
        // only as exceptions.
        Boolean result = Boolean.TRUE;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567731502L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
