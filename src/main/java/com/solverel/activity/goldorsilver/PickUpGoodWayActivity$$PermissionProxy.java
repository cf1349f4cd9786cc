/*
 * Routes permission results for the SD card request code to PickUpGoodWayActivity: a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed, while any other request code is
 * ignored.
 */
package com.solverel.activity.goldorsilver;

import com.zhy.m.permission.PermissionProxy;

public class PickUpGoodWayActivity$$PermissionProxy implements PermissionProxy<PickUpGoodWayActivity>{  
  
    @Override  
    public void grant(PickUpGoodWayActivity source, int requestCode) {  
        if(requestCode == PickUpGoodWayActivity.REQUECT_CODE_SDCARD)  
            source.requestSdcardSuccess();  
    }  
  
    @Override  
    public void denied(PickUpGoodWayActivity source, int requestCode) {  
        if(requestCode == PickUpGoodWayActivity.REQUECT_CODE_SDCARD)  
            source.requestSdcardFailed();  
    }  
  
}
