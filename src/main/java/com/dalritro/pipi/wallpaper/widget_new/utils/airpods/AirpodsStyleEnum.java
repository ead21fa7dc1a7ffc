package com.dalritro.pipi.wallpaper.widget_new.utils.airpods;

import com.dalritro.pipi.wallpaper.R;
import unnamed.StringCipher;

/**
 * The AirPods pop-up styles: widgetCode ties a style to its widget of the backend list, resName names its animation
 * folder in assets, resId is its cover in the style list, recordName its name in event tracking.
 */
public enum AirpodsStyleEnum {
    Xiao(StringCipher.decrypt(""), StringCipher.decrypt(""), R.mipmap.ic_airpods_style_xiao_case, StringCipher.decrypt("")),
    Taikongren(StringCipher.decrypt(""), StringCipher.decrypt(""), R.mipmap.ic_airpods_style_taikongren_case, StringCipher.decrypt(""));

    private final String widgetCode;
    private final String resName;
    private final int resId;
    private final String recordName;

    AirpodsStyleEnum(String widgetCode, String resName, int resId, String recordName) {
        this.widgetCode = widgetCode;
        this.resName = resName;
        this.resId = resId;
        this.recordName = recordName;
    }

    public String getWidgetCode() { return widgetCode; }

    public String getResName() { return resName; }

    public int getResId() { return resId; }

    public String getRecordName() { return recordName; }
}
