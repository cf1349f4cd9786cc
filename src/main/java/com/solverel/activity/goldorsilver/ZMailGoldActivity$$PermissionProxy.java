/*
 * Routes runtime-permission results for ZMailGoldActivity by request code: for code 208, a grant
 * calls requestSdcardSuccess and a denial calls requestSdcardFailed, and any other code does
 * nothing.
 */
package com.solverel.activity.goldorsilver;

import com.zhy.m.permission.PermissionProxy;

public class ZMailGoldActivity$$PermissionProxy implements PermissionProxy<ZMailGoldActivity> {
  @Override
  public void grant(ZMailGoldActivity source, int requestCode) {
    switch (requestCode) {
      case 208:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(ZMailGoldActivity source, int requestCode) {
    switch (requestCode) {
      case 208:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }
}
