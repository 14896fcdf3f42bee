package com.velvotia.serveturelibrary.model.response;

/**
 * A stored file's download address: {"file_url": "..."}.
 */
public class S3FileResponse extends BaseResponse {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
