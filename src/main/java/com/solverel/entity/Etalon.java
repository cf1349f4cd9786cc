/*
 * Holds one bar spec as strings and is Serializable, so it can travel in Intent extras.
 * TypedCountWatcher writes the chosen count into ge and passes the whole object to the screen's
 * handler.
 */
package com.solverel.entity;

import java.io.Serializable;

/**
 * A pick-up bar spec (main/pick_up_data list_gg, CommonAPI/GetImgPinckUP): title = grams per bar,
 * ge = bars chosen, kedesc = name, bi = product type text, url = picture, inactive "0" = can be picked.
 */
public class Etalon implements Serializable {
    private String id;
    private String title;
    /**
     * Decimal text written by TypedCountWatcher: typing 3 stores "3", and emptying the field
     * stores "0".
     */
    private String ge;
    private String description;
    private String litpic;
    private String url;
    private String bi;
    private String kedesc;
    private String inactive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGe() {
        return ge;
    }

    public void setGe(String ge) {
        this.ge = ge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBi() {
        return bi;
    }

    public void setBi(String bi) {
        this.bi = bi;
    }

    public String getKedesc() {
        return kedesc;
    }

    public void setKedesc(String kedesc) {
        this.kedesc = kedesc;
    }

    public String getInactive() {
        return inactive;
    }

    public void setInactive(String inactive) {
        this.inactive = inactive;
    }
}
