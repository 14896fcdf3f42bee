// Stand-in for OkHttp Profiler's interceptor (com.itkacher.okhttpprofiler is not served by the
// registry): it passes each request on unchanged and returns the response.
package com.itkacher.okhttpprofiler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpProfilerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
