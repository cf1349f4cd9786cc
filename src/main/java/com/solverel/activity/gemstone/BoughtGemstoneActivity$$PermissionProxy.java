/*
 * Routes permission results for request code 208 to BoughtGemstoneActivity: requestSdcardSuccess
 * when granted, requestSdcardFailed when denied; other codes are ignored.
 */
package com.solverel.activity.gemstone;

import com.zhy.m.permission.PermissionProxy;

public class BoughtGemstoneActivity$$PermissionProxy implements PermissionProxy<BoughtGemstoneActivity>
{
  @Override
  public void grant(BoughtGemstoneActivity source, int requestCode)
  {
    switch(requestCode)
    {
      case 208:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(BoughtGemstoneActivity source, int requestCode)
  {
    switch(requestCode)
    {
      case 208:
        source.requestSdcardFailed();
        break;
    }
  }
}
