package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.List;

/**
 * A Baidu self-render feed ad for the app's ad views: the texts and images of its NativeResponse, its views
 * registered with the SDK, the SDK's show and click passed on to the loader's listener.
 */
public class NativeImageAd extends AdContainer2<NativeResponse> {

    public NativeImageAd(NativeResponse ad, AdListener listener) {
        super(ad, listener);
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = super.getImageUrls();
        if (urls.isEmpty() && !TextUtils.isEmpty(ad.getImageUrl())) {
            urls.add(ad.getImageUrl());
        }
        return urls;
    }

    @Override
    public void registerInteraction(@NonNull ViewGroup rootView, @NonNull List<View> clickViews) {
        ad.registerViewForInteraction(rootView, clickViews, null, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                notifyShow();
            }

            @Override
            public void onAdClick() {
                notifyClick();
            }
        });
    }
}
