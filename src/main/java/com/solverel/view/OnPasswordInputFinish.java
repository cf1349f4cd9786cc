/*
 * Callback through which a password view reports its button actions.
 */
package com.solverel.view;

public interface OnPasswordInputFinish {
    /**
     * 密码框按键事件回调，参数为事件类型
     */
    public void inputFinish(String action);
}
