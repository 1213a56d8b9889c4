package com.zenlara.telematics.api.model.v4.trip;

/**
 * One entry of the PATCH v4/drivers/{driverId}/trips body: the new drive mode of one trip.
 */
public class TripUpdate
{
    private String tripId;
    private TripDriveMode driveMode;

    public TripUpdate(final String tripId, final TripDriveMode driveMode)
    {
        this.tripId = tripId;
        this.driveMode = driveMode;
    }

    public String getTripId()
    {
        return tripId;
    }

    public TripDriveMode getDriveMode()
    {
        return driveMode;
    }
}
