/*
 * Serializable carrier of a theme's render settings: name, description, a source string, zoom and
 * gyro settings, depth, an extra string and flags. There are three ways to build it. Two
 * constructors give fixed defaults, and the third reads every field from a JSONObject. toString
 * joins the fields between separator strings.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringCipher;

public class RenderObject implements Serializable {

    /**
     * Fixed so that objects serialized earlier still deserialize after the class changes, as long
     * as the fields stay compatible.
     */
    public static final long serialVersionUID = 3741669080426329793L;

    public boolean allowZoomAnimation;
    public int depth;
    public String ex;
    public boolean fm;
    public String getFrom;
    /**
     * Three values by default; the JSON constructor sizes it to whatever array length the input
     * holds.
     */
    public float[] gyro;
    public int mVersion;
    public boolean mb;
    public boolean original;
    public String themeDesc;
    public String themeName;

    @Override
    public String toString() {
        return StringCipher.decrypt("") +
                themeName + '\'' +
                StringCipher.decrypt("") + themeDesc +
                '\'' + StringCipher.decrypt("") +
                getFrom + '\'' + StringCipher.decrypt("") +
                allowZoomAnimation + StringCipher.decrypt("") +
                Arrays.toString(gyro) + StringCipher.decrypt("") +
                ex + '\'' + StringCipher.decrypt("") +
                mVersion + StringCipher.decrypt("") +
                mb + StringCipher.decrypt("") + fm + '}';
    }

    /**
     * Defaults: zoom animation on, a three-value gyro array, ex null, the other booleans false and
     * the ints 0.
     */
    public RenderObject() {
        themeName = StringCipher.decrypt("");
        themeDesc = StringCipher.decrypt("");
        allowZoomAnimation = true;
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        ex = null;
    }

    /**
     * Same defaults as the no-argument constructor, with only ex taken from the argument.
     */
    public RenderObject(String str) {
        themeName = StringCipher.decrypt("");
        themeDesc = StringCipher.decrypt("");
        allowZoomAnimation = true;
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        ex = null;
        ex = str;
    }

    /**
     * Every read uses the opt methods, so a missing key gives false, 0 or an empty string instead
     * of throwing. Unlike the other constructors, allowZoomAnimation therefore becomes false when
     * its key is absent.
     */
    public RenderObject(JSONObject jsonObject) {
        original = jsonObject.optBoolean(StringCipher.decrypt(""));
        allowZoomAnimation = jsonObject.optBoolean(StringCipher.decrypt(""));
        depth = jsonObject.optInt(StringCipher.decrypt(""));
        ex = jsonObject.optString(StringCipher.decrypt(""));
        fm = jsonObject.optBoolean(StringCipher.decrypt(""));
        getFrom = jsonObject.optString(StringCipher.decrypt(""));
        JSONArray gyroArray = jsonObject.optJSONArray(StringCipher.decrypt(""));
        // With no array in the JSON, gyro is never assigned here and stays null rather than taking
        // the three-value default.
        if (!(gyroArray == null)) {
            gyro = new float[gyroArray.length()];
            for (int i = 0; i < gyroArray.length(); i++) {
                // optDouble yields NaN for an element that is not a number, and the float cast
                // keeps it NaN.
                gyro[i] = (float) gyroArray.optDouble(i);
            }
        }
        mVersion = jsonObject.optInt(StringCipher.decrypt(""));
        mb = jsonObject.optBoolean(StringCipher.decrypt(""));
        themeDesc = jsonObject.optString(StringCipher.decrypt(""));
        themeName = jsonObject.optString(StringCipher.decrypt(""));
    }
}
