/*
 * Groups three lists of different element types (AppInfo, MediaNews and Flow) under one object.
 * The getters and setters are plain and supply no defaults, so each list stays null until it is
 * set.
 */
package com.solverel.entity;

import java.util.List;

public class AdMeFlow {
    private List<AppInfo> gonggao;
    private List<MediaNews> zixun;
    private List<Flow> xuanfu;

    public List<AppInfo> getGonggao() {
        return gonggao;
    }

    public void setGonggao(List<AppInfo> gonggao) {
        this.gonggao = gonggao;
    }

    public List<MediaNews> getZixun() {
        return zixun;
    }

    public void setZixun(List<MediaNews> zixun) {
        this.zixun = zixun;
    }

    public List<Flow> getXuanfu() {
        return xuanfu;
    }

    public void setXuanfu(List<Flow> xuanfu) {
        this.xuanfu = xuanfu;
    }
}
