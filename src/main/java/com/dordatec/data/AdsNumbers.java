/*
 * Wraps one string, null until setNumbersString is called.
 */
package com.dordatec.data;

public class AdsNumbers {

    String numbersString;

    public String getNumbersString() {
        return numbersString;
    }

    public void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }
}
