package com.lansabex.model;

public class SpinnerItem {
    private String first, second, third;

    public SpinnerItem(){

    }
    public SpinnerItem( String first, String second,String third){
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /** Display text (first column). */
    public String getName() {
        return first;
    }

    /** Display text (first column), as shown in the drop-down. */
    public String getText() {
        return first;
    }

    /** Code sent to the server (second column). */
    public String getValue() {
        return second;
    }

    /** Code sent to the server (second column). */
    public String getCode() {
        return second;
    }

    /** Extra detail, such as an address (third column). */
    public String getDetail() {
        return third;
    }

    @Override
    public String toString() {
        return first;
    }
}
