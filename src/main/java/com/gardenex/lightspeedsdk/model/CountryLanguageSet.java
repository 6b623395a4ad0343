/*
 * Pairs a country code with a language code as two strings read from the keys countryCode and
 * languageCode. Nothing here checks their format or that the two belong together.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class CountryLanguageSet {

    @SerializedName("countryCode")
    String countryCode;

    @SerializedName("languageCode")
    String languageCode;

    public CountryLanguageSet(String countryCode, String languageCode) {
        this.countryCode = countryCode;
        this.languageCode = languageCode;
    }

    public CountryLanguageSet() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
