// Stand-in for the Adjust SDK's AdjustEvent: there is no Adjust service here.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;
    private String orderId;
    private final List<String[]> callbackParameters = new ArrayList<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** Kept as given, in order, each as {key, value}; a repeated key is kept again. */
    public void addCallbackParameter(String key, String value) {
        // Empty keys and values are kept too; the Adjust SDK drops them.
        callbackParameters.add(new String[]{key, value});
    }

    public String getEventToken() {
        return eventToken;
    }

    /** Null when no revenue was set. */
    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String[]> getCallbackParameters() {
        return callbackParameters;
    }
}
