package com.velvotia.serveturelibrary.changecard

/**
 * The wallet cards are added to; value is the number it is stored under.
 */
enum class DefaultPaymentMethod(val value: Int) {
    NONE(0),
    GOOGLE_PAY(1),
    SAMSUNG_PAY(2);

    companion object {
        /**
         * NONE for a number no method has.
         */
        fun fromInt(value: Int): DefaultPaymentMethod = values().firstOrNull { it.value == value } ?: NONE
    }
}
