package com.solverel.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solverel.R;

/**
 * Bottom pop-up for taking a photo: "拍照" (R.id.btn_take_photo) and "取消". Both buttons go to
 * the caller's listener, which dismisses the pop-up and starts the camera for the first. A touch
 * outside also closes it. It wraps a PopupWindow and offers only showAtLocation(View, ...), so
 * callers may pass the result of findViewById directly.
 */
public class SelectPicPopupWindow {

    private final PopupWindow window;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        View view = View.inflate(context, R.layout.popup_select_pic, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel_photo).setOnClickListener(itemsOnClick);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
