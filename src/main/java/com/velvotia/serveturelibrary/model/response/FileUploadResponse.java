package com.velvotia.serveturelibrary.model.response;

/**
 * Answer to a file upload: {"file_key": "..."}, the key the stored file is known by.
 */
public class FileUploadResponse extends BaseResponse {

    private String fileKey;

    public String getFileKey() {
        return fileKey;
    }
}
