/*
 * Dispatches permission results for PaymentGemstoneActivity by request code: when the code equals
 * REQUECT_CODE_SDCARD, grant calls requestSdcardSuccess and denied calls requestSdcardFailed, and
 * both ignore any other code.
 */
package com.solverel.activity.gemstone;

import com.zhy.m.permission.PermissionProxy;

public class PaymentGemstoneActivity$$PermissionProxy implements PermissionProxy<PaymentGemstoneActivity>
{

    @Override
    public void grant(PaymentGemstoneActivity source, int requestCode)
    {
        switch(requestCode)
            {
                case PaymentGemstoneActivity.REQUECT_CODE_SDCARD:
                    source.requestSdcardSuccess();
                    break;

            }
    }

    @Override
    public void denied(PaymentGemstoneActivity source, int requestCode)
    {
        switch(requestCode)
            {
                case PaymentGemstoneActivity.REQUECT_CODE_SDCARD:
                    source.requestSdcardFailed();
                    break;

            }
    }

}
