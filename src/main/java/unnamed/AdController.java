/*
 * Defines what an ad implementation offers: unit setup, initialization, loading, reporting bid
 * wins or losses with a price, showing, destroying, banner creation and a bid callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

public interface AdController {
    void setAdUnitId(String adUnitId);

    void init(Context context);

    void loadAd(String adSpaceId);

    void reportBidLoss(@Nullable String astId, double price);

    void reportBidWin(@Nullable String astId, double price);

    void show();

    void destroy();

    AdContainer2<?> createBannerView(Activity activity);

    void setListener(BidCallback listener);
}
