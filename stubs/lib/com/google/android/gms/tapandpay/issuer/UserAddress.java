// Stand-in for Google Pay's issuer.UserAddress (private SDK, not served by the registry): the
// card holder's address sent with a push tokenize request.
package com.google.android.gms.tapandpay.issuer;

public class UserAddress {

    private final String name;
    private final String address1;
    private final String locality;
    private final String administrativeArea;
    private final String countryCode;
    private final String postalCode;
    private final String phoneNumber;

    private UserAddress(Builder b) {
        name = b.name;
        address1 = b.address1;
        locality = b.locality;
        administrativeArea = b.administrativeArea;
        countryCode = b.countryCode;
        postalCode = b.postalCode;
        phoneNumber = b.phoneNumber;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return name + ", " + address1 + ", " + locality + ", " + administrativeArea + " "
                + postalCode + ", " + countryCode + ", " + phoneNumber;
    }

    public static class Builder {
        private String name;
        private String address1;
        private String locality;
        private String administrativeArea;
        private String countryCode;
        private String postalCode;
        private String phoneNumber;

        private Builder() {
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress1(String address1) {
            this.address1 = address1;
            return this;
        }

        public Builder setLocality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder setAdministrativeArea(String administrativeArea) {
            this.administrativeArea = administrativeArea;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public UserAddress build() {
            return new UserAddress(this);
        }
    }
}
