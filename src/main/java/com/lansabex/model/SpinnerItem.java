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

    @Override
    public String toString() {
        return first;
    }
}
