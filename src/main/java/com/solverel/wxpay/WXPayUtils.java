package com.solverel.wxpay;

import com.solverel.MyApplication;
import com.solverel.tool.CacheShare;

/**
 * Stands in for the WeChat Pay SDK, which no package registry serves: there is no WeChat app to
 * hand the prepay order to, so no payment is made. The outcome goes where the WeChat result
 * would: payres "fail" in the "pay" preferences, which RentConfirmActivity reads on resume.
 */
public class WXPayUtils {

    public static void Pay(String prepayId, String nonceStr) {
        CacheShare.putValue(MyApplication.getContext(), "pay", "payres", "fail");
    }
}
