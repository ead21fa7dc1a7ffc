/*
 * Builds a fixed, already installed ThemesListObject preset, with front and middle layers in 4D
 * and the back layer not in 4D, at no token cost.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringCipher;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {
        idx = 2122;
        themeName = StringCipher.decrypt("");
        keywords = StringCipher.decrypt("");
        themeInfo = StringCipher.decrypt("");
        payed = false;
        tokensCost = 0;
        // Stamped at construction, so two instances made at different moments differ in this
        // field.
        uploaded = System.currentTimeMillis();
        category = 9;
        includedFront = true;
        includedMiddle = true;
        frontIs4D = true;
        middleIs4D = true;
        backIs4D = false;
        status = Status.INSTALLED;
        themeFile = StringCipher.decrypt("");
        mVersion = 1;
    }
}
