package com.velvotia.serveturelibrary.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvotia.serveturelibrary.accessories.BaseCallbacks;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Ends the session when the backend answers 403 Forbidden to a call made with the user's token:
 * the stored login is cleared and the application opens the login screen. The response itself is
 * passed on unchanged.
 */
public class ForbiddenInterceptor implements Interceptor {

    private static final int HTTP_FORBIDDEN = 403;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (response.code() == HTTP_FORBIDDEN && request.header("Authorization") != null) {
            final Context context = DataManager.getContext();
            if (context != null && UserAuth.isLoggedIn(context)) {
                // Sign-out and navigation touch the UI, so both run on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    UserAuth.signOut(context);
                    if (context instanceof BaseCallbacks) {
                        ((BaseCallbacks) context).startLoginActivity();
                    }
                });
            }
        }
        return response;
    }
}
