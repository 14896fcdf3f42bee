/*
 * Pairs a month label with a whole-number amount, formatting the display string once when the
 * object is created.
 */
package com.velvotia.serveturelibrary.provider.model;

import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.ViewUtil;

public class MonthlyEarning {

    String name;
    String moneyDisplay;
    int amount;

    public MonthlyEarning(String name, int amount) {
        this.name = name;
        this.amount = amount;
        // The currency is read only here, falling back to "$", so moneyDisplay does not follow
        // later changes to the configuration.
        String currencyType = DataManager.configInfo.getCurrencyType() == null ? "$" : DataManager.configInfo.getCurrencyType();
        moneyDisplay = ViewUtil.createMoneyString(currencyType, this.amount);
    }

    public String getName() {
        return name;
    }

    public String getMoneyDisplay() {
        return moneyDisplay;
    }

    public int getAmount() {
        return amount;
    }
}
