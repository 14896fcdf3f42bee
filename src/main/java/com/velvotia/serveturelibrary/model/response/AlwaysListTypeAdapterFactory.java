package com.velvotia.serveturelibrary.model.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a List field from whatever the server sends: an array as usual, a single object as a list
 * of one. Used through {@code @JsonAdapter} on List fields, which also takes care of JSON null.
 */
public class AlwaysListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        if (!List.class.isAssignableFrom(typeToken.getRawType())) {
            return null;
        }
        TypeAdapter<?> elementAdapter = gson.getAdapter(TypeToken.get(elementType(typeToken.getType())));
        @SuppressWarnings("unchecked")
        TypeAdapter<T> listAdapter = (TypeAdapter<T>) new AlwaysListTypeAdapter<>(elementAdapter);
        return listAdapter;
    }

    /**
     * The list's element type; Kotlin's List&lt;out E&gt; may arrive as a wildcard.
     */
    private static Type elementType(Type listType) {
        if (listType instanceof ParameterizedType) {
            Type element = ((ParameterizedType) listType).getActualTypeArguments()[0];
            if (element instanceof WildcardType) {
                element = ((WildcardType) element).getUpperBounds()[0];
            }
            return element;
        }
        return Object.class;
    }

    private static final class AlwaysListTypeAdapter<E> extends TypeAdapter<List<E>> {

        private final TypeAdapter<E> elementAdapter;

        AlwaysListTypeAdapter(TypeAdapter<E> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Override
        public List<E> read(JsonReader in) throws IOException {
            List<E> list = new ArrayList<>();
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    list.add(elementAdapter.read(in));
                }
                in.endArray();
            } else {
                list.add(elementAdapter.read(in));
            }
            return list;
        }

        @Override
        public void write(JsonWriter out, List<E> list) throws IOException {
            out.beginArray();
            for (E element : list) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
