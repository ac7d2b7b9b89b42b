/*
 * Editable stature values with a getter and setter for each field. The int fields start at 0, so a
 * new Appearance() reads as entirely not filled in. hair and hairId are set separately; changing
 * one leaves the other as it was, so an editor should set both together.
 */
package com.beldador.data.bean;

/**
 * Stature info; a measurement of 0 means not filled in.
 */
public class Appearance {
    private int bust;
    private int height;
    private int hipline;
    private int pantsCode;
    private int shoeSize;
    private int waistline;
    private int weight;
    /**
     * Has no 0 meaning; null here is its not-filled state.
     */
    private String hair;
    private String hairId;

    public int getBust() {
        return bust;
    }

    public void setBust(int bust) {
        this.bust = bust;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHipline() {
        return hipline;
    }

    public void setHipline(int hipline) {
        this.hipline = hipline;
    }

    public int getPantsCode() {
        return pantsCode;
    }

    public void setPantsCode(int pantsCode) {
        this.pantsCode = pantsCode;
    }

    public int getShoeSize() {
        return shoeSize;
    }

    public void setShoeSize(int shoeSize) {
        this.shoeSize = shoeSize;
    }

    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getHair() {
        return hair;
    }

    public void setHair(String hair) {
        this.hair = hair;
    }

    public String getHairId() {
        return hairId;
    }

    public void setHairId(String hairId) {
        this.hairId = hairId;
    }
}
