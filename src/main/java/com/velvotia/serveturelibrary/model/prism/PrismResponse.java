package com.velvotia.serveturelibrary.model.prism;

import java.io.Serializable;
import java.util.List;

/**
 * The Prism pay-and-hours answer handed to the pay list screen (extra "prism_response"): the
 * worker's pay dates with their hours and gross pay.
 */
public class PrismResponse implements Serializable {

    private List<PayAndHours> payAndHours;

    public List<PayAndHours> getPayAndHours() {
        return payAndHours;
    }

    /** One pay date ("yyyy-MM-dd") with its hours and gross pay. */
    public static class PayAndHours implements Serializable {

        private String payDate;

        private double hours;

        private double gross;

        public String getPayDate() {
            return payDate;
        }

        public double getHours() {
            return hours;
        }

        public double getGross() {
            return gross;
        }
    }
}
