/*
 * Loads and shows a CSJ splash ad for one position and, when the position enables it, the
 * click-eye view that goes with it. loadAd builds an AdSlot with buildAdSlot5 and asks the SDK to
 * load it. Only the render-success callback stores the ad, reports onAdLoaded and registers show,
 * click and close listeners that forward to adListener. showAd puts the splash view into the
 * container and, with useIcon, creates a SplashClickEyeHandler and attaches the shared
 * ClickEyeManager. Load and render failures cancel the loader and report through onLoadFailed; the
 * same slot builder feeds getSourceId's bidding token, and getAdInfo turns the stored ad into
 * JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 穿山甲(Csj)开屏广告加载器
 * 
 * <p>支持普通开屏广告和点睛广告
 */
public class CsjSplashAdLoader extends CsjBiddingAdSource {

    /**
     * Shared ClickEyeManager singleton, assigned only in showClickEye. It stays null until showAd
     * has run with useIcon set and a non-null splash view, and until then checkClickEyeState skips
     * its click-eye log.
     */
    private ClickEyeManager clickEyeManager;

    /**
     * Rendered splash ad, set through setSplashAd from onSplashRenderSuccess. It is null before
     * that, so showAd does nothing, getAdapterInstance returns null and getBidJson passes null to
     * convertToJson.
     */
    private CSJSplashAd splashAd;
    /**
     * Final and read once from the position config; it chooses the AdSlot path in buildAdSlot5 and
     * gates every click-eye step in showAd, checkClickEyeState and the close callback.
     */
    private final boolean useIcon; // 是否使用CSJ广告的点睛效果

    /**
     * Click-eye listener registered on the ad; each call to showClickEye with a non-null ad and
     * view creates a new one and replaces the previous reference.
     */
    private SplashClickEyeHandler clickEyeHandler;

