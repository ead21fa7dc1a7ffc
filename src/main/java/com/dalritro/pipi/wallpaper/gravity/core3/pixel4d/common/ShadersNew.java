/*
 * Holds the source text of six shader programs as strings that the static initializer decodes once
 * with StringCipher.decrypt, when the class is first used. The getters are instance methods that
 * read the shared static fields, so callers go through INSTANCE to fetch a shader. The shaders
 * come in pairs: a simple vertex and fragment pair, a video pair and a 4D pair. The simple and
 * video vertex shaders are decoded from identical input text.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.StringCipher;

@Keep
public final class ShadersNew {

    private static String FragmentShader4D;

    /**
     * Public and not final, and set only by the static initializer, so any caller could replace
     * it, although the getters read static fields and return the same strings on any instance.
     */
    public static ShadersNew INSTANCE;

    private static String SimpleFragmentShader;

    private static String SimpleVertexShader;

    private static String VertexShader4D;

    private static String mFragmentShaderVid;

    private static String mVertexShaderVid;

    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }

    static {
        // Created first, so INSTANCE exists before the shader strings are filled in; the getters
        // still see the decoded values because class initialization finishes before any caller
        // gets the instance.
        INSTANCE = new ShadersNew();
        SimpleVertexShader = StringCipher.decrypt("RFxaXl5DWxNbWUUGE018Z2Z+V0xDW0sDO1BCR0RRU0dHXRFHU1ACGFBiXEtYRV9cWAM7U0dMQ1hURkJdEURWWwMRV2dTQEVHQV1yXllBUgM7RFJKSFhYVBZOVFEBGEdlU0tCTUNXcFdeQ1IIPE5eW1cYXFBfXR4REUk5GBFWWmxmV0JbR1FeXxYOFk18ZGN1UEVEWk4YGxJSaF5CX0dfV18JORgRR2JWTkxEQFZ7Xl5EVxYFEVNnXUlFQ0FTe15dQVwKO0s5");
        SimpleFragmentShader = StringCipher.decrypt("QUBWW1hCX1xYGFlbVFBBEVBfWVlFCTlOUENPWlhfEURWWwMRQGdTQEVHQV1yXllBUgM7R11RV15EXhZLUF9DVFRDBHcWS2VXS0xEQ1MIPE5eW1cYXFBfXR4REUk5GBFWWmxwSlBVcFddXkQTCxhFV0tMRENTAXIQQmZWQEVERFYaGEdmVkBFRERWdVdeQFcRCjtfVR5fXW11SlBWdVxaV0McUhgMDBYDGAgYSVdRQlJXQVIDTDhOMg==");
        // The input is identical to the one for SimpleVertexShader, so this field holds the same
        // shader text whenever decrypt gives the same output for the same input.
        mVertexShaderVid = StringCipher.decrypt("RFxaXl5DWxNbWUUGE018Z2Z+V0xDW0sDO1BCR0RRU0dHXRFHU1ACGFBiXEtYRV9cWAM7U0dMQ1hURkJdEURWWwMRV2dTQEVHQV1yXllBUgM7RFJKSFhYVBZOVFEBGEdlU0tCTUNXcFdeQ1IIPE5eW1cYXFBfXR4REUk5GBFWWmxmV0JbR1FeXxYOFk18ZGN1UEVEWk4YGxJSaF5CX0dfV18JORgRR2JWTkxEQFZ7Xl5EVxYFEVNnXUlFQ0FTe15dQVwKO0s5");
        mFragmentShaderVid = StringCipher.decrypt("EldLTFRfRVpZVhF1f2d+dGVsc399bVpVUFZTbFNARVdBVlBdFgkWSlRDRlFDVDxDRF1SW0BRXl8WW19fWUITXl1eV0cNMkdTQUFYX1ETQF1SABNOZVROR0NKVHFcV0NVDTlDVlhUXEpcEUVSW0hdV0F9SUVTQVhZXX12axFCYlZOTERAVgM7R1laUhhcU1pWGRgWSDwYEVVfZ3dDV1R1V11dQRgMEUJWTkxEQFYKdRlFZ1NARUdBXR0RQGdTQEVHQV1yXllBUhEKOE4y");
        VertexShader4D = StringCipher.decrypt("RFxaXl5DWxNbWUUGE018Z2Z+V0xDW0sDO1BCR0RRU0dHXRFHU1ACGFBiXEtYRV9cWAM7U0dMQ1hURkJdEURWWwMRV2dTQEVHQV1yXllBUgM7RFJKSFhYVBZOVFEBGEdlU0tCTUNXcFdeQ1IIPE5QQEpRX1YWRVNbAxJef0hDWQg8Tl5bVxhcUF9dHhERSTkYEVZabGZXQltHUV5fFg4WTXxkY3VQRURaThgbElJoXkJfR19XXwk5GBFHYlZOTERAVnteXkRXFgURU2ddSUVDQVN7Xl1BXAo7Szk=");
        FragmentShader4D = StringCipher.decrypt("QUBWW1hCX1xYGFlbVFBBEVBfWVlFCTlOUENPWlhfEURWWwMRQGdTQEVHQV1yXllBUgM7R11RV15EXhZLUF9DVFRDBHcWS2VXS0xEQ1MIPE1fW1VXQ1wWQFdVQV5WSgN1FlViXUlGRkpUCjxGWFFXXUFVEUdTUAQYXHVKSl4KPEVZUVUSXllYXx4aFkM7EhNOVFICE1tZQXFcVF5DFg4WTFRKR01DVAR3Hl5lV0tMRENTHxZOZVdLTERDU3BZV0NWGgM7ERZFU1sDEldRQkFaUlVdXFddTBEMFkVTWwMaXn9IQ1kTHBgZGl5ZQXJZX1lKH1UTFREBGAYfGBsSARYBGB8TDTIRElRUbndEUlF7Xl5cShEMFkdTQEVHQV0DdR5AYl1JRkZKVB0WRWJdSUZGSlRyWVxEXBpWWktBXVdQU1VUXEcRCjtfVR5fXW11SlBWdVxaV0McUhgMDBYDGAgYSVdRQlJXQVIDTDhOMg==");
    }
}
