package com.talratra.guang.pack.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A frame around an ad's media (video) view; getMediaViewLayout is the media view inside it (the frame itself while empty). */
public class MediaViewLayout extends FrameLayout {

    public MediaViewLayout(Context context) {
        super(context);
    }

    public MediaViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getMediaViewLayout() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }
}
