package com.talratra.guang.pack.view.banner_render;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** How a banner renderer fits the ad's own (video) view: 0 adjusts the container's height, 1 fits the view's aspect ratio. */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface VideoMode {
}
