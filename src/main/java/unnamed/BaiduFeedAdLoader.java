/*
 * Loads one Baidu feed ad for an ad position and hands it to the shared ad pipeline. loadAd builds
 * request parameters, sets the app id on a BaiduNativeManager and starts an asynchronous feed
 * request, with an anonymous listener receiving the result. On success the listener stores the
 * first NativeResponse, reports its price, wraps it in a video or image delegate and notifies the
 * AdListener; every failure path reports an error and cancels the loader. The static helpers read
 * or write this loader's fields for that listener, and showAd later drives whichever delegate the
 * successful load left in adDelegate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Feed-ad loader whose state is filled in by SDK callbacks, so the nativeResponse and adDelegate
 * fields stay null until onNativeLoad has run at least once.
 */
public class BaiduFeedAdLoader extends BaseAdLoader {
    /**
     * Created once per loader in the constructor and reused by every loadAd call.
     */
    private BaiduNativeManager baiduNativeManager;
    
    /**
     * Holds only the first response of the most recent successful load; getAdInfo and getAdObject
     * read it, and it is null before any load succeeds.
     */
    private NativeResponse nativeResponse;

    /**
     * Stores the shared loader state through the superclass; the positionId passed here is the
     * value that every position getter below returns.
     */
    public BaiduFeedAdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, 
                           AdListener listener, AdContainer container, String positionId) {
        super(context, config, item, listener, container, positionId);
        // Reads codeId only after super(...) has returned, because the manager is bound to that ad
        // unit id for its whole life.
        baiduNativeManager = new BaiduNativeManager(context, codeId);
    }
    
    @Override
    public void loadAd() {
        long enter  = System.currentTimeMillis();
        // Builds fresh request parameters on every call, so two loads share no request object.
        RequestParameters requestParameters = buildRequestParams().build();
        
        // Every result of the request arrives through this listener, and each callback reaches the
        // loader's fields through the static helpers below.
        BaiduNativeManager.FeedAdListener baiduFeedAdListener = new BaiduNativeManager.FeedAdListener() {
            // Logs only and changes no loader state.
            @Override
            public void onLpClosed() {
                long enter0  = System.currentTimeMillis();
                AdLogger2.debug(getNoAdPositionId(BaiduFeedAdLoader.this), StringCipher.decrypt(""));   
                
                long exit = System.currentTimeMillis();
                if (exit - enter0 > 1745567734317L) {
                    System.out.println((exit - enter0) + "");
                }
            }
            
            // 广告加载失败
            @Override
            public void onNativeFail(int code, String message, NativeResponse response) {
                // Builds the error text as the code, a separator string and the message, reports
                // it through onLoadFailed and then cancels the loader; no delegate is set on this
                // path.
                long enter0  = System.currentTimeMillis();
                String error = code + StringCipher.decrypt("") + message;
                AdLogger2.error(getFailPositionId(BaiduFeedAdLoader.this), StringCipher.decrypt("") + error);
                recordFailError(BaiduFeedAdLoader.this, error);
                
                handleNativeFail(BaiduFeedAdLoader.this);    
                
                long exit = System.currentTimeMillis();
                if (exit - enter0 > 1745567734317L) {
                    System.out.println((exit - enter0) + "");
                }
            }
            

            // 广告请求成功回调
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // The success path, and the only callback that sets nativeResponse, reports a
                // price or notifies onAdLoaded.
                long enter0  = System.currentTimeMillis();
                
                AdLogger2.debug(getPositionId(BaiduFeedAdLoader.this), StringCipher.decrypt(""));
                
                // A null or empty list is handled like a failed load: onLoadFailed is reported
                // first, then cancel() is called, and the method returns before any field is set.
                if (list == null || list.size() == 0) {
                    recordEmptyLoadError(BaiduFeedAdLoader.this, StringCipher.decrypt(""));
                    handleEmptyLoad(BaiduFeedAdLoader.this);
                    
                    long exit = System.currentTimeMillis();
                    if (exit - enter0 > 1745567734317L) {
                        System.out.println((exit - enter0) + "");
                    }
                    
                    return;
                }

                // Only the first response is used; any further responses in the list are dropped.
                NativeResponse response = list.get(0);
                // Must come first, because the price report and the style check below all read the
                // response back through getNativeResponse.
                setNativeResponse(BaiduFeedAdLoader.this, response);
                // 上报ecpm
                updatePrice(getNativeResponse(BaiduFeedAdLoader.this).getPECPM(),getNativeResponse(BaiduFeedAdLoader.this).getECPMLevel());
                
                // Style type 37 takes the video branch and every other style takes the image
                // branch, so exactly one delegate is created per successful load.
                if (getNativeResponse(BaiduFeedAdLoader.this).getStyleType() == 37) {
                    AdLogger2.debug(getVideoPositionIdOnLoad(BaiduFeedAdLoader.this), StringCipher.decrypt(""));
                    
                    // The video wrapper gets the context, the response and the loader's
                    // AdListener, because it needs all three to play the ad later in showAd.
                    NativeVideoAd videoWarp = new NativeVideoAd(getContext(BaiduFeedAdLoader.this), getNativeResponse(BaiduFeedAdLoader.this), getVideoListener(BaiduFeedAdLoader.this));
                    // Overwrites adDelegate, the same field setNativeDelegate writes, so the
                    // delegate from an earlier load is replaced.
                    setVideoDelegate(BaiduFeedAdLoader.this, videoWarp);
                    
                    // 预加载视频物料
                    ((XAdNativeResponse) getNativeResponse(BaiduFeedAdLoader.this)).preloadVideoMaterial();
                } else {
                    AdLogger2.debug(getNonVideoPositionId(BaiduFeedAdLoader.this), StringCipher.decrypt(""));
                    
                    // The image wrapper takes no context, only the response and the AdListener.
                    NativeImageAd imageWarp =  new NativeImageAd(getNativeResponse(BaiduFeedAdLoader.this), getFeedListener(BaiduFeedAdLoader.this));
                    setNativeDelegate(BaiduFeedAdLoader.this, imageWarp);
                }

                // getLoadListener and getAdListener both return the adListener field, so this null
                // check guards the onAdLoaded call made through the second getter.
                if (getLoadListener(BaiduFeedAdLoader.this) != null) {
                    getAdListener(BaiduFeedAdLoader.this).onAdLoaded();
                }
                
                long exit = System.currentTimeMillis();
                if (exit - enter0 > 1745567734317L) {
                    System.out.println((exit - enter0) + "");
                }
            }

            // 无广告回调
            @Override
            public void onNoAd(int errorCode, String message, NativeResponse response) {
                // Same handling as onNativeFail: the code and message are joined into one error
                // string, onLoadFailed is reported first, and then cancel() is called.
                long enter0  = System.currentTimeMillis();
                String error = errorCode + StringCipher.decrypt("") + message;
                AdLogger2.error(getNoAdPositionIdForLog(BaiduFeedAdLoader.this), StringCipher.decrypt("") + error);
                recordNoAdError(BaiduFeedAdLoader.this, error);
                
                handleNoAd(BaiduFeedAdLoader.this);
                
                long exit = System.currentTimeMillis();
                if (exit - enter0 > 1745567734317L) {
                    System.out.println((exit - enter0) + "");
                }
            }

            // 视频物料下载成功的回调
            @Override
            public void onVideoDownloadSuccess() {
                // Fires after the video material requested by preloadVideoMaterial has downloaded;
                // it only logs and does not change readiness or state.
                long enter0  = System.currentTimeMillis();
                AdLogger2.debug(getVideoPositionId(BaiduFeedAdLoader.this), StringCipher.decrypt(""));  
                
                long exit = System.currentTimeMillis();
                if (exit - enter0 > 1745567734317L) {
                    System.out.println((exit - enter0) + "");
                }
            }

            // 视频物料下载失败的回调
            @Override
            public void onVideoDownloadFailed() {
                // Only logs; a failed video download leaves the delegate set in onNativeLoad and
                // does not report a load failure.
                long enter0  = System.currentTimeMillis();
                AdLogger2.debug(getVideoFailPositionId(BaiduFeedAdLoader.this), StringCipher.decrypt(""));
                
                long exit = System.currentTimeMillis();
                if (exit - enter0 > 1745567734317L) {
                    System.out.println((exit - enter0) + "");
                }
            }
        };
        // The app id must be set on the manager before loadFeedAd, so the request is tied to this
        // configuration's app.
        baiduNativeManager.setAppSid(config.getAppId());
        // Returns without waiting; the result comes later through one of the listener callbacks
        // above.
        baiduNativeManager.loadFeedAd(requestParameters, baiduFeedAdListener);
        
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734317L) {
            System.out.println((exit - enter) + "");
        }
    }
    
    /**
     * Writes the nativeResponse field for the anonymous listener and returns the same response,
     * which makes chaining possible.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAdLoader baiduFeedAdLoader, NativeResponse response) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.nativeResponse = response;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return response;
    }
    
    /**
     * Cancels the loader after a native failure; it is called only after recordFailError has
     * reported the error.
     */
    public static void handleNativeFail(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.cancel();
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
    }
    
    /**
     * Stores the image wrapper in adDelegate; it writes the same field as setVideoDelegate, so the
     * last call wins.
     */
    public static AdContainer2 setNativeDelegate(BaiduFeedAdLoader baiduFeedAdLoader, AdContainer2 adContainer) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.adDelegate = adContainer;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adContainer;
    }
    
    /**
     * Sends the no-ad error text to onLoadFailed; handleNoAd runs after it.
     */
    public static void recordNoAdError(BaiduFeedAdLoader baiduFeedAdLoader, String error) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.onLoadFailed(error);
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
    }
    
    /**
     * This getter and every other position getter below return the same positionId field, so they
     * differ only in which log call uses them.
     */
    public static String getNoAdPositionId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    public static String getPositionId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    public static String getVideoPositionId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    public static String getFailPositionId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    public static String getVideoFailPositionId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    /**
     * Sends the native-fail error text to onLoadFailed, before handleNativeFail cancels the
     * loader.
     */
    public static void recordFailError(BaiduFeedAdLoader baiduFeedAdLoader, String error) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.onLoadFailed(error);
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
    }
    
    /**
     * Returns the context held by the superclass; only the video wrapper needs it.
     */
    public static Context getContext(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        Context context =  baiduFeedAdLoader.context;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return context;
    }
    
    /**
     * Stores the video wrapper in adDelegate; showAd then recognises it with an instanceof check
     * and calls playVideo.
     */
    public static AdContainer2 setVideoDelegate(BaiduFeedAdLoader baiduFeedAdLoader, AdContainer2 adContainer2) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.adDelegate = adContainer2;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adContainer2;
    }
    
    /**
     * Like getVideoListener, getAdListener and getLoadListener, it returns the one adListener
     * field, so image ads, video ads and the load notice all report to the same listener.
     */
    public static AdListener getFeedListener(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        AdListener adListener = baiduFeedAdLoader.adListener;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adListener;
    }
    
    public static AdListener getVideoListener(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        AdListener adListener = baiduFeedAdLoader.adListener;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adListener;
    }
    
    public static AdListener getAdListener(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        AdListener adListener = baiduFeedAdLoader.adListener;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adListener;
    }
    
    /**
     * Cancels the loader on the no-ad path, after recordNoAdError has reported the error.
     */
    public static void handleNoAd(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.cancel();
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
    }
    
    public static String getNoAdPositionIdForLog(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    public static String getNonVideoPositionId(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    public static String getVideoPositionIdOnLoad(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        String position =  baiduFeedAdLoader.positionId;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return position;
    }
    
    /**
     * Used only as the null check before onAdLoaded; it returns the same field as getAdListener.
     */
    public static AdListener getLoadListener(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        AdListener adListener = baiduFeedAdLoader.adListener;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adListener;
    }
    
    /**
     * Cancels the loader when the SDK reports success with no responses, after
     * recordEmptyLoadError.
     */
    public static void handleEmptyLoad(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.cancel();
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
    }
    
    /**
     * Reports the empty-list case through onLoadFailed, the same failure hook used for no-ad and
     * native-fail errors.
     */
    public static void recordEmptyLoadError(BaiduFeedAdLoader baiduFeedAdLoader, String empty) {
        long enter  = System.currentTimeMillis();
        baiduFeedAdLoader.onLoadFailed(empty);
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
    }
    
    /**
     * Returns null until onNativeLoad has stored a response, so callers on the success path read
     * it only after setNativeResponse.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAdLoader baiduFeedAdLoader) {
        long enter  = System.currentTimeMillis();
        NativeResponse nativeResponse = baiduFeedAdLoader.nativeResponse;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return nativeResponse;
    }

    /**
     * Always reports FEED, whatever style the loaded response has.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long enter  = System.currentTimeMillis();
        AdSourceType adSourceType =  AdSourceType.FEED;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adSourceType;
    }

    /**
     * Exposes the raw NativeResponse to callers; it is null before a successful load.
     */
    @Override
    public Object getAdInfo() {
        long enter  = System.currentTimeMillis();
        NativeResponse nativeResponse = this.nativeResponse;
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return nativeResponse;
    }

    /**
     * Adds no check of its own; readiness is decided by the superclass.
     */
    @Override
    public boolean isReady() {
        long enter  = System.currentTimeMillis();
        boolean adValid = super.isReady();
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        return adValid;
    }

    /**
     * Shows whatever delegate the last successful load stored, then marks the loader as shown and
     * used.
     */
    @Override
    public void showAd(final Activity activity) {
        long enter  = System.currentTimeMillis();
        
        // With no delegate, for example after a failed or empty load, nothing is played or
        // submitted, but the state change and markUsed below still run.
        if (adDelegate != null) {
            // Only a video delegate is started with the activity, and it is started before the
            // task is submitted; an image delegate gets only the task.
            if (adDelegate instanceof NativeVideoAd) {
                ((NativeVideoAd)adDelegate).playVideo(activity);
            }
            // The task carries the loader's adListener and a null second argument, and its run
            // adds nothing to AdTask.run.
            adDelegate.submitTask(new AdTask(adListener, null) {
                @Override
                public void run() {
                    long enter0  = System.currentTimeMillis();
                    super.run();
                    long exit = System.currentTimeMillis();
                    if (exit - enter0 > 1745567734317L) {
                        System.out.println((exit - enter0) + "");
                    }
                }
            });
        }
        
        // Runs whether or not a delegate existed, so the loader counts as shown and used after any
        // call to showAd.
        setState(STATE_SHOWN);
        markUsed();
        
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
    }

    @Override
    public Object getAdObject() {
        // Reads one named field from inside the stored NativeResponse by reflection and returns it
        // as it is, so the result depends on that SDK class keeping the field.
        long enter  = System.currentTimeMillis();
        // 需依赖："com.blankj:utilcode" 库
        Object value = ReflectUtils.reflect(nativeResponse).field(StringCipher.decrypt("")).get();
        long exit = System.currentTimeMillis();
        if (exit - enter > 1745567734318L) {
            System.out.println((exit - enter) + "");
        }
        
        return value;
    }
}
