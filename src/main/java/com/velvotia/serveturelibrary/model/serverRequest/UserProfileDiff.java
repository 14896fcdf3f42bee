package com.velvotia.serveturelibrary.model.serverRequest;

import android.location.Address;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.provider.presenter.ProviderEditProfilePresenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The changes a worker makes to the loaded profile, sent as the body of setProfileInfo in the same
 * shape the profile is read in: {"profile_info": [{"name": ..., "data": ...}, ...]}, changed
 * fields only. A pending resume file and a new profile image are kept beside the changes.
 */
public class UserProfileDiff implements Parcelable {

    private static final String RESUME = "resume";
    private static final String PROFILE_PICTURE = "profile_picture";

    /**
     * The fields as loaded; a change back to the loaded value is no change.
     */
    private final transient List<ProfileInfo> loadedProfileInfo;

    private List<ProfileInfo> profileInfo = new ArrayList<>();

    /**
     * The resume picked but not yet uploaded, as (file name, content URI).
     */
    public transient Pair<String, Uri> file;

    private transient Uri newImageUri;

    private transient ProviderEditProfilePresenter presenter;

    public UserProfileDiff(List<ProfileInfo> loadedProfileInfo) {
        this.loadedProfileInfo = loadedProfileInfo != null ? loadedProfileInfo : new ArrayList<>();
    }

    protected UserProfileDiff(Parcel in) {
        Gson gson = new Gson();
        loadedProfileInfo = gson.fromJson(in.readString(), new TypeToken<List<ProfileInfo>>() {}.getType());
        profileInfo = gson.fromJson(in.readString(), new TypeToken<List<ProfileInfo>>() {}.getType());
        newImageUri = in.readParcelable(Uri.class.getClassLoader());
        String fileName = in.readString();
        Uri fileUri = in.readParcelable(Uri.class.getClassLoader());
        if (fileUri != null) {
            file = new Pair<>(fileName, fileUri);
        }
    }

    public static final Creator<UserProfileDiff> CREATOR = new Creator<UserProfileDiff>() {
        @Override
        public UserProfileDiff createFromParcel(Parcel in) {
            return new UserProfileDiff(in);
        }

        @Override
        public UserProfileDiff[] newArray(int size) {
            return new UserProfileDiff[size];
        }
    };

    /**
     * The edit screen's presenter, asked what a checked option view stands for.
     */
    public void setPresenter(ProviderEditProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public void changeResume(Uri uri, String fileName) {
        file = new Pair<>(fileName, uri);
    }

    public void removeResume() {
        file = null;
    }

    public boolean hasResumeChange() {
        return file != null;
    }

    /**
     * Records the uploaded resume by the key the upload returned.
     */
    public void addFileAttribute(String fileKey) {
        putChange(RESUME, new JsonPrimitive(fileKey));
    }

    public void addAttribute(JsonElement value, String name) {
        putChange(name, value);
    }

    /**
     * Records a new profile image, sent as its Base64 text, and keeps its URI for the screens that
     * show it.
     */
    public void addProfileImageAttribute(Uri uri) {
        newImageUri = uri;
        try (InputStream in = presenter.screen.getContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            putChange(PROFILE_PICTURE, new JsonPrimitive(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Uri getNewImageUri() {
        return newImageUri;
    }

    /**
     * Drops the image's Base64 text once it is saved, so the diff handed back to the caller stays
     * small; the image URI is kept.
     */
    public void purgeProfileBase64String() {
        removeChange(PROFILE_PICTURE);
    }

    /**
     * Records the choice of a single-choice field from the option view checked for it:
     * pref_contact as 1 text, 2 email, 3 both, 0 none; dd_acct_type as "savings" or "checking".
     */
    public void addProfileSingleListAttribute(String name, int viewId) {
        switch (name) {
            case "pref_contact":
                int contact = 0;
                if (presenter.bothSelected(viewId)) {
                    contact = 3;
                } else if (presenter.emailSelected(viewId)) {
                    contact = 2;
                } else if (presenter.textSelected(viewId)) {
                    contact = 1;
                }
                putChange(name, new JsonPrimitive(contact));
                break;
            case "dd_acct_type":
                putChange(name, new JsonPrimitive(presenter.accountSelected(viewId) ? "savings" : "checking"));
                break;
        }
    }

    /**
     * Records the picked address; an address the geocoder could not find (null) changes nothing.
     */
    public void setSelectedAddress(Address address) {
        if (address == null) {
            return;
        }
        putChange("address_line1", textOrNull(address.getAddressLine(0)));
        putChange("city", textOrNull(address.getLocality()));
        putChange("state", textOrNull(address.getAdminArea()));
        putChange("zip_code", textOrNull(address.getPostalCode()));
        putChange("latitude", new JsonPrimitive(address.getLatitude()));
        putChange("longitude", new JsonPrimitive(address.getLongitude()));
    }

    private static JsonElement textOrNull(String text) {
        return text != null ? new JsonPrimitive(text) : JsonNull.INSTANCE;
    }

    /**
     * Keeps one change per field, the latest; a value equal to the loaded one removes the change.
     */
    private void putChange(String name, JsonElement data) {
        removeChange(name);
        for (ProfileInfo loaded : loadedProfileInfo) {
            if (name.equals(loaded.getName()) && Objects.equals(data, loaded.getData())) {
                return;
            }
        }
        profileInfo.add(new ProfileInfo(name, data));
    }

    private void removeChange(String name) {
        Iterator<ProfileInfo> changes = profileInfo.iterator();
        while (changes.hasNext()) {
            if (name.equals(changes.next().getName())) {
                changes.remove();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Gson gson = new Gson();
        parcel.writeString(gson.toJson(loadedProfileInfo));
        parcel.writeString(gson.toJson(profileInfo));
        parcel.writeParcelable(newImageUri, i);
        parcel.writeString(file != null ? file.first : null);
        parcel.writeParcelable(file != null ? file.second : null, i);
    }
}
