package com.dalritro.pipi.wallpaper.base.enum_class;

/** Pay channel: the code is the pay method the purchase service takes and the server's channelCode. */
public enum PayType {
    WX(1, "wx"),
    ALI(2, "ali");

    private final int code;
    private final String des;

    PayType(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
