// Stand-in for Google Pay's issuer.PushTokenizeRequest (private SDK, not served by the registry):
// the card to add to the wallet (opaque payment card, network, provider, display data, address).
package com.google.android.gms.tapandpay.issuer;

public class PushTokenizeRequest {

    private final byte[] opaquePaymentCard;
    private final int network;
    private final int tokenServiceProvider;
    private final String displayName;
    private final String lastDigits;
    private final UserAddress userAddress;

    private PushTokenizeRequest(Builder b) {
        opaquePaymentCard = b.opaquePaymentCard;
        network = b.network;
        tokenServiceProvider = b.tokenServiceProvider;
        displayName = b.displayName;
        lastDigits = b.lastDigits;
        userAddress = b.userAddress;
    }

    /** Read by the wallet stand-in (TapAndPayClient), which files the token under these digits. */
    public String getLastDigits() {
        return lastDigits;
    }

    @Override
    public String toString() {
        return "PushTokenizeRequest(" + displayName + " ..." + lastDigits + ", network=" + network
                + ", provider=" + tokenServiceProvider + ", card=" + (opaquePaymentCard == null ? 0
                : opaquePaymentCard.length) + " bytes, address=" + userAddress + ")";
    }

    public static class Builder {
        private byte[] opaquePaymentCard;
        private int network;
        private int tokenServiceProvider;
        private String displayName;
        private String lastDigits;
        private UserAddress userAddress;

        public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
            this.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public Builder setNetwork(int network) {
            this.network = network;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            this.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setLastDigits(String lastDigits) {
            this.lastDigits = lastDigits;
            return this;
        }

        public Builder setUserAddress(UserAddress userAddress) {
            this.userAddress = userAddress;
            return this;
        }

        public PushTokenizeRequest build() {
            return new PushTokenizeRequest(this);
        }
    }
}
