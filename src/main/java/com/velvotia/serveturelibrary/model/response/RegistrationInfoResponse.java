package com.velvotia.serveturelibrary.model.response;

import com.velvotia.serveturelibrary.model.RegistrationInfo;

import java.util.List;

/**
 * The fields a new user fills in: {"success": true, "registration_info": [...]}.
 */
public class RegistrationInfoResponse extends BaseResponse {

    private List<RegistrationInfo> registrationInfo;

    public List<RegistrationInfo> getRegistrationInfo() {
        return registrationInfo;
    }
}
