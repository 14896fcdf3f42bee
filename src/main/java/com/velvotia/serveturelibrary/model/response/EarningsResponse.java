/*
 * Response model for earnings data. Gson fills one list from "request_list", with the id, date,
 * time and total of each request, and another from "monthly_list", with each month's id and total.
 */
package com.velvotia.serveturelibrary.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EarningsResponse extends BaseResponse {
    @SerializedName("request_list")
    public List<EarningRequest> earningRequests;
    @SerializedName("monthly_list")
    public List<MonthlyEarning> monthlyEarnings;

    public List<EarningRequest> getEarningRequests() {
        return earningRequests;
    }

    public List<MonthlyEarning> getMonthlyEarnings() {
        return monthlyEarnings;
    }

    /**
     * These inner fields have no SerializedName, so Gson matches them to JSON keys by their exact
     * names, e.g. request_id and total_amount.
     */
    public class EarningRequest {
        int request_id;
        String request_date;
        String request_time;
        double total_amount;

        public int getRequestId() {
            return request_id;
        }

        public String getRequestDate() {
            return request_date;
        }

        public String getRequestTime() {
            return request_time;
        }

        public double getTotalAmount() {
            return total_amount;
        }
    }

    public class MonthlyEarning {
        int month_id;
        double total_amount;

        public int getMonthId() {
            return month_id;
        }

        public double getTotalAmount() {
            return total_amount;
        }
    }
}
