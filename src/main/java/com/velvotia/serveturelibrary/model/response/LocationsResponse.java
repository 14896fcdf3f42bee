package com.velvotia.serveturelibrary.model.response;

import com.velvotia.serveturelibrary.model.StratusLocation;

import java.util.List;

/**
 * The requester's work locations: {"success": true, "location_list": [...]}.
 */
public class LocationsResponse extends BaseResponse {

    private List<StratusLocation> locationList;

    public List<StratusLocation> getLocationList() {
        return locationList;
    }
}
