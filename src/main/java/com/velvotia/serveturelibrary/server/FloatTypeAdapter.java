package com.velvotia.serveturelibrary.server;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient float reader: accepts numbers and numeric strings. Null, "" and text that is not a
 * number read as null, which leaves a primitive field at its default.
 */
public class FloatTypeAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        Double number = NumberText.read(in);
        return number == null ? null : number.floatValue();
    }
}
