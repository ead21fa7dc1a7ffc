package com.talratra.guang.pack.bean;

/** One entry of the privacy texts in the app's assets: the category it answers and the text shown for it. */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
