// Stand-in for the Samsung Pay SDK's card.Card (not served by the registry): a card held in the
// Samsung wallet. No caller reads its members.
package com.samsung.android.sdk.samsungpay.v2.card;

public class Card {
}
