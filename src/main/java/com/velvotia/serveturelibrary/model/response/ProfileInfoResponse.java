package com.velvotia.serveturelibrary.model.response;

import java.util.List;

/**
 * A user's profile: {"success": true, "profile_info": [{"name": ..., "data": ...}, ...]}.
 */
public class ProfileInfoResponse extends BaseResponse {

    private List<ProfileInfo> profileInfo;

    public List<ProfileInfo> getProfileInfo() {
        return profileInfo;
    }
}
