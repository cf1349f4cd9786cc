/*
 * After each edit, removes every character outside U+4E00–U+9FA5 and the middle dot, then writes
 * the cleaned text back into the field.
 */
package com.solverel.tool;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps only Chinese characters (and the middle dot of minority names) in a real-name field.
 */
public class LimitInputTextWatcher implements TextWatcher {

    private static final String NOT_ALLOWED = "[^\\u4E00-\\u9FA5·]";
    private EditText et;

    public LimitInputTextWatcher(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        // For example, "Li 李·四1" becomes "李·四".
        String clean = str.replaceAll(NOT_ALLOWED, "");
        // setText fires afterTextChanged again, but the second pass finds nothing to strip, so
        // this check ends the recursion.
        if (!str.equals(clean)) {
            et.setText(clean);
            // The cursor goes to the end because the removed characters shift the old position.
            et.setSelection(clean.length());
        }
    }
}
