package com.velvotia.serveturelibrary.model.response;

/**
 * Answer to scheduling a job: {"success": true, "message": "..."}.
 */
public class ScheduleJobResponse extends BaseResponse {
}
