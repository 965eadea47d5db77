package com.obterel.minecraftpemaps.data.request.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Wraps the delegate for each type. After the delegate's read() returns, PostProcessable results
 * get postProcess() called. write() passes straight through.
 */
public class PostProcessingEnabler implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }
            @Override
            public T read(JsonReader in) throws IOException {
                T object = delegate.read(in);
                // Let deserialized objects compute derived fields
                if (object instanceof PostProcessingEnabler.PostProcessable) {
                    ((PostProcessingEnabler.PostProcessable)object).postProcess();
                }
                return object;
            }
        };

    }

    /**
     * Implemented by models that derive fields after reading, such as Item.textLength.
     */
    public interface PostProcessable {

        void postProcess();

    }

}
