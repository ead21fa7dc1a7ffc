/*
 * Declares the in-app purchase service: binding the account, creating and paying orders, querying
 * orders, and the cached purchase token. Apart from the user id accessors, every call reports
 * through a Callback2. Most calls also take an ErrorCallback; getCachedOrder takes only the result
 * callback. The nested classes are mutable beans with empty-string and zero defaults, used to
 * carry request and result data.
 */
package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.Callback2;
import unnamed.ErrorCallback;

/** The in-app purchase service (implemented by unnamed.InnerBuyService). */
public interface FunctionInnerBuy {

    void setUserId(String id);

    String getUserId();

    /** Binds the account token to this device. */
    void bindUser(String token, Callback2<String> callback, ErrorCallback errorCallback);

    /**
     * Filters by the given query string, while queryAllOrders takes none. Both answer with a raw
     * JSONArray rather than typed beans.
     */
    void queryOrders(String query, Callback2<JSONArray> callback, ErrorCallback errorCallback);

    void queryAllOrders(Callback2<JSONArray> callback, ErrorCallback errorCallback);

    /** Asks the server for an auto-renewal (sign) order. */
    void createOrder(OrderParams params, Callback2<OrderResult> callback, ErrorCallback errorCallback);

    /** Creates an order and pays it with WeChat (payMethod 0 or 1) or Alipay (2). */
    void pay(Activity activity, int payMethod, OrderParams params, Callback2<OrderResult> callback, ErrorCallback errorCallback);

    /**
     * Unlike pay, this takes neither an Activity nor a payMethod; only the order parameters and
     * the callbacks are passed.
     */
    void payFromTopActivity(OrderParams params, Callback2<OrderResult> callback, ErrorCallback errorCallback);

    void getCachedOrder(Callback2<CachedOrder> callback);

    void fetchOrderList(Callback2<JSONArray> callback, ErrorCallback errorCallback);

    /**
     * Looks up one order by its key. The answer comes back as an OrderStatus rather than as JSON.
     */
    void queryOrderStatus(String orderKey, Callback2<OrderStatus> callback, ErrorCallback errorCallback);

    /** What to buy. */
    class OrderParams {
        private String productId = "";
        private String productInfo = "";
        private String extra = "";
        /**
         * Defaults to 0 when it is not set.
         */
        private int buyType;

        public String getProductId() { return productId; }
        public void setProductId(String productId) { this.productId = productId; }
        public String getProductInfo() { return productInfo; }
        public void setProductInfo(String productInfo) { this.productInfo = productInfo; }
        public String getExtra() { return extra; }
        public void setExtra(String extra) { this.extra = extra; }
        public int getBuyType() { return buyType; }
        public void setBuyType(int buyType) { this.buyType = buyType; }
    }

    /** A created or paid order. */
    class OrderResult {
        private String orderId = "";

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
    }

    /** The cached purchase token and its time. */
    class CachedOrder {
        /**
         * Defaults to 0 and the token to an empty string, so an empty cache entry is returned as a
         * bean rather than null.
         */
        private long timestamp;
        private String token = "";

        public long getTimestamp() { return timestamp; }
        public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }

    /** An order's state as the server reports it. */
    class OrderStatus {
        private String orderId = "";
        /**
         * A plain int that defaults to 0. The code gives its values no meaning.
         */
        private int status;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }
}
