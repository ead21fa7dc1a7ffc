package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Alipay login, pay and sign pages (implemented by AlipayAuthHelper over the Alipay SDK). */
public interface AlipayAuthApi {
    void init(Application application);

    /** Opens an Alipay page (the auto-renewal sign page) by its address. */
    void openUrl(Context context, String uriString);

    void login(Activity activity, boolean preferH5, AuthCallback callback);

    /** Pays the order (orderInfo as the server signed it) with the Alipay SDK. */
    void pay(Activity activity, String orderInfo, String orderId, PayCallback callback);
}
