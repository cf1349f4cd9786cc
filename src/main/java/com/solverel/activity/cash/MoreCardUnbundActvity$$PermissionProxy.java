/*
 * Routes permission results for MoreCardUnbundActvity: request code 208 calls requestSdcardSuccess
 * when granted and requestSdcardFailed when denied, and any other code is ignored.
 */
package com.solverel.activity.cash;

import com.zhy.m.permission.PermissionProxy;

public class MoreCardUnbundActvity$$PermissionProxy implements PermissionProxy<MoreCardUnbundActvity> {
  @Override
  public void grant(MoreCardUnbundActvity source, int requestCode) {
    switch (requestCode) {
      case 208:
            source.requestSdcardSuccess();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(MoreCardUnbundActvity source, int requestCode) {
    switch (requestCode) {
      case 208:
            source.requestSdcardFailed();
      break;
      default:
      break;
    }
  }
}
