package com.velvotia.serveturelibrary.common

/**
 * US state names and their two-letter postal codes.
 */
object AddressHelper {

    private val states = linkedMapOf(
        "Alabama" to "AL", "Alaska" to "AK", "Arizona" to "AZ", "Arkansas" to "AR",
        "California" to "CA", "Colorado" to "CO", "Connecticut" to "CT", "Delaware" to "DE",
        "District of Columbia" to "DC", "Florida" to "FL", "Georgia" to "GA", "Hawaii" to "HI",
        "Idaho" to "ID", "Illinois" to "IL", "Indiana" to "IN", "Iowa" to "IA", "Kansas" to "KS",
        "Kentucky" to "KY", "Louisiana" to "LA", "Maine" to "ME", "Maryland" to "MD",
        "Massachusetts" to "MA", "Michigan" to "MI", "Minnesota" to "MN", "Mississippi" to "MS",
        "Missouri" to "MO", "Montana" to "MT", "Nebraska" to "NE", "Nevada" to "NV",
        "New Hampshire" to "NH", "New Jersey" to "NJ", "New Mexico" to "NM", "New York" to "NY",
        "North Carolina" to "NC", "North Dakota" to "ND", "Ohio" to "OH", "Oklahoma" to "OK",
        "Oregon" to "OR", "Pennsylvania" to "PA", "Puerto Rico" to "PR", "Rhode Island" to "RI",
        "South Carolina" to "SC", "South Dakota" to "SD", "Tennessee" to "TN", "Texas" to "TX",
        "Utah" to "UT", "Vermont" to "VT", "Virginia" to "VA", "Washington" to "WA",
        "West Virginia" to "WV", "Wisconsin" to "WI", "Wyoming" to "WY"
    )

    /**
     * The code of a state name ("Texas" → "TX", any case); a code is returned as it is. Null for
     * anything else.
     */
    fun convertStateNameToCode(stateName: String?): String? {
        val name = stateName?.trim() ?: return null
        states.entries.firstOrNull { it.key.equals(name, true) }?.let { return it.value }
        return states.values.firstOrNull { it.equals(name, true) }
    }

    /**
     * The name of a state code ("tx" → "Texas"); null for an unknown code.
     */
    fun convertStateCodeToName(stateCode: String?): String? {
        val code = stateCode?.trim() ?: return null
        return states.entries.firstOrNull { it.value.equals(code, true) }?.key
    }
}
