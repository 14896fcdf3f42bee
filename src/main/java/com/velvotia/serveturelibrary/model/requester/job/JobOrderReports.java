package com.velvotia.serveturelibrary.model.requester.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One job order in the requester's reports. Dates are "yyyy-MM-dd", times "HH:mm:ss" in UTC,
 * nextShift "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
public class JobOrderReports implements Parcelable {

    private String keyAttrib;
    private String jobName;
    private String jobStartDate;
    private String jobEndDate;
    private String jobStartTime;
    private String jobEndTime;
    private String jobSubmitDate;
    private String nextShift;
    private String jobOrderId;
    private int jobId;
    private int jobInstance;
    private int currentWorkerCount;
    private int totalWorkerCount;
    private String requesterFirstName;
    private String requesterLastName;
    private Status status;
    private Integer type;

    protected JobOrderReports(Parcel in) {
        keyAttrib = in.readString();
        jobName = in.readString();
        jobStartDate = in.readString();
        jobEndDate = in.readString();
        jobStartTime = in.readString();
        jobEndTime = in.readString();
        jobSubmitDate = in.readString();
        nextShift = in.readString();
        jobOrderId = in.readString();
        jobId = in.readInt();
        jobInstance = in.readInt();
        currentWorkerCount = in.readInt();
        totalWorkerCount = in.readInt();
        requesterFirstName = in.readString();
        requesterLastName = in.readString();
        if (in.readByte() != 0) {
            status = new Status();
            status.type = (Integer) in.readValue(Integer.class.getClassLoader());
        }
        type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<JobOrderReports> CREATOR = new Creator<JobOrderReports>() {
        @Override
        public JobOrderReports createFromParcel(Parcel in) {
            return new JobOrderReports(in);
        }

        @Override
        public JobOrderReports[] newArray(int size) {
            return new JobOrderReports[size];
        }
    };

    public String getKeyAttrib() {
        return keyAttrib;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobStartDate() {
        return jobStartDate;
    }

    public String getJobEndDate() {
        return jobEndDate;
    }

    public String getJobStartTime() {
        return jobStartTime;
    }

    public String getJobEndTime() {
        return jobEndTime;
    }

    public String getJobSubmitDate() {
        return jobSubmitDate;
    }

    public String getNextShift() {
        return nextShift;
    }

    public String getJobOrderId() {
        return jobOrderId;
    }

    public int getJobId() {
        return jobId;
    }

    public int getJobInstance() {
        return jobInstance;
    }

    public int getCurrentWorkerCount() {
        return currentWorkerCount;
    }

    public int getTotalWorkerCount() {
        return totalWorkerCount;
    }

    public String getRequesterFirstName() {
        return requesterFirstName;
    }

    public String getRequesterLastName() {
        return requesterLastName;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The request type shown by the status view; null when the server sent none.
     */
    public Integer getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(keyAttrib);
        parcel.writeString(jobName);
        parcel.writeString(jobStartDate);
        parcel.writeString(jobEndDate);
        parcel.writeString(jobStartTime);
        parcel.writeString(jobEndTime);
        parcel.writeString(jobSubmitDate);
        parcel.writeString(nextShift);
        parcel.writeString(jobOrderId);
        parcel.writeInt(jobId);
        parcel.writeInt(jobInstance);
        parcel.writeInt(currentWorkerCount);
        parcel.writeInt(totalWorkerCount);
        parcel.writeString(requesterFirstName);
        parcel.writeString(requesterLastName);
        parcel.writeByte((byte) (status != null ? 1 : 0));
        if (status != null) {
            parcel.writeValue(status.type);
        }
        parcel.writeValue(type);
    }

    /**
     * The order's status: {"type": 1 active, 2 committed, 3 pending, 5 completed, 7 cancelled}.
     */
    public static class Status {
        private Integer type;

        public Integer getType() {
            return type;
        }
    }
}
