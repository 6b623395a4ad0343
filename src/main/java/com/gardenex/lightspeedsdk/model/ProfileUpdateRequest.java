/*
 * Collects profile edits for UserManager. The app sets only the fields it wants changed and leaves
 * the rest null. A fresh instance from the no-argument constructor has every field null, so
 * sending it unchanged asks for no change at all. There is no validation here: the values reach
 * UserManager exactly as the setters stored them.
 */
package com.gardenex.lightspeedsdk.model;

/**
 * The profile fields that the app edits. UserManager sends them as form fields, and a null field
 * is left out and keeps its stored value.
 */
public class ProfileUpdateRequest {
    private String firstName;
    private String lastName;
    /**
     * Only null means keep. An empty string is still a value and is not the same as leaving the
     * field out.
     */
    private String password;
    private String zipCode;
    private String city;
    private String state;
    private String address1;
    private String address2;
    /**
     * Boxed like the others so that null can mean no change. A primitive int could never be left
     * out.
     */
    private Integer gender;
    private String birthDate;
    /**
     * The flag follows the same rule: null keeps the stored value, and only an explicit true or
     * false is sent.
     */
    private Boolean fbLinked;

    public ProfileUpdateRequest() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Boolean getFbLinked() {
        return fbLinked;
    }

    public void setFbLinked(Boolean fbLinked) {
        this.fbLinked = fbLinked;
    }
}
