package com.solverel.view;

import android.app.Activity;
import android.view.View;

/**
 * The photo pop-up of the gem and pick-up order screens; the same pop-up as SelectPicPopupWindow.
 */
public class SelectPicForPicPopupWindow extends SelectPicPopupWindow {

    public SelectPicForPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
    }
}
