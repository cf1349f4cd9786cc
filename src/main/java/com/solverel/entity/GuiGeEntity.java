package com.solverel.entity;

import java.io.Serializable;

/**
 * A chosen product spec: grams per piece (guige) and number of pieces.
 */
public class GuiGeEntity implements Serializable {
    private String guige;
    private int number;

    public GuiGeEntity() {
    }

    public GuiGeEntity(String guige, int number) {
        this.guige = guige;
        this.number = number;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
