/*
 * Registers one ad source with AdSourceManager as an AndroidX App Startup initializer. create
 * calls registerConfig, which builds an AdConfigItem pairing BaiduAdSource as adapter with
 * AdLoaderCreator as loader under platform id 30902. It passes that item to
 * AdSourceManager.registerSource and reports TRUE. The empty dependency list lets the startup
 * library run it without waiting on other initializers.
 */
package com.talratra.guang.adsource.baidusource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdConfigItem;
import unnamed.AdSourceManager;
import unnamed.StringCipher;
import unnamed.AdLoaderCreator;
import unnamed.BaiduAdSource;

public class B implements Initializer {
    /**
     * Builds a new item on each call. appId and appKey both come from StringCipher.decrypt, and
     * the other three fields are fixed.
     */
    private AdConfigItem createConfig() {
        long startTime = System.currentTimeMillis();
        AdConfigItem adConfigItem = new AdConfigItem();
        adConfigItem.appId = StringCipher.decrypt("");
        adConfigItem.adapterClass = BaiduAdSource.class;
        adConfigItem.loaderClass = AdLoaderCreator.class;
        adConfigItem.platformId = 30902;
        adConfigItem.appKey = StringCipher.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        // elapsed-time report, only past a fixed threshold
        if (elapsed > 1745567734314L) {
            System.out.println(elapsed + "");
        }
        return adConfigItem;
    }

    @Override
    @NonNull
    public Object create(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        // The Boolean becomes the initializer's result object, which App Startup caches for this
        // class.
        Boolean result = registerConfig(context);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567734314L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    @NonNull
    public List<Class<? extends Initializer<?>>> dependencies() {
        long startTime = System.currentTimeMillis();
        // Declaring no dependencies means no other initializer has to run before this one.
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567734314L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    @NonNull
    public Boolean registerConfig(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        AdSourceManager.registerSource(createConfig());
        // TRUE is returned unconditionally, so a failure inside registerSource surfaces only as an
        // exception, never as FALSE.
        Boolean result = Boolean.TRUE;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567734314L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
