package com.lansabex.model;

public class BankCard {
    private String name, value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The card's account number is kept as its value. */
    public void setBankId(String bankId) {
        this.value = bankId;
    }

    public String getAcno() {
        return value;
    }

    /** The bank's name is kept as the card's name. */
    public void setBankName(String bankName) {
        this.name = bankName;
    }

    public String getBankName() {
        return name;
    }
}
