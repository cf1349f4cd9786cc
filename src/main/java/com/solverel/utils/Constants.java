/*
 * Holds fixed values for the payment flow: result status strings, gateway return codes annotated
 * with their meanings, the quick-pay mode enum, activity request codes, and package, plugin and
 * endpoint strings. BOX_HOST is the only value read at class initialisation; the rest are fixed
 * literals.
 */
package com.solverel.utils;

/**
 * @summary 静态常量
 */
public final class Constants {

    /**
     * Read once at class initialisation from the system property solverel.box.host, falling back
     * to the literal when the property is unset; changing the property later at runtime has no
     * effect.
     */
    public static final String BOX_HOST = System.getProperty("solverel.box.host", "203.0.113.10");
    public static final String RESULT_PAY_SUCCESS = "SUCCESS";

    public static final String RESULT_PAY_PROCESSING = "PROCESSING";

    public static final String RESULT_PAY_FAILURE = "FAILURE";

    public static final String RESULT_PAY_REFUND = "REFUND";

    public static final String RET_CODE_SUCCESS = "0000";// 交易成功

    public static final String RET_CODE_CANCLE_CTRL = "1006";// 取消风险控制提交

    public static final String RET_CODE_VERFY_CODE_ERROR = "1900";// 短信校验码错误

    public static final String RET_CODE_CODE_INVALID = "1901";// 短信校验码已失效

    public static final String RET_CODE_PWD_OUT = "1902";// 密码错误次数超限

    public static final String RET_CODE_INVALID_INPUT = "7017";// 输入有效期、cvv有误

    public static final String RET_CODE_ERROR_CODE = "9700";// 输入验证码错误

    public static final String RET_CODE_CODE_NOT_MATCH = "9701";// 输入的验证码与发送的不匹配

    public static final String RET_CODE_CODE_TIME_OUT = "9703";// 提交次数超过限制

    public static final String RET_CODE_CODE_EXCEPTION = "9704";// 验证码验证异常

    public static final String RET_CODE_BEYOND_COUNT = "9702";// 累加金额超过限制

    public static final String RET_CODE_BEYOND_BALANCE = "6001";// 余额不足

    public static final String RET_CODE_CODE_ERROR = "8110";// 手机号有误

    public static final String RET_CODE_PHONE_DIF = "1144";// 手机号与通联侧记录的手机号不一致

    public static final String RET_CODE_TRADE_LIMIT = "1016";// 交易限额

    public static final String RET_CODE_ORDER_LIMIT = "1019";// 单笔限额

    public static final String RET_CODE_DAY_UPLIMIT = "1014";// 日累计限额

    public static final String RET_CODE_PROCESS = "2008"; // 交易处理中

    public static final String RET_CODE_INPUT_OUT = "9911";

    /**
     * 快捷支付的三种方式
     */
    public enum PAY_MODE {
        /**
         * Three quick-pay modes; the trailing comma is legal and adds no constant.
         */
        PAY_COMMON, PAY_APPLY, PAY_VERIFY,
    }

    /**
     * Request codes are offsets from BASE_ID: with 0 they are RQF_PAY 1, RQF_INSTALL_CHECK 2 and
     * RQF_SIGN 3, and changing BASE_ID shifts all three together.
     */
    public static final int BASE_ID = 0;

    /**
     * 支付的请求码
     */
    public static final int RQF_PAY = BASE_ID + 1;

    /**
     * 安装检查的请求码
     */
    public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

    /**
     * 签约
     */
    public static final int RQF_SIGN = BASE_ID + 3;

    public static final String PAY_PACKAGE = "com.yintong.secure";

    public static final String YT_PLUGIN_NAME = "SecurePay.apk";

    /**
     * The two parts are joined at compile time into a single string constant.
     */
    public static final String NOTIFY_URL = "http://test.yintong.com.cn:80/apidemo/"
            + "API_DEMO/notifyUrl.htm";

    public static final String SERVER_URL = "http://yintong.com.cn/secure_server/x.htm";

    public static final String CREATPayBILLURL = "https://fourelementapi.lianlianpay.com/"
            + "paycreatebill";

    public static final String CREATBILLURL = "https://fourelementapi.lianlianpay.com/"
            + "mock/signcreatebill";

}
