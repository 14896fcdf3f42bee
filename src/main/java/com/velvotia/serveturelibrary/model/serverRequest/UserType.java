package com.velvotia.serveturelibrary.model.serverRequest;

import com.velvotia.serveturelibrary.util.UserAuth;

/**
 * The user type new accounts register as: a worker.
 */
public class UserType {

    public int userType = UserAuth.USER_TYPE_PROVIDER;
}
