/*
 * Floating-image entry made of a picture URL and a product id. Only the URL getter has a fallback:
 * it stores a fixed image address when ExampleUtil.isEmpty reports the field empty. productId may
 * read null.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

/**
 * 游动图
 */

public class Flow {
    private String floatPicUrl;
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFloatPicUrl() {
        if(ExampleUtil.isEmpty(floatPicUrl)){
            floatPicUrl="https://pic.vendor.example/tree/Uploads/img_tankuang/20180510180259Beb98oRpFRafO411.png";
        }
        return floatPicUrl;
    }

    public void setFloatPicUrl(String floatPicUrl) {
        this.floatPicUrl = floatPicUrl;
    }
}
