/*
 * Routes permission results for BindCardActivity. For request code 208 a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed; any other request code is ignored
 * by both methods.
 */
package com.solverel.activity.cash;

import com.zhy.m.permission.PermissionProxy;

public class BindCardActivity$$PermissionProxy implements PermissionProxy<BindCardActivity>{
  @Override
  public void grant(BindCardActivity source, int requestCode) {
    switch (requestCode) {
      case 208:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(BindCardActivity source, int requestCode) {
    switch (requestCode) {
      case 208:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }
}
