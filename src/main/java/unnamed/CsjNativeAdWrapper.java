/*
 * Adapts a native ad object from the ad SDK to the AdContainer2 interface, so callers can read its
 * title, description, images, icon, source and button text, and can wire up clicks and
 * impressions. Most getters read straight through to the wrapped ad on each call; only
 * getImageUrls caches its result, in the inherited imageUrls field. registerInteraction installs a
 * download listener built from the loader and forwards the SDK's show and click callbacks to
 * notifyShow and notifyClick. bindAdView falls back to registerInteraction when AdContainer2 lacks
 * a looked-up method. Each overridden method times itself and prints the elapsed milliseconds only
 * above a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.csjsource.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeAdWrapper extends AdContainer2<TTNativeAd> {
    /**
     * Used only to build a new AppDownloadListener each time registerInteraction runs.
     */
    private AdLoader loader;

    /**
     * The ad and listener go to AdContainer2; the loader is kept for the download listener.
     */
    public CsjNativeAdWrapper(TTNativeAd ad, AdListener listener, AdLoader loader) {
        super(ad, listener);
        this.loader = loader;
    }

    /**
     * Uses reflection to decide whether registration is needed here: if AdContainer2 declares the
     * named method taking a ViewGroup and a List, nothing more happens; otherwise it logs and
     * registers adView alone as the click view under rootView.
     */
    @Override
    public void bindAdView(@NonNull ViewGroup rootView, @NonNull View adView) {
        long startTime = System.currentTimeMillis();
        boolean hasNew = true;
        try {
            // getDeclaredMethod sees only methods declared on AdContainer2 itself, not inherited
            // ones, and throws NoSuchMethodException when absent, which is what sets hasNew to
            // false.
            AdContainer2.class.getDeclaredMethod(StringCipher.decrypt(""), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasNew = false;
        }
        if (!hasNew) {
            AdLogger2.log(null, StringCipher.decrypt(""));
            List<View> views = new ArrayList<>();
            views.add(adView);
            registerInteraction(rootView, views);
        }
        
        // The elapsed time is printed only when it is above the fixed threshold; otherwise nothing
        // is output.
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public View getAdView() {
        long startTime = System.currentTimeMillis();
        View returnAdView = ad.getAdView();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnAdView;
    }

    /**
     * Builds the list once and caches it, so later calls return the same list object; if the SDK
     * reports no images, an empty list is cached and never rebuilt. Example: two images give two
     * URLs in the SDK's order.
     */
    @Override
    public List<String> getImageUrls() {
        long startTime = System.currentTimeMillis();
        if (this.imageUrls == null) {
            this.imageUrls = new ArrayList<>();
            List<TTImage> images = ad.getImageList();
            if (images != null) {
                for (TTImage image : images) {
                    this.imageUrls.add(image.getImageUrl());
                }
            }
        }
        List<String> returnImageUrls = this.imageUrls;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnImageUrls;
    }

    @Override
    public String getSource() {
        long startTime = System.currentTimeMillis();
        String returnSource = ad.getSource();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnSource;
    }

    @Override
    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String returnDescription = ad.getDescription();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnDescription;
    }

    /**
     * Returns null when the ad has no icon image.
     */
    @Override
    public String getIconUrl() {
        long startTime = System.currentTimeMillis();
        TTImage image = ad.getIcon();
        if (image != null) {
            String returnIconUrl = image.getImageUrl();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1745567728470L) {
                System.out.println(costTime + "");
            }
            return returnIconUrl;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /**
     * Reads one entry from the SDK's media extra map, expects it to be a JSONObject and takes a
     * string field from it.
     */
    @Override
    public String getMediaExtra() {
        long startTime = System.currentTimeMillis();
        String returnMediaExtra;
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            // A missing entry makes appMap null and optString throws, while an entry of another
            // type fails the cast; both land in the catch and give an empty string, as does a null
            // map.
            try {
                JSONObject appMap = (JSONObject) mediaExtraInfo.get(StringCipher.decrypt(""));
                // optString yields an empty string when the field is absent, so this path never
                // returns null.
                returnMediaExtra = appMap.optString(StringCipher.decrypt(""));
            } catch (Exception e) {
                returnMediaExtra = "";
            }
        } else {
            returnMediaExtra = "";
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnMediaExtra;
    }

    /**
     * Exceptions from the SDK's destroy are swallowed, so callers can tear down without guarding.
     */
    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        try {
            ad.destroy();
        } catch (Exception e) {
            // nothing to do
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String returnTitle = ad.getTitle();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnTitle;
    }

    /**
     * A null or empty button text from the SDK is replaced by a fixed default string, so callers
     * always get non-empty text.
     */
    @Override
    public String getButtonText() {
        long startTime = System.currentTimeMillis();
        String btnText = ad.getButtonText();
        if (TextUtils.isEmpty(btnText)) {
            btnText = StringCipher.decrypt("");
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return btnText;
    }

    /**
     * Does nothing apart from timing when the ad is null or no click views are given.
     */
    @Override
    public void registerInteraction(@NonNull ViewGroup rootView, @NonNull List<View> clickViews) {
        long startTime = System.currentTimeMillis();
        if (ad != null && clickViews != null && clickViews.size() > 0) {
            // Without a root view, the first click view is used if it is a ViewGroup, else its
            // parent, else null is passed on.
            if (rootView == null) {
                View view = clickViews.get(0);
                if (view instanceof ViewGroup) {
                    rootView = (ViewGroup) view;
                } else {
                    if (view.getParent() != null) {
                        rootView = (ViewGroup) view.getParent();
                    } else {
                        rootView = null;
                    }
                }
            }


            // A new download listener built from the loader is set on every registration.
            ad.setDownloadListener(new AppDownloadListener(loader));

            // The same views serve as both click and creative views; each list handed to the SDK
            // is a fresh copy of the caller's list.
            List<View> creativeViews = new ArrayList<>(clickViews);

            // Both creative clicks and ordinary clicks call notifyClick, so either kind is
            // reported as a click; impressions go to notifyShow.
            ad.registerViewForInteraction(rootView, new ArrayList<>(clickViews), creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    long startTime = System.currentTimeMillis();
                    notifyClick();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1745567728470L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    long startTime = System.currentTimeMillis();
                    notifyShow();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1745567728470L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    long startTime = System.currentTimeMillis();
                    notifyClick();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1745567728470L) {
                        System.out.println(costTime + "");
                    }
                }
            });
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns a fixed decrypted label string for this ad source.
     */
    @Override
    public String getAdTag() {
        long startTime = System.currentTimeMillis();
        String returnAdTag = StringCipher.decrypt("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnAdTag;
    }

    /**
     * Returns a drawable resource bundled with this ad source module.
     */
    @Override
    public int getAdTagResId() {
        long startTime = System.currentTimeMillis();
        int returnAdTagResId = R.drawable.ygsdk_csj_ad_tag;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnAdTagResId;
    }

    /**
     * True only when the SDK reports interaction type 4.
     */
    @Override
    public boolean isAppAd() {
        long startTime = System.currentTimeMillis();
        boolean returnIsAppAd = ad.getInteractionType() == 4;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567728470L) {
            System.out.println(costTime + "");
        }
        return returnIsAppAd;
    }
}
