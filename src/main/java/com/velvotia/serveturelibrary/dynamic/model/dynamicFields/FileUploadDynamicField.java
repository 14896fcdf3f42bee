package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.net.Uri;
import android.os.Parcel;

import com.google.gson.JsonObject;

/**
 * A document answer: a file already stored on the server (its s3key) or one just picked on the
 * device (its uri), which the screen uploads and then records under the key the upload returns.
 */
public class FileUploadDynamicField extends DynamicField {

    private String s3key;
    private Uri uri;

    public FileUploadDynamicField(int attributeId, String name, String displayName, String type,
                                  boolean required, String s3key) {
        super(attributeId, name, displayName, type, required);
        this.s3key = s3key;
    }

    protected FileUploadDynamicField(Parcel in) {
        super(in);
        s3key = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(s3key);
        parcel.writeParcelable(uri, flags);
    }

    public static final Creator<FileUploadDynamicField> CREATOR = new Creator<FileUploadDynamicField>() {
        @Override
        public FileUploadDynamicField createFromParcel(Parcel in) {
            return new FileUploadDynamicField(in);
        }

        @Override
        public FileUploadDynamicField[] newArray(int size) {
            return new FileUploadDynamicField[size];
        }
    };

    public String getS3key() {
        return s3key;
    }

    public void setS3key(String s3key) {
        this.s3key = s3key;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean isFilled() {
        return uri != null || (s3key != null && !s3key.isEmpty());
    }

    @Override
    public Object getDefaultTypeValue() {
        return s3key;
    }

    /**
     * The stored file's key; a file still on the device has none yet.
     */
    @Override
    public JsonObject getResolvedValue() {
        JsonObject value = super.getResolvedValue();
        value.addProperty("value_text", s3key);
        return value;
    }
}
