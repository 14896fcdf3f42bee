package com.velvotia.serveturelibrary.server;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Shared reading for the lenient number adapters.
 */
final class NumberText {

    private NumberText() {
    }

    /**
     * The next value as a number: a JSON number or a string holding one. Null, an empty or
     * non-numeric string and any other JSON value (which is skipped) give null.
     */
    static Double read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
            in.skipValue();
            return null;
        }
        String text = in.nextString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
