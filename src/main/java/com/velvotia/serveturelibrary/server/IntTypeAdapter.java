package com.velvotia.serveturelibrary.server;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient int reader: accepts numbers and numeric strings ("12", "12.0"). Null, "" and text that
 * is not a number read as null, which leaves a primitive field at its default.
 */
public class IntTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        Double number = NumberText.read(in);
        return number == null ? null : number.intValue();
    }
}
