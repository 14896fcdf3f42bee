// Stand-in for Google Pay's issuer.IsTokenizedRequest (private SDK, not served by the registry):
// which card (identifier, network, token provider) to look up in the wallet.
package com.google.android.gms.tapandpay.issuer;

public class IsTokenizedRequest {

    private final String identifier;
    private final int network;
    private final int tokenServiceProvider;

    private IsTokenizedRequest(Builder b) {
        identifier = b.identifier;
        network = b.network;
        tokenServiceProvider = b.tokenServiceProvider;
    }

    /** Read by the wallet stand-in (TapAndPayClient), which looks the card up by it. */
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return "IsTokenizedRequest(" + identifier + ", network=" + network
                + ", provider=" + tokenServiceProvider + ")";
    }

    public static class Builder {
        private String identifier;
        private int network;
        private int tokenServiceProvider;

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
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

        public IsTokenizedRequest build() {
            return new IsTokenizedRequest(this);
        }
    }
}
