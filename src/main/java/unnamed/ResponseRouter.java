package unnamed;

import java.util.List;

/** Sends a WeChat result to the newest listener of the login kind it belongs to (1 = dual, otherwise plain). */
public class ResponseRouter {
    private final List<WxLoginCallback> plain;
    private final List<WxLoginCallback> dual;
    private final WechatCallbackProxy proxy;

    public ResponseRouter(List<WxLoginCallback> plain, List<WxLoginCallback> dual, WechatCallbackProxy proxy) {
        this.plain = plain;
        this.dual = dual;
        this.proxy = proxy;
    }

    public WxLoginCallback get(int showType) {
        List<WxLoginCallback> list = showType == 1 ? dual : plain;
        proxy.setDelegate(list.isEmpty() ? null : list.get(list.size() - 1));
        return proxy;
    }
}
