/*
 * Fetches earnings from the server and turns the reply into an EarningsTotals for the screen.
 * getEarnings sends an asynchronous call; on a successful response it stores the body and calls
 * screen.updateUI. createEarningTotals builds from whatever response was last stored, and before
 * any success it returns an EarningsTotals with null lists.
 */
package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.model.response.EarningsResponse;
import com.velvotia.serveturelibrary.provider.model.EarningsTotals;
import com.velvotia.serveturelibrary.provider.model.MonthlyEarning;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.UserAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningsPresenter extends Presenter<IEarningsScreen, Void> {

    private EarningsResponse earningsResponse;

    public EarningsPresenter(IEarningsScreen screen) {
        super(screen, null);
        // Null means no successful response has arrived yet.
        earningsResponse = null;
    }

    public void navigateBack() {
        screen.close();
    }

    public void getEarnings() {

        HashMap<String, String> query = new HashMap<>();

        // The request sends an empty query map, with the auth token taken from the screen's
        // context.
        Call<EarningsResponse> call = Server.getInstance().getMyEarnings(UserAuth.getAuthToken(screen.getContext()), query);
        call.enqueue(new Callback<EarningsResponse>() {
            @Override
            public void onResponse(Call<EarningsResponse> call, Response<EarningsResponse> response) {
                // An unsuccessful status or a failed call leaves the stored response unchanged and
                // does not update the screen.
                if (response.isSuccessful()) {
                    earningsResponse = response.body();
                    screen.updateUI();
                }
            }

            @Override
            public void onFailure(Call<EarningsResponse> call, Throwable t) {

            }
        });

    }

    public EarningsTotals createEarningTotals() {

        EarningsTotals totals = new EarningsTotals();

        if (earningsResponse != null) {
            // Because totalEarnings is an int, += converts each partial sum back to int: amounts
            // 12.7 and 3.6 give 12, then 15.
            int totalEarnings = 0;
            List<EarningsTotals.EarningRow> earningRows = new ArrayList<>();

            if (earningsResponse.getEarningRequests() != null) {
                for (EarningsResponse.EarningRequest earningRequest : earningsResponse.getEarningRequests()) {
                    totalEarnings += earningRequest.getTotalAmount();
                    // The row label is the request date and time on two lines, and the amount is
                    // cut to an int.
                    earningRows.add(new EarningsTotals.EarningRow(earningRequest.getRequestDate() + '\n' + earningRequest.getRequestTime(), (int)earningRequest.getTotalAmount(), earningRequest.getRequestId()));
                }
            }

            totals.setTotalEarnings(totalEarnings);
            totals.setEarningRows(earningRows);

            // monthId 1..12 maps to indexes 0..11, so monthId 3 gives "MAR"; any value outside
            // 1..12 throws IndexOutOfBoundsException.
            String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

            List<String> months = Arrays.asList(monthNames);
            List<MonthlyEarning> monthlyEarnings = new ArrayList<>();

            if (earningsResponse.getMonthlyEarnings() != null) {
                for (EarningsResponse.MonthlyEarning earning : earningsResponse.getMonthlyEarnings()) {
                    MonthlyEarning monthlyEarning = new MonthlyEarning(months.get(earning.getMonthId() - 1), (int) earning.getTotalAmount());
                    monthlyEarnings.add(monthlyEarning);
                }
            }
            totals.setMonthlyEarnings(monthlyEarnings);
        }
        return totals;
    }
}
