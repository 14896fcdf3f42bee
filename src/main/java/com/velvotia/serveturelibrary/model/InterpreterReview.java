package com.velvotia.serveturelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The requester's review of the worker on a completed request.
 */
public class InterpreterReview implements Parcelable {

    private int ratingStars;

    private String optionalComments;

    private boolean late;

    private boolean noShow;

    private int lateCount;

    public InterpreterReview() {
    }

    protected InterpreterReview(Parcel in) {
        ratingStars = in.readInt();
        optionalComments = in.readString();
        late = in.readByte() != 0;
        noShow = in.readByte() != 0;
        lateCount = in.readInt();
    }

    public static final Creator<InterpreterReview> CREATOR = new Creator<InterpreterReview>() {
        @Override
        public InterpreterReview createFromParcel(Parcel in) {
            return new InterpreterReview(in);
        }

        @Override
        public InterpreterReview[] newArray(int size) {
            return new InterpreterReview[size];
        }
    };

    public int getRatingStars() {
        return ratingStars;
    }

    public void setRatingStars(int ratingStars) {
        this.ratingStars = ratingStars;
    }

    public String getOptionalComments() {
        return optionalComments;
    }

    public void setOptionalComments(String optionalComments) {
        this.optionalComments = optionalComments;
    }

    public boolean isLate() {
        return late;
    }

    public void setLate(boolean late) {
        this.late = late;
    }

    public boolean isNoShow() {
        return noShow;
    }

    public void setNoShow(boolean noShow) {
        this.noShow = noShow;
    }

    public void setLateCount(int lateCount) {
        this.lateCount = lateCount;
    }

    /**
     * The issues as one line, e.g. "Late (15 min), No show".
     */
    public String getOpenIssues() {
        StringBuilder issues = new StringBuilder();
        if (late) {
            issues.append("Late (").append(lateCount).append(" min)");
        }
        if (noShow) {
            if (issues.length() > 0) issues.append(", ");
            issues.append("No show");
        }
        return issues.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ratingStars);
        parcel.writeString(optionalComments);
        parcel.writeByte((byte) (late ? 1 : 0));
        parcel.writeByte((byte) (noShow ? 1 : 0));
        parcel.writeInt(lateCount);
    }
}
