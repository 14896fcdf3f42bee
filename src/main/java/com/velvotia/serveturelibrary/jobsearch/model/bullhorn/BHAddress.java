package com.velvotia.serveturelibrary.jobsearch.model.bullhorn;

/**
 * The address of a Bullhorn job order.
 */
public class BHAddress {

    private String address1;
    private String city;
    private String state;
    private String zip;

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
