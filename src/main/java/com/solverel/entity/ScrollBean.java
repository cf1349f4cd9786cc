/*
 * Row type for a sectioned list built on the adapter library's SectionEntity. The two-argument
 * constructor makes a header row carrying its title text, and the one-argument constructor wraps a
 * ScrollItemBean as a content row.
 */
package com.solverel.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the sectioned shop list: either a header (region title) or a shop.
 */
public class ScrollBean extends SectionEntity<ScrollBean.ScrollItemBean> {

    public ScrollBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ScrollBean(ScrollItemBean t) {
        super(t);
    }

    /**
     * Payload of a content row, a shop name and an address; the no-argument constructor leaves
     * both null so the setters can fill them.
     */
    public static class ScrollItemBean {
        private String cname;
        private String address;

        public ScrollItemBean() {
        }

        public ScrollItemBean(String cname, String address) {
            this.cname = cname;
            this.address = address;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
