// Stand-in for Google Pay's issuer.TokenInfo (private SDK, not served by the registry): one token
// the wallet holds for the issuer.
package com.google.android.gms.tapandpay.issuer;

public class TokenInfo {

    private final String issuerTokenId;
    private final String lastDigits;

    /** Made by the wallet stand-in (TapAndPayClient) when a card is added. */
    public TokenInfo(String issuerTokenId, String lastDigits) {
        this.issuerTokenId = issuerTokenId;
        this.lastDigits = lastDigits;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }
}
