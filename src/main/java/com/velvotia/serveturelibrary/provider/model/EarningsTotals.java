/*
 * Holds the figures for an earnings display: a whole-number total, one row per request and a list
 * of monthly entries, all filled in through setters. Money strings are built each time they are
 * requested, using the configured currency symbol, or "$" when DataManager.configInfo reports
 * none.
 */
package com.velvotia.serveturelibrary.provider.model;

import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.ViewUtil;

import java.util.List;

public class EarningsTotals {

    private List<EarningRow> earningRows;
    private List<MonthlyEarning> monthlyEarnings;
    private int totalEarnings;

    /**
     * This form leaves both lists null and the total at 0 until the setters are called.
     */
    public EarningsTotals() {

    }

    public EarningsTotals(int totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public List<EarningRow> getEarningRows() {
        return earningRows;
    }

    public void setEarningRows(List<EarningRow> earningRows) {
        this.earningRows = earningRows;
    }

    public void setMonthlyEarnings(List<MonthlyEarning> monthlyEarnings) {
        this.monthlyEarnings = monthlyEarnings;
    }

    public void setTotalEarnings(int totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public int getTotalEarnings() {
        return totalEarnings;
    }

    public List<MonthlyEarning> getMonthlyEarnings() {
        return monthlyEarnings;
    }

    public String getEarningsString() {
        String currencyType = DataManager.configInfo.getCurrencyType() == null ? "$" : DataManager.configInfo.getCurrencyType();
        // Formatting happens on every call, so the string follows the current currency setting
        // rather than the one in effect when the total was set.
        return ViewUtil.createMoneyString(currencyType, totalEarnings);
    }

    // wrapper class
    public static class EarningRow {
        int requestID;
        String name;

        int amount;

        /**
         * The argument order is name, amount, requestID, which differs from the order of the
         * fields.
         */
        public EarningRow(String name, int amount, int requestID) {
            this.requestID = requestID;
            this.name = name;
            this.amount = amount;
        }

        public int getRequestID() {
            return requestID;
        }

        public String getName() {
            return name;
        }

        public String getAmountDisplay() {
            // Unlike MonthlyEarning, the currency is resolved on each call instead of once at
            // construction.
            String currencyType = DataManager.configInfo.getCurrencyType() == null ? "$" : DataManager.configInfo.getCurrencyType();
            return ViewUtil.createMoneyString(currencyType, amount);
        }
    }
}
