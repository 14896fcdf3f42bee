package com.velvotia.serveturelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.server.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile, read from the profile-info fields (first_name, last_name, email_address,
 * mobile_phone, address_line1, address_line2, city, state, zip_code, profile_picture, status,
 * ext_employee_id, average_rating, rating_count), plus the professional fields shown as dynamic
 * fields.
 */
public class UserProfile implements Parcelable {

    private String firstName;
    private String lastName;
    private String emailAddress = "";
    private String phone;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String zipCode;
    /** Path under Server.RESOURCE_BASE. */
    private String profilePhoto;
    private int status;
    private String extEmployeeId;
    private double averageRating;
    private int ratingCount;
    private List<DynamicField> professionalDynamicFields = new ArrayList<>();

    public UserProfile() {
    }

    /**
     * The profile in a profile-info answer; an empty profile for a null answer.
     */
    public static UserProfile createFromProfileInfoResponse(ProfileInfoResponse response) {
        UserProfile profile = new UserProfile();
        if (response == null || response.getProfileInfo() == null) return profile;
        List<ProfileInfo> fields = response.getProfileInfo();
        for (ProfileInfo field : fields) {
            JsonElement data = field.getData();
            if (field.getName() == null || data == null || data.isJsonNull() || !data.isJsonPrimitive()) continue;
            switch (field.getName()) {
                case "first_name":
                    profile.firstName = data.getAsString();
                    break;
                case "last_name":
                    profile.lastName = data.getAsString();
                    break;
                case "email_address":
                    profile.emailAddress = data.getAsString();
                    break;
                case "mobile_phone":
                    profile.phone = data.getAsString();
                    break;
                case "address_line1":
                    profile.addressLine1 = data.getAsString();
                    break;
                case "address_line2":
                    profile.addressLine2 = data.getAsString();
                    break;
                case "city":
                    profile.city = data.getAsString();
                    break;
                case "state":
                    profile.state = data.getAsString();
                    break;
                case "zip_code":
                    profile.zipCode = data.getAsString();
                    break;
                case "profile_picture":
                    profile.profilePhoto = data.getAsString();
                    break;
                case "status":
                    profile.status = data.getAsInt();
                    break;
                case "ext_employee_id":
                    profile.extEmployeeId = data.getAsString();
                    break;
                case "average_rating":
                    profile.averageRating = data.getAsDouble();
                    break;
                case "rating_count":
                    profile.ratingCount = data.getAsInt();
                    break;
            }
        }
        profile.professionalDynamicFields = new ArrayList<>(DynamicFieldsFactory.createFromProfileInfo(fields));
        return profile;
    }

    protected UserProfile(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        emailAddress = in.readString();
        phone = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        profilePhoto = in.readString();
        status = in.readInt();
        extEmployeeId = in.readString();
        averageRating = in.readDouble();
        ratingCount = in.readInt();
        professionalDynamicFields = new ArrayList<>();
        in.readList(professionalDynamicFields, DynamicField.class.getClassLoader());
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * "First Last", leaving out a missing part.
     */
    public String getFullName() {
        StringBuilder name = new StringBuilder();
        if (firstName != null) name.append(firstName);
        if (lastName != null) {
            if (name.length() > 0) name.append(' ');
            name.append(lastName);
        }
        return name.toString();
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * The photo's path under Server.RESOURCE_BASE, or null.
     */
    public String getProfilePhoto() {
        return profilePhoto;
    }

    /**
     * The photo's full address, or null without a photo.
     */
    public String getProfilePhotoUrl() {
        if (profilePhoto == null || profilePhoto.isEmpty()) return null;
        if (profilePhoto.startsWith("http://") || profilePhoto.startsWith("https://")) return profilePhoto;
        return Server.RESOURCE_BASE + profilePhoto;
    }

    /**
     * 100 and 101 mean the worker is not approved yet.
     */
    public int getStatus() {
        return status;
    }

    public String getExtEmployeeId() {
        return extEmployeeId;
    }

    public double getAverageRating() {
        return averageRating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    /**
     * The professional fields; callers change this list in place.
     */
    public List<DynamicField> getProfessionalDynamicFields() {
        return professionalDynamicFields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(emailAddress);
        parcel.writeString(phone);
        parcel.writeString(addressLine1);
        parcel.writeString(addressLine2);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(zipCode);
        parcel.writeString(profilePhoto);
        parcel.writeInt(status);
        parcel.writeString(extEmployeeId);
        parcel.writeDouble(averageRating);
        parcel.writeInt(ratingCount);
        parcel.writeList(professionalDynamicFields);
    }
}
