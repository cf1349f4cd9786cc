// Stand-in for the Umeng share SDK (not served by any registry): written from the app's callers.
// The platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
