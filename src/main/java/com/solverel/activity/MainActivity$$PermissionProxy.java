/*
 * Routes MPermissions results to MainActivity: request code 208 calls requestSdcardSuccess on a
 * grant and requestSdcardFailed on a denial, and any other code is ignored.
 */
package com.solverel.activity;

public class MainActivity$$PermissionProxy implements com.zhy.m.permission.PermissionProxy<com.solverel.activity.MainActivity> {

  @Override
  public void grant(com.solverel.activity.MainActivity source,int requestCode){
    switch (requestCode) {
      case 208: source.requestSdcardSuccess();
      break;
      default :break;
    }
  }


  @Override
  public void denied(com.solverel.activity.MainActivity source,int requestCode){
    switch (requestCode) {
      case 208: source.requestSdcardFailed();
      break;
      default :break;
    }
  }

}
