package com.talratra.guang.pack.bean;

/** The WeChat pay order the server signs (parsed with fastjson from the decrypted order data). */
public class AppWXPayBean {
    public String appid;
    public String partnerId;
    public String prepayId;
    public String replacePackage;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
