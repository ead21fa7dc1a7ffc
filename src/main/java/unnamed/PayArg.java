package unnamed;

import android.app.Activity;
import android.widget.CheckBox;

import com.dalritro.pipi.wallpaper.base.AliPayHelper;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.base.bean.BeanType;
import com.dalritro.pipi.wallpaper.base.enum_class.PayType;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as PayManager.startPay runs it: the screen, the product, the channel and where the result goes. */
public class PayArg {
    private final Activity activity;
    private final VipProductBean product;
    private PayType payType = PayType.WX;
    private EventHelper eventHelper;
    /** Told onSuccess(0) when paid, onFailure(code) when not. */
    private Callback3<Integer> callback;
    /** An auto-renewal product still tries the renewal path (cleared after the first failure). */
    private boolean needRenewal = true;
    /** The "I agree to the auto-renewal terms" box of the screen, if it has one. */
    private CheckBox agreeCheckBox;
    private AliPayHelper aliPayHelper;
    /** What a single purchase unlocks (see buildExtra). */
    private String extra = "";

    public PayArg(Activity activity, VipProductBean product) {
        this.activity = activity;
        this.product = product;
    }

    public Activity getActivity() { return activity; }
    public VipProductBean getProduct() { return product; }
    public PayType getPayType() { return payType; }
    public void setPayType(PayType payType) { this.payType = payType; }
    public EventHelper getEventHelper() { return eventHelper; }
    public void setEventHelper(EventHelper eventHelper) { this.eventHelper = eventHelper; }
    public Callback3<Integer> getCallback() { return callback; }
    public void setCallback(Callback3<Integer> callback) { this.callback = callback; }
    public boolean getNeedRenewal() { return needRenewal; }
    public void setNeedRenewal(boolean needRenewal) { this.needRenewal = needRenewal; }
    public CheckBox getAgreeCheckBox() { return agreeCheckBox; }
    public void setAgreeCheckBox(CheckBox agreeCheckBox) { this.agreeCheckBox = agreeCheckBox; }
    public AliPayHelper getAliPayHelper() { return aliPayHelper; }
    public void setAliPayHelper(AliPayHelper aliPayHelper) { this.aliPayHelper = aliPayHelper; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra == null ? "" : extra; }

    /** The extra of a single purchase: which kind of thing (BeanType code) and which one (its id). */
    public static String buildExtra(BeanType beanType, String execId) {
        JSONObject json = new JSONObject();
        try {
            json.put("beanType", beanType.getCode());
            json.put("execId", execId);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
