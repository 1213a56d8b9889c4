package com.zenlara.mentor.coaching.model.driverIndexModel;

import java.util.List;

/**
 * Gson wrapper for the driver-index history; the JSON "data" array holds the points.
 */
public class DriverIndexHistoryResponse {
    private List<DriverIndexHistory> data;

    public List<DriverIndexHistory> getData() {
        return data;
    }
}
