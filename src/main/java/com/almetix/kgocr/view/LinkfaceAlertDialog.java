package com.almetix.kgocr.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert of the liveness screen; while it shows, the motion countdown and prompts wait.
 */
public class LinkfaceAlertDialog extends AlertDialog {

    public LinkfaceAlertDialog(Context context) {
        super(context);
    }
}
