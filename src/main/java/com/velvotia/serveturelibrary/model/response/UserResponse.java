package com.velvotia.serveturelibrary.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.velvotia.serveturelibrary.model.ApiInfo;
import com.velvotia.serveturelibrary.model.PermissionInfo;
import com.velvotia.serveturelibrary.model.StratusLocation;

import java.util.List;

/**
 * The signed-in user as the login calls return it. UserAuth keeps it as JSON in the preferences,
 * and it is parcelled the same way, as its JSON text.
 */
public class UserResponse extends BaseResponse implements Parcelable {

    private String token;

    /**
     * 1-5, see the USER_TYPE_ constants of UserAuth.
     */
    private int userType;

    private int loginStatus;

    private int availableStatus;

    /**
     * Kept as text: the smart-link flag is stored under the id as a string key.
     */
    private String userId;

    /**
     * 100 and 101 mean the worker is suspended.
     */
    private int status;

    private boolean isRequester;

    private boolean isFirstLogin;

    public Marketplace market_place_info;

    /**
     * Set only for users who belong to an enterprise (staff workers, requesters).
     */
    public EnterpriseInfo enterprise_info;

    public List<PermissionInfo> permissionInfo;

    private List<StratusLocation> locationList;

    @SerializedName("api_info")
    private List<ApiInfo> apiInfoList;

    private ConfigInfo configInfo;

    public UserResponse() {
    }

    public static final Creator<UserResponse> CREATOR = new Creator<UserResponse>() {
        @Override
        public UserResponse createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), UserResponse.class);
        }

        @Override
        public UserResponse[] newArray(int size) {
            return new UserResponse[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public int getAvailableStatus() {
        return availableStatus;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRequester() {
        return isRequester;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public List<StratusLocation> getLocationList() {
        return locationList;
    }

    public List<ApiInfo> getApiInfoList() {
        return apiInfoList;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(new Gson().toJson(this));
    }

    /**
     * The enterprise the user belongs to: {"id": 3}.
     */
    public static class EnterpriseInfo {
        public int id;
    }
}
