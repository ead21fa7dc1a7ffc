package com.talratra.guang.pack.view.banner_render;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** How a banner renderer sizes its image: STYLE_DEFAULT (landscape, 16:9 for tall images) or another style (portrait). */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface ImageStyle {
}
