package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A picture answer (a photo, a signature): one on the server (externalURL, a path under the
 * server's resource base) or one taken on the device (uri). customId tells the pictures of one
 * attribute apart.
 */
public class ImageDynamicField extends DynamicField {

    private final int customId;
    private String externalURL;
    private Uri uri;

    public ImageDynamicField(int attributeId, String name, String displayName, String type,
                             boolean required, int customId, String externalURL) {
        super(attributeId, name, displayName, type, required);
        this.customId = customId;
        this.externalURL = externalURL;
    }

    protected ImageDynamicField(Parcel in) {
        super(in);
        customId = in.readInt();
        externalURL = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(customId);
        parcel.writeString(externalURL);
        parcel.writeParcelable(uri, flags);
    }

    public static final Creator<ImageDynamicField> CREATOR = new Creator<ImageDynamicField>() {
        @Override
        public ImageDynamicField createFromParcel(Parcel in) {
            return new ImageDynamicField(in);
        }

        @Override
        public ImageDynamicField[] newArray(int size) {
            return new ImageDynamicField[size];
        }
    };

    public int getCustomId() {
        return customId;
    }

    public String getExternalURL() {
        return externalURL;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean isFilled() {
        // A picture file that can no longer be read counts as not filled, so it is asked for again.
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).canRead();
        }
        return uri != null || externalURL != null;
    }

    @Override
    public Object getDefaultTypeValue() {
        return externalURL;
    }

    /**
     * A picture in a file on the device travels as its Base64 text; otherwise the server's path.
     */
    @Override
    public JsonObject getResolvedValue() {
        JsonObject value = super.getResolvedValue();
        String text = externalURL;
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            try {
                text = Base64.encodeToString(Files.readAllBytes(new File(uri.getPath()).toPath()), Base64.NO_WRAP);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (uri != null) {
            text = uri.toString();
        }
        value.addProperty("value_text", text);
        return value;
    }
}
