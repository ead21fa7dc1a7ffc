package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The tip that a permission was refused (PermissionHelper2): a title, the message and two buttons; confirming
 * runs the first action (open the app's settings), cancelling the second. It shows nothing once the activity is finishing.
 */
public class PermissionTipDialog {
    private final Activity activity;

    public PermissionTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String message, Runnable onConfirm, Runnable onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, (d, w) -> onCancel.run())
                .show();
    }
}
