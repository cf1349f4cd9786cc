/*
 * Four input modes for a password field, from digits to web text.
 */
package com.solverel.view;

public enum PasswordType
{
    /**
     * 数字
     */
    NUMBER,
    /**
     * 文本
     */
    TEXT,
    /**
     * 可见文本
     */
    TEXTVISIBLE,
    TEXTWEB
}
