package com.velvotia.stubserver;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One request (a shift) of the stand-in backend. Status types as the app reads them:
 * 1 active (checked in), 2 committed (a worker is hired), 3 pending (offered to picked workers),
 * 4 open, 5 completed, 6 denied, 7 cancelled. A completed shift is a timesheet row until verified.
 */
class StubRequest {
    static final int ACTIVE = 1, COMMITTED = 2, PENDING = 3, OPEN = 4, COMPLETED = 5, DENIED = 6, CANCELLED = 7;

    int id;
    int requesterId;
    int providerId;
    int jobId;
    int jobInstance;
    String jobName;
    double payRate;
    int status;
    /** 1 scheduled, 2 now, 3 job. */
    int whenType = 1;
    int locationId;
    /** Start of the shift, UTC. */
    LocalDateTime start;
    int durationMinutes;
    LocalDateTime checkin;
    LocalDateTime checkout;
    int breakMinutes;
    boolean verified;
    boolean requesterComplete;
    Integer workerRating;
    String cancelComment;
    String specialInstructions;
    LocalDateTime submitted;
    /** The workers a pending request is offered to, and those who declined it. */
    List<Integer> offeredTo = new ArrayList<>();
    Set<Integer> declinedBy = new HashSet<>();
    /** The workers who applied for this open shift (interest marketplaces). */
    Set<Integer> appliedBy = new HashSet<>();
    Integer eta;
    /** The client's review as sent: resolved_attributes and resolved_dynamic_fields. */
    JsonObject review;

    /** Whether the worker may take this request: open to all, or pending and offered to them. */
    boolean isOfferedTo(int workerId) {
        if (declinedBy.contains(workerId) || providerId != 0) return false;
        return status == OPEN || (status == PENDING && offeredTo.contains(workerId));
    }

    /** Minutes worked: checkout - checkin - breaks, 0 before checkout. */
    int workedMinutes() {
        if (checkin == null || checkout == null) return 0;
        return (int) Math.max(0, Duration.between(checkin, checkout).toMinutes() - breakMinutes);
    }

    double amount() {
        return Math.round(workedMinutes() / 60.0 * payRate * 100) / 100.0;
    }

    boolean isOpenForCancel() {
        return status == OPEN || status == PENDING || status == COMMITTED || status == ACTIVE;
    }

    /** The status as the timesheet screens spell it. */
    String statusName() {
        switch (status) {
            case ACTIVE: return "Active";
            case COMMITTED: return "Committed";
            case COMPLETED: return "Completed";
            case CANCELLED: return "Canceled";
            case DENIED: return "Denied";
            case PENDING: return "Pending";
            default: return "Open";
        }
    }
}
