/*
 * Parses numeric strings to ints and drops the rest, so ["1","x","3"] gives [1,3].
 */
package com.velvotia.serveturelibrary.util

fun convertStringArrayToIntArray(stringArray: Array<String>): Array<Int> =
    stringArray.run {
        mapNotNull {
            it.toIntOrNull()
        }.toTypedArray()
    }
