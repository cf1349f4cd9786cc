/*
 * Holds two share page links and a nested ShareInfo. Each link getter falls back to a URL built
 * from Constants.BOX_HOST on port 81 when its field is empty.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class SharePage {
    private String h5_url;
    private String more_share_url;
    private ShareInfo share;

    /**
     * The fallback string is rebuilt on every call and never written to the field. It differs from
     * the getH5_url fallback only in its final path segment.
     */
    public String getMore_share_url() {
        if (!ExampleUtil.isEmpty(more_share_url)){
            return more_share_url;
        }
        return "http://" + com.solverel.utils.Constants.BOX_HOST + ":81/app/index.php/mobileapi/Html/inviteList";
    }

    public void setMore_share_url(String more_share_url) {
        this.more_share_url = more_share_url;
    }

    public String getH5_url() {
        if (!ExampleUtil.isEmpty(h5_url)){
            return h5_url;
        }
        return "http://" + com.solverel.utils.Constants.BOX_HOST + ":81/app/index.php/mobileapi/Html/invite";
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }
}
