/*
 * Carries a share title, keyword and link; the title and keyword getters fall back to fixed
 * Chinese texts when unset.
 */
package com.solverel.entity;

public class ShareInfo {
    private String title;
    private String keyword;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the fallback for both null and the empty string without storing it, so the field
     * itself stays unset.
     */
    public String getKeyword() {
        if (this.keyword == null || "".equals(keyword)){
            return "邀请码好友， 优惠大礼马上送！";
        }
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTitle() {
        if (this.title == null || "".equals(title)){
            return "示例邀请";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
