/*
 * Holds one status string whose getter stores and returns "1" when ExampleUtil.isEmpty reports it
 * empty.
 */
package com.solverel.entity;

import com.solverel.jpush.ExampleUtil;

public class FaceEntity {
    private String Inactive;//	1.意愿失效 2.意愿拒绝

    public String getInactive() {
        if(ExampleUtil.isEmpty(Inactive)){
            Inactive="1";
        }
        return Inactive;
    }

    public void setInactive(String inactive) {
        Inactive = inactive;
    }
}
