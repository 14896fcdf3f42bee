package com.velvotia.serveturelibrary.server;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient double reader: accepts numbers and numeric strings. Null, "" and text that is not a
 * number read as null, which leaves a primitive field at its default.
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        return NumberText.read(in);
    }
}
