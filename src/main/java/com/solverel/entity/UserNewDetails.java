/*
 * Holds one account-summary snapshot as strings: balances, coupon counts, gold and silver holdings
 * split into huoqi and dingqi parts, and two product IDs, filled through setters alongside a
 * nested AppConfig. Some getters substitute a default when ExampleUtil.isEmpty reports the stored
 * value empty, and write that default back into the field, so reading can change the object. The
 * gold getters and getDapan_price_gold default to "0.00" and getEmeraldCount to "0". Every silver
 * getter, plus those for the coupon counts, financ and totalAssets, returns whatever was set, null
 * included. getCash follows its own null-only rule.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class UserNewDetails {
    /**
     * Nested configuration object; passed through with no default, so it is null until setMoreInfo
     * is called.
     */
    private AppConfig moreInfo;
    private String cash;//可提现余额
    private String hongbaoCount;//现金红包数
    private String jindouCount;//金豆券数
    private String quanCount;//全部券
    private String dapan_price_gold;//黄金大盘价格
    private String financ;//理财总收益
    private String dapan_price_silver;//白银大盘价格
    private String totalAssets;//总资产
    private String gold;//黄金持仓克数
    private String goldTotalValue;//黄金总价值
    private String goldHuoqiValue;//黄金活期
    private String goldHuoqi;//黄金活期克数
    private String goldHuoqiXi;//黄金活期息
    private String goldDingqiValue;//黄金定期收益
    private String goldDingqi;//黄金定期克数
    private String goldDingqiXi;//黄金定期息
    private String silver;//白银持仓克数
    private String silverTotalValue;//白银总价值
    private String silverHuoqiValue;//白银活期
    private String silverHuoqi;//白银活期克数
    private String silverHuoqiXi;//白银活期息
    private String silverDingqiValue;//白银定期
    private String silverDingqi;//白银定期克数
    private String silverDingqiXi;//白银定期息
    private String goldhqproductId;//黄金活期ID
    private String silverhqproductId;//白银活期ID

    private String emeraldCount;//绿宝石数量

    /**
     * Defaults to "0", not the "0.00" the amount getters use, and stores it back. After one call
     * the field itself no longer reads as empty, and only a later setEmeraldCount changes it.
     */
    public String getEmeraldCount() {
        if (ExampleUtil.isEmpty(emeraldCount)){
            emeraldCount = "0";
        }
        return emeraldCount;
    }

    public void setEmeraldCount(String emeraldCount) {
        this.emeraldCount = emeraldCount;
    }

    public String getGoldhqproductId() {
        return goldhqproductId;
    }

    public void setGoldhqproductId(String goldhqproductId) {
        this.goldhqproductId = goldhqproductId;
    }

    public String getSilverhqproductId() {
        return silverhqproductId;
    }

    public void setSilverhqproductId(String silverhqproductId) {
        this.silverhqproductId = silverhqproductId;
    }

    public AppConfig getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(AppConfig moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getHongbaoCount() {
        return hongbaoCount;
    }

    public void setHongbaoCount(String hongbaoCount) {
        this.hongbaoCount = hongbaoCount;
    }

    /**
     * Unlike getDapan_price_silver, falls back to "0.00" when empty. With the field unset, the
     * first call stores and returns "0.00". A later setDapan_price_gold("512.30") then replaces it
     * as usual.
     */
    public String getDapan_price_gold() {
        if (ExampleUtil.isEmpty(dapan_price_gold)){
            dapan_price_gold = "0.00";
        }
        return dapan_price_gold;
    }

    public void setDapan_price_gold(String dapan_price_gold) {
        this.dapan_price_gold = dapan_price_gold;
    }

    public String getDapan_price_silver() {
        return dapan_price_silver;
    }

    public void setDapan_price_silver(String dapan_price_silver) {
        this.dapan_price_silver = dapan_price_silver;
    }

    public String getJindouCount() {
        return jindouCount;
    }

    public void setJindouCount(String jindouCount) {
        this.jindouCount = jindouCount;
    }

    public String getQuanCount() {
        return quanCount;
    }

    public void setQuanCount(String quanCount) {
        this.quanCount = quanCount;
    }

    /**
     * Only a null cash becomes "0.00", and that default is returned without being stored, so the
     * field stays null. An empty string set through setCash comes back as is, whereas the getters
     * that go through ExampleUtil.isEmpty may replace it.
     */
    public String getCash() {
        if (cash == null) {
            return "0.00";
        } else {
            return cash;
        }

    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    /**
     * Same lazy-default pattern as every gold getter below. When ExampleUtil.isEmpty reports the
     * value empty, "0.00" is written into the field and returned, so display code gets a
     * numeric-looking string instead of a missing value.
     */
    public String getGold() {
        if (ExampleUtil.isEmpty(gold)){
            gold = "0.00";
        }
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGoldTotalValue() {
        if (ExampleUtil.isEmpty(goldTotalValue)){
            goldTotalValue = "0.00";
        }
        return goldTotalValue;
    }

    public void setGoldTotalValue(String goldTotalValue) {
        this.goldTotalValue = goldTotalValue;
    }

    public String getGoldHuoqiValue() {
        if (ExampleUtil.isEmpty(goldHuoqiValue)){
            goldHuoqiValue = "0.00";
        }
        return goldHuoqiValue;
    }

    public void setGoldHuoqiValue(String goldHuoqiValue) {
        this.goldHuoqiValue = goldHuoqiValue;
    }

    public String getGoldHuoqi() {
        if (ExampleUtil.isEmpty(goldHuoqi)){
            goldHuoqi = "0.00";
        }
        return goldHuoqi;
    }

    public void setGoldHuoqi(String goldHuoqi) {
        this.goldHuoqi = goldHuoqi;
    }

    public String getGoldHuoqiXi() {
        if (ExampleUtil.isEmpty(goldHuoqiXi)){
            goldHuoqiXi = "0.00";
        }
        return goldHuoqiXi;
    }

    public void setGoldHuoqiXi(String goldHuoqiXi) {
        this.goldHuoqiXi = goldHuoqiXi;
    }

    public String getGoldDingqiValue() {
        if (ExampleUtil.isEmpty(goldDingqiValue)){
            goldDingqiValue = "0.00";
        }
        return goldDingqiValue;
    }

    public void setGoldDingqiValue(String goldDingqiValue) {
        this.goldDingqiValue = goldDingqiValue;
    }

    public String getGoldDingqi() {
        if (ExampleUtil.isEmpty(goldDingqi)){
            goldDingqi = "0.00";
        }
        return goldDingqi;
    }

    public void setGoldDingqi(String goldDingqi) {
        this.goldDingqi = goldDingqi;
    }

    public String getGoldDingqiXi() {
        if (ExampleUtil.isEmpty(goldDingqiXi)){
            goldDingqiXi = "0.00";
        }
        return goldDingqiXi;
    }

    public void setGoldDingqiXi(String goldDingqiXi) {
        this.goldDingqiXi = goldDingqiXi;
    }

    /**
     * The silver getters apply no default. A field never set comes back null here, even though the
     * matching gold getter would substitute "0.00", so callers must handle null for silver
     * figures.
     */
    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getSilverTotalValue() {
        return silverTotalValue;
    }

    public void setSilverTotalValue(String silverTotalValue) {
        this.silverTotalValue = silverTotalValue;
    }

    public String getSilverHuoqi() {
        return silverHuoqi;
    }

    public void setSilverHuoqi(String silverHuoqi) {
        this.silverHuoqi = silverHuoqi;
    }

    public String getSilverHuoqiXi() {
        return silverHuoqiXi;
    }

    public void setSilverHuoqiXi(String silverHuoqiXi) {
        this.silverHuoqiXi = silverHuoqiXi;
    }

    public String getSilverHuoqiValue() {
        return silverHuoqiValue;
    }

    public void setSilverHuoqiValue(String silverHuoqiValue) {
        this.silverHuoqiValue = silverHuoqiValue;
    }

    public String getSilverDingqi() {
        return silverDingqi;
    }

    public void setSilverDingqi(String silverDingqi) {
        this.silverDingqi = silverDingqi;
    }

    public String getSilverDingqiXi() {
        return silverDingqiXi;
    }

    public void setSilverDingqiXi(String silverDingqiXi) {
        this.silverDingqiXi = silverDingqiXi;
    }

    public String getSilverDingqiValue() {
        return silverDingqiValue;
    }

    public void setSilverDingqiValue(String silverDingqiValue) {
        this.silverDingqiValue = silverDingqiValue;
    }

    /**
     * Returned unchanged, like totalAssets below, so both read null until their setters run.
     */
    public String getFinanc() {
        return financ;
    }

    public void setFinanc(String financ) {
        this.financ = financ;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }
}
