// Stand-in for Google Pay's issuer.TokenInfo (private SDK, not served by the registry): one token
// the wallet holds for the issuer.
package com.google.android.gms.tapandpay.issuer;

public class TokenInfo {

    private final String issuerTokenId;

    TokenInfo(String issuerTokenId) {
        this.issuerTokenId = issuerTokenId;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }
}
