package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The integration checklist of a debug build (StandardCheckManager): one dialog listing each item and whether it
 * was done. It shows nothing once the activity is finishing.
 */
public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String items) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(items)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
