package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.File;
import java.io.Serializable;

/** A gravity (4D) wallpaper package as the preview reads it: its folder of layer pictures and its description. */
public class ThemesListObject implements Serializable {
    public enum Status { NOT_INSTALLED, INSTALLED }

    public int idx;
    public String themeName = "";
    public String keywords = "";
    public String themeInfo = "";
    public boolean payed;
    public int tokensCost;
    public long uploaded;
    public int category;
    public boolean includedFront;
    public boolean includedMiddle;
    public boolean frontIs4D;
    public boolean middleIs4D;
    public boolean backIs4D;
    public Status status = Status.NOT_INSTALLED;
    public String themeFile = "";
    public int mVersion;

    public ThemesListObject() {
    }

    /** The package unpacked under {@code dir} in the folder {@code path}. */
    public ThemesListObject(String dir, String path) {
        themeFile = new File(dir, path).getAbsolutePath();
        status = new File(themeFile).isDirectory() ? Status.INSTALLED : Status.NOT_INSTALLED;
    }

    public File getFolder() {
        return new File(themeFile);
    }
}
