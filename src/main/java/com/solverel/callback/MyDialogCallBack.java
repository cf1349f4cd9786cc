/*
 * Listener contract with one hook per dialog button, positive and negative, each taking no
 * arguments.
 */
package com.solverel.callback;

public interface MyDialogCallBack {
    void onPositiveButtonClick();
    void onNegativeButtonClick();
}
