package com.obterel.minecraftpemaps.data.request.utils;

import f4.e_2;
import f4.w_2;
import f4.x_2;

import java.io.IOException;

import k4.a_2;

import l4.c_2;

/**
 * Wraps the delegate for each type. After the delegate's b() returns, PostProcessable results get
 * postProcess() called. d() passes straight through.
 */
public class PostProcessingEnabler implements x_2 {
    @Override
    public <T> w_2<T> a(e_2 gson, a_2<T> type) {

        final w_2<T> delegate = gson.h(this, type);

        return new w_2<T>() {
            @Override
            public void d(c_2 out, T value) throws IOException {
                delegate.d(out, value);
            }
            @Override
            public T b(l4.a_2 in) throws IOException {
                T object = delegate.b(in);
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