    /**
     * positionConfigItem must not be null, because isUseIcon is called on it right after the
     * superclass constructor to fix the click-eye flag for the loader's lifetime.
     */
    public CsjSplashAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer container, String codeId) {
        super(context, adConfig, positionConfigItem, adListener, container, codeId);
        this.useIcon = positionConfigItem.isUseIcon();
    }

    /**
     * Static accessors like this one return one field of the given loader. The anonymous SDK
     * listeners in loadAd reach logTag and adListener through them with CsjSplashAdLoader.this.
     * Several accessors read the same field, so where one accessor is used for a null check and
     * another for the call, both refer to the same listener.
     */
    public static String getLogTag3(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLogTag2(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener1(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener2(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener3(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener4(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener5(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener6(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener7(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLogTag10(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener16(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener9(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLogTag4(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLogTag5(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener10(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Lets the close callback in loadAd run the private checkClickEyeState on the outer loader.
     */
    public static void runCheckClickEyeState(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.checkClickEyeState();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Cancels the loader; onSplashLoadFail calls it before reportLoadError, so cancel always runs
     * ahead of the failure report.
     */
    public static void onLoadFailCleanup(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.cancel();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    public static String getLogTag6(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLogTag7(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener11(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLogTag8(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Stores the rendered ad on the loader and returns the same reference it was given.
     */
    public static CSJSplashAd setSplashAd(CsjSplashAdLoader loader, CSJSplashAd ad) {
        long startTime = System.currentTimeMillis();
        loader.splashAd = ad;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return ad;
    }

    /**
     * This and reportLoadError both forward the message to onLoadFailed unchanged; render and load
     * failures differ only in which SDK callback calls them.
     */
    public static void reportRenderError(CsjSplashAdLoader loader, String message) {
        long startTime = System.currentTimeMillis();
        loader.onLoadFailed(message);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    public static void reportLoadError(CsjSplashAdLoader loader, String message) {
        long startTime = System.currentTimeMillis();
        loader.onLoadFailed(message);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    public static AdListener getAdListener12(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Reads the final useIcon flag for the close callback, which combines it with the manager's
     * showing state to decide whether to release the click-eye manager.
     */
    public static boolean isUseIcon(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = loader.useIcon;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Cancels the loader ahead of reportRenderError in onSplashRenderFail, in the same order as a
     * load failure.
     */
    public static void onRenderFailCleanup(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.cancel();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    public static AdListener getAdListener13(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLogTag9(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener14(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListener15(CsjSplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }
    
    /**
     * 构建开屏广告的AdSlot
     * 
     * @return AdSlot对象
     */
    private AdSlot buildAdSlot5() {
            
            // With useIcon the slot is built here. The accepted image size starts at 1080 by 1920
            // and is replaced by the container view's measured size when both sides are positive.
            // If the view exists but is not laid out yet, for example 0 by 0, the app screen size
            // is used instead. A null container or view keeps the 1080 by 1920 default. Without
            // useIcon the inherited buildAdSlot result is returned unchanged.
            long startTime = System.currentTimeMillis();
            AdSlot slot;
            if (useIcon) {
                // 构建点睛广告
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setImageAcceptedSize(1080, 1920);
                
                AdContainer container = this.adContainer;
                if (container != null) {
                    ViewGroup containerView = container.getContainerView();
                    if (containerView != null) {
                        int width = containerView.getWidth();
                        int height = containerView.getHeight();
                        
                        if (width > 0 && height > 0) {
                            builder.setImageAcceptedSize(width, height);
                        } else {
                            // 使用屏幕尺寸作为备选
                            builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                        }
                    }
                }
                
                // Non-empty bid markup is attached with withBid; null or empty markup leaves the
                // slot without a bid.
                if(!TextUtils.isEmpty(adMarkup)){
                    builder.withBid(adMarkup);
                }
                
                // 设置其他必要参数
                applySlotParams(builder);
                
                slot = builder.build();
            } else {
                // 使用默认的AdSlot
                slot = buildAdSlot();
            }
            
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return slot;
    }
    
    /**
     * 检查点睛广告状态
     */
    private void checkClickEyeState() {
            
            // Runs on every splash close. With useIcon and a manager present, it logs whether the
            // click-eye view is showing. When AppCore.isConfigEnabled() is true and the view is
            // not showing, it also shows that text as a short Toast on context. With useIcon but
            // no manager it does nothing, and without useIcon it only logs.
            long startTime = System.currentTimeMillis();
            if (useIcon && clickEyeManager != null) {
            boolean isShowing = clickEyeManager.isShowing();
            String message = StringDecoder.decode("") + isShowing;
            AdLogger2.debug(null, message);
            
            // 调试模式下点睛未展示时显示Toast
            if (AppCore.isConfigEnabled() && !isShowing) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            AdLogger2.info(null, StringDecoder.decode(""));
        }
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }
    
    /**
     * 展示点睛广告
     */
    private void showClickEye(Activity activity, CSJSplashAd splashAd, View splashView) {long startTime = System.currentTimeMillis();
        // Needs both the ad and its splash view; otherwise no handler is registered and
        // clickEyeManager keeps whatever value it had.
        if (splashAd != null && splashView != null) {
            // The handler reads the container view, so adContainer must be non-null here; showAd
            // checks that before calling. useIcon becomes the handler's enable flag, and it is
            // true on this path because showAd calls this only with useIcon.
            clickEyeHandler = new SplashClickEyeHandler(activity, splashAd, adContainer.getContainerView(), splashView, useIcon);
            splashAd.setSplashClickEyeListener(clickEyeHandler);
            clickEyeManager = ClickEyeManager.getInstance();
            // The manager is attached to the ad, its splash view and the activity's decor view, so
            // the activity must have a window at this point.
            clickEyeManager.attach(splashAd, splashView, activity.getWindow().getDecorView());
            
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567728494L) {
                System.out.println(duration + "");
            }
            return;
        }long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void loadAd() {
            
            // Builds the slot, then asks the SDK ad-native object from createAdNative2 to load a
            // splash ad. Every result arrives only through the listener below, and 5000 is passed
            // as the SDK's load timeout in milliseconds.
            long startTime = System.currentTimeMillis();
            AdSlot adSlot = buildAdSlot5();
        createAdNative2().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {long startTime = System.currentTimeMillis();
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567728493L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {long startTime = System.currentTimeMillis();
                // Cancels first, then reports the error code and message concatenated around a
                // StringDecoder value, then logs the event.
                onLoadFailCleanup(CsjSplashAdLoader.this);
                String codeMsg = error.getCode() + StringDecoder.decode("") + error.getMsg();
                reportLoadError(CsjSplashAdLoader.this, codeMsg);
                AdLogger2.event(getLogTag5(CsjSplashAdLoader.this), StringDecoder.decode(""));
                
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567728493L) {
                    System.out.println(duration + "");
                }
            }
            
            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {long startTime = System.currentTimeMillis();
                // Same order as a load failure: cancel, report the code and message through
                // onLoadFailed, then log.
                onRenderFailCleanup(CsjSplashAdLoader.this);
                reportRenderError(CsjSplashAdLoader.this, error.getCode() + StringDecoder.decode("") + error.getMsg());
                AdLogger2.event(getLogTag7(CsjSplashAdLoader.this), StringDecoder.decode(""));
                
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567728493L) {
                    System.out.println(duration + "");
                }
            }

            // The ad is stored and onAdLoaded fires only here, once rendering succeeds; a load
            // success alone never marks the loader loaded. The ad is stored before onAdLoaded, so
            // a listener that calls showAd from inside onAdLoaded finds splashAd set.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {long startTime = System.currentTimeMillis();
                AdLogger2.event(getLogTag4(CsjSplashAdLoader.this), StringDecoder.decode(""));
                setSplashAd(CsjSplashAdLoader.this, ad);

                // Media extra info from the rendered ad goes to the inherited applyExtras before
                // the load is reported.
                CsjSplashAdLoader.this.applyExtras(ad.getMediaExtraInfo());

                if (getAdListener15(CsjSplashAdLoader.this) != null) {
                    getAdListener10(CsjSplashAdLoader.this).onAdLoaded();
                }

                // 下载类广告设置下载监听
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AppDownloadListener(CsjSplashAdLoader.this));
                }

                // Show, click and close events forward to adListener, each behind a null check.
                // The listener is set after onAdLoaded has returned.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd splashAd) {long startTime = System.currentTimeMillis();
                        AdLogger2.event(getLogTag8(CsjSplashAdLoader.this), StringDecoder.decode(""));
                        if (getAdListener1(CsjSplashAdLoader.this) != null) {
                            getAdListener14(CsjSplashAdLoader.this).onAdShowed();
                        }
                        
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1745567728492L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd splashAd) {long startTime = System.currentTimeMillis();
                        AdLogger2.event(getLogTag2(CsjSplashAdLoader.this), StringDecoder.decode(""));
                        if (getAdListener11(CsjSplashAdLoader.this) != null) {
                            getAdListener9(CsjSplashAdLoader.this).onAdClicked();
                        }
                        
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1745567728492L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {long startTime = System.currentTimeMillis();
                        // The close type is appended to the logged event, and the click-eye state
                        // is checked before adListener hears of the close.
                        AdLogger2.event(getLogTag10(CsjSplashAdLoader.this), StringDecoder.decode("") + closeType);

                        // 检查点睛广告状态
                        runCheckClickEyeState(CsjSplashAdLoader.this);
                        
                        // Every branch calls onAdClosed when a listener is set; only close types 2
                        // and 4 call onAdFinished first. For example closeType 4 logs, then calls
                        // onAdFinished, then onAdClosed. Types 1 and 3 log their own event and
                        // call onAdClosed alone, and any other value, such as 0, calls onAdClosed
                        // with no extra log.
                        switch (closeType) {
                            case 1:
                                AdLogger2.event(getLogTag6(CsjSplashAdLoader.this), StringDecoder.decode(""));
                                if (getAdListener5(CsjSplashAdLoader.this) != null) {
                                    getAdListener2(CsjSplashAdLoader.this).onAdClosed();
                                }
                                break;
                            case 2:
                            case 4:
                                AdLogger2.event(getLogTag3(CsjSplashAdLoader.this), StringDecoder.decode(""));
                                if (getAdListener13(CsjSplashAdLoader.this) != null) {
                                    getAdListener6(CsjSplashAdLoader.this).onAdFinished();
                                    getAdListener3(CsjSplashAdLoader.this).onAdClosed();
                                }
                                break;
                            case 3:
                                AdLogger2.event(getLogTag9(CsjSplashAdLoader.this), StringDecoder.decode(""));
                                if (getAdListener16(CsjSplashAdLoader.this) != null) {
                                    getAdListener7(CsjSplashAdLoader.this).onAdClosed();
                                }
                                break;
                            default:
                                if (getAdListener4(CsjSplashAdLoader.this) != null) {
                                    getAdListener12(CsjSplashAdLoader.this).onAdClosed();
                                }
                                break;
                        }

                        // Read after the listener callbacks have run, so the release decision uses
                        // the manager state at that moment. With useIcon false the manager is
                        // never released here.
                        boolean showing = ClickEyeManager.getInstance().isShowing();
                        // 使用点睛且点睛未在展示时释放点睛资源
                        if (isUseIcon(CsjSplashAdLoader.this) && !showing) {
                            ClickEyeManager.getInstance().release();
                        }
                        
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1745567728492L) {
                            System.out.println(duration + "");
                        }
                    }
                    });
                    
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1745567728493L) {
                        System.out.println(duration + "");
                    }
                }
            }, 5000);
            
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Receives click-eye callbacks from the SDK for one splash ad and drives ClickEyeManager:
     * ready-to-show marks the manager ready and tries to show the view, and close releases the
     * manager. The activity is held in a SoftReference so the handler does not keep it strongly
     * reachable. Each method that needs the activity checks for null first.
     */
    public static class SplashClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View view;
        private static final String logTag = StringDecoder.decode("");
        /**
         * Copied from the loader's useIcon; when false, showClickEye returns before the manager is
         * asked to show anything.
         */
        private boolean clickEyeEnabled = false;
        public SplashClickEyeHandler(Activity activity, CSJSplashAd splashAd, ViewGroup container, View view, boolean clickEyeEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.view = view;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        /**
         * Static accessor for the container view passed in at construction.
         */
        public static ViewGroup getContainer(SplashClickEyeHandler handler) {
            long startTime = System.currentTimeMillis();
            ViewGroup result = handler.container;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567728493L) {
                System.out.println(duration + "");
            }
            return result;
        }

        /**
         * 页面准备展示点睛view，一般为点睛icon，需要在该回调中给该view设置展示位置
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {long startTime = System.currentTimeMillis();
            // The manager is marked ready before showClickEye runs, so it stays ready even when
            // showClickEye returns early for a collected activity, a null ad or container, or a
            // disabled flag.
            AdLogger2.info(logTag, StringDecoder.decode(""));
            ClickEyeManager.getInstance().setReady(true);
            showClickEye(splashAd);
            
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567728493L) {
                System.out.println(duration + "");
            }
        }

        @Override
        public void onSplashClickEyeClick() {long startTime = System.currentTimeMillis();
            AdLogger2.info(logTag, StringDecoder.decode(""));
            
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567728493L) {
                System.out.println(duration + "");
            }
        }

        @Override
        public void onSplashClickEyeClose() {long startTime = System.currentTimeMillis();
            // release runs on every click-eye close, whatever isShowing returns.
            AdLogger2.info(logTag, StringDecoder.decode(""));
            ClickEyeManager instance = ClickEyeManager.getInstance();
            instance.isShowing();
            // 点睛关闭时释放点睛资源
            instance.release();
            
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567728493L) {
                System.out.println(duration + "");
            }
        }
        /**
         * Finishes the referenced activity if it has not been collected; once the SoftReference is
         * cleared it does nothing.
         */
        private void closeActivity() {long startTime = System.currentTimeMillis();
            if (activityRef.get() == null) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567728493L) {
                    System.out.println(duration + "");
                }
                return;
            }
            activityRef.get().finish();
            
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567728493L) {
                System.out.println(duration + "");
            }
        }

        private void showClickEye(CSJSplashAd ad) {long startTime = System.currentTimeMillis();
            // Returns early when the activity was collected or the stored ad or container is null,
            // and again when click-eye is disabled. Only past both checks is the manager asked to
            // show the view.
            if (activityRef.get() == null || splashAd == null || container == null) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567728493L) {
                    System.out.println(duration + "");
                }
                return;
            }
            if (!clickEyeEnabled) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567728493L) {
                    System.out.println(duration + "");
                }
                return;
            }
            
            // 由ClickEyeManager执行点睛展示
            ClickEyeManager.getInstance().show(view, container, new ClickEyeManager.ClickEyeCallback() {
                // On success, the ad given to onSplashClickEyeReadyToShow shows its click-eye view
                // in the container, and the manager is released right after. onFail ignores its
                // code and leaves the manager as it is.
                @Override
                public void onSuccess() {
                    long startTime = System.currentTimeMillis();
                    // 显示view，展示点睛
                    ad.showSplashClickEyeView(container);
                    // 释放管理器持有的资源
                    ClickEyeManager.getInstance().release();
                    
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1745567728493L) {
                        System.out.println(duration + "");
                    }
                }
                @Override
                public void onFail(int failCode) {
                    long startTime = System.currentTimeMillis();
                    
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1745567728493L) {
                        System.out.println(duration + "");
                    }
                }
            });
            
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567728493L) {
                System.out.println(duration + "");
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
            
            // Shows only when a rendered ad and a container view both exist; otherwise the call is
            // ignored with no log or callback. The splash view goes into the container first.
            // Then, with useIcon, showClickEye wires the handler and manager to that same splash
            // view, which is what later gives checkClickEyeState a manager to read.
            long startTime = System.currentTimeMillis();
            if (splashAd != null && this.adContainer != null && this.adContainer.getContainerView() != null) {
            // 显示广告
            splashAd.showSplashView(this.adContainer.getContainerView());
            if (useIcon) {
                AdLogger2.debug(logTag, StringDecoder.decode(""));
                // 展示点睛广告
                showClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                AdLogger2.event(logTag, StringDecoder.decode(""));
            }
        }
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {long startTime = System.currentTimeMillis();
        // Returns SPLASH whether or not click-eye is enabled.
        AdSourceType result = AdSourceType.SPLASH;
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public Object getAdapterInstance() {long startTime = System.currentTimeMillis();
        // Null until render success stores the ad.
        Object result = splashAd;
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getSourceId() {long startTime = System.currentTimeMillis();
        // Builds a fresh slot on each call through buildAdSlot5, so with useIcon the token's slot
        // uses the current container size and bid markup. The slot is passed to the SDK's
        // getBiddingToken with the arguments true and 3.
        String result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot5(), true, 3);
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }
    
    @Override
    public Object getAdInfo() throws Throwable {long startTime = System.currentTimeMillis();
        // Delegates to getBidJson, which converts the stored splash ad; before render success that
        // ad is null.
        Object result = getBidJson();
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public JSONObject getBidJson() throws Throwable {long startTime = System.currentTimeMillis();
        // convertToJson receives splashAd as it currently stands, including null before render
        // success.
        JSONObject result = convertToJson(splashAd);
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567728494L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
