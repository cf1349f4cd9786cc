/*
 * Single-method listener handed one object-key URL string on success; it declares no failure
 * method.
 */
package com.solverel.callback;

public interface MyOssCompletedCallback {
    void onSuccess(String objectKeyUrl);
}
