/*
 * Holds one incident report as a flat set of string fields and turns it into request data. toJson
 * serializes the object with Gson. getBody parses that JSON again with org.json into a map keyed
 * by field name, and toString returns the same JSON as toJson. Every value is kept as text,
 * including numeric ones such as the crash time and speed. equals and hashCode use the same subset
 * of fields, so status, date, employee, company and id values do not affect identity.
 */
package com.zenlara.mentor.network.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IncidentReportModel {

    /**
     * Being static, this log tag is skipped by Gson, so it never appears in the JSON or in the
     * body map.
     */
    private static final String TAG = IncidentReportModel.class.getSimpleName();
    /**
     * Starts as an empty string rather than null, so an unset trip id is still serialized and sent
     * as an empty value. Other fields left null are dropped under Gson's default settings.
     */
    private String trip_id = "";
    private String incidents_date;
    private String description;
    private String category;
    /**
     * Read and written through getTypeOfIncident and setTypeOfIncident, but the JSON and body key
     * is still typeselect, because Gson uses the field name.
     */
    private String typeselect; //type of incident
    private String time_of_crash;
    private String vehicle_type;
    private String driver_injury;
    private String passenger_injury;
    private String injuries;
    private String immediate_cause;
    private String road_type;
    private String road_lighting;
    private String weather_conditions;
    private String road_conditions;
    private String traffic_conditions;
    private String crash_location;
    private String direction_of_travel;
    private String driver_activity;
    private String speed;
    private String speed_limit;
    private String journey_purpose;
    private String time_into_journey;
    private String cell_in_use;
    private String seatbelt_in_use;
    private String passengers;
    private String reported_to_police;
    private String vehicle_drivable;
    private String driver_disposition;
    private String created_date;

    private String update_date;

    private String employee_number;
    private String company;

    /**
     * These four fields, like the dates, employee number and company, are left out of equals and
     * hashCode, so two reports that differ only in them compare equal.
     */
    private String report_status;
    private String status;
    private String unique_id;
    private String review_status;

    public String getTripId() {
        return trip_id;
    }

    public void setTripId(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getIncidentsDate() {
        return incidents_date;
    }

    public void setIncidentsDate(String incidents_date) {
        this.incidents_date = incidents_date;
    }

    /**
     * A null description reads as empty. equals and hashCode go through this getter, so a null
     * description and an empty one count as the same.
     */
    public String getDescription() {
        return description != null ? description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTypeOfIncident() {
        return this.typeselect;
    }

    public void setTypeOfIncident(String typeselect) {
        this.typeselect = typeselect;
    }

    public String getTimeOfCrash() {
        return time_of_crash;
    }

    /**
     * Returns the stored crash time plus one, as text: "3" becomes "4", and null or empty counts
     * as 0 and gives "1". The stored value must be a decimal integer, or Integer.valueOf throws
     * NumberFormatException. The field itself is not changed.
     */
    public String getTimeOfCrashSelector() {
        int time = (getTimeOfCrash() != null && !getTimeOfCrash().isEmpty()) ? Integer.valueOf(getTimeOfCrash()) : 0;
        time++;
        return String.valueOf(time);
    }

    public void setTimeOfCrash(String time_of_crash) {
        this.time_of_crash = time_of_crash;
    }

    public String getVehicleType() {
        return vehicle_type;
    }

    public void setVehicleType(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getDriverInjury() {
        return driver_injury;
    }

    public void setDriverInjury(String driver_injury) {
        this.driver_injury = driver_injury;
    }


    public String getPassengerInjury() {
        return passenger_injury;
    }

    public void setPassengerInjury(String passenger_injury) {
        this.passenger_injury = passenger_injury;
    }

    public String getInjuries() {
        return injuries;
    }

    public void setInjuries(String injuries) {
        this.injuries = injuries;
    }

    public String getImmediateCause() {
        return immediate_cause;
    }

    public void setImmediateCause(String immediate_cause) {
        this.immediate_cause = immediate_cause;
    }

    public String getRoadType() {
        return road_type;
    }

    public void setRoadType(String road_type) {
        this.road_type = road_type;
    }

    public String getRoadLighting() {
        return road_lighting;
    }

    public void setRoadLighting(String road_lighting) {
        this.road_lighting = road_lighting;
    }

    public String getWeatherConditions() {
        return weather_conditions;
    }

    public void setWeatherConditions(String weather_conditions) {
        this.weather_conditions = weather_conditions;
    }

    public String getRoadConditions() {
        return road_conditions;
    }

    public void setRoadConditions(String road_conditions) {
        this.road_conditions = road_conditions;
    }

    public String getTrafficConditions() {
        return traffic_conditions;
    }

    public void setTrafficConditions(String traffic_conditions) {
        this.traffic_conditions = traffic_conditions;
    }

    public String getCrashLocation() {
        return crash_location;
    }

    public void setCrashLocation(String crash_location) {
        this.crash_location = crash_location;
    }

    public String getDirectionOfTravel() {
        return direction_of_travel;
    }

    public void setDirectionOfTravel(String direction_of_travel) {
        this.direction_of_travel = direction_of_travel;
    }

    public String getDriverActivity() {
        return driver_activity;
    }

    public void setDriverActivity(String driver_activity) {
        this.driver_activity = driver_activity;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSpeedLimit() {
        return speed_limit;
    }

    public void setSpeedLimit(String speed_limit) {
        this.speed_limit = speed_limit;
    }

    public String getJourneyPurpose() {
        return journey_purpose;
    }

    public void setJourneyPurpose(String journey_purpose) {
        this.journey_purpose = journey_purpose;
    }

    public String getTimeIntoJourney() {
        return time_into_journey;
    }

    public void setTimeIntoJourney(String time_into_journey) {
        this.time_into_journey = time_into_journey;
    }

    public String getCellInUse() {
        return cell_in_use;
    }

    public void setCellInUse(String cell_in_use) {
        this.cell_in_use = cell_in_use;
    }

    public String getSeatbeltInUse() {
        return seatbelt_in_use;
    }

    public void setSeatbeltInUse(String seatbelt_in_use) {
        this.seatbelt_in_use = seatbelt_in_use;
    }

    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public String getReportedToPolice() {
        return reported_to_police;
    }

    public void setReportedToPolice(String reported_to_police) {
        this.reported_to_police = reported_to_police;
    }

    public String getVehicleDrivable() {
        return vehicle_drivable;
    }

    public void setVehicleDrivable(String vehicle_drivable) {
        this.vehicle_drivable = vehicle_drivable;
    }

    public String getDriverDisposition() {
        return driver_disposition;
    }

    public void setDriverDisposition(String driver_disposition) {
        this.driver_disposition = driver_disposition;
    }

    public String getEmployee_number() {
        return employee_number;
    }

    public void setEmployee_number(String employee_number) {
        this.employee_number = employee_number;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }


    public String getReport_status() {
        return report_status;
    }

    public void setReport_status(String report_status) {
        this.report_status = report_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUniqueId() {
        return unique_id;
    }

    public void setUniqueId(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getReview_status() {
        return review_status;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    @NonNull
    @Override
    public String toString() {
        // Gives the same compact JSON as toJson, so printing or logging the model shows its
        // non-null fields.
        return toJson();
    }

    /**
     * Builds a new Gson with default settings on every call. Output is compact, keys are the field
     * names, null fields are omitted and the static TAG is skipped.
     */
    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this, IncidentReportModel.class);
    }

    /**
     * Turns the object into JSON and back to get a flat map from field name to value, so only
     * non-null fields appear. For example, a report with only the default trip_id "" and speed
     * "40" yields {trip_id="", speed="40"}.
     */
    public HashMap<String, String> getBody() {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(toJson());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The cast to String holds only while every serialized field is a String, since
                // Gson then writes nothing but JSON strings.
                String value = (String) json.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            // A JSON error is only logged. The entries put so far are returned, so callers get a
            // possibly partial map instead of an exception.
            Log.e(TAG, "Error:" + e.getMessage(), e);
        }
        return map;
    }

    /**
     * True only when all 29 compared fields match: the negated OR of mismatches is the same as an
     * AND of matches. The getClass check means an instance of a subclass is never equal to an
     * instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IncidentReportModel that = (IncidentReportModel) o;
        return !(!Objects.equals(getTripId(), that.getTripId()) ||
                !Objects.equals(incidents_date, that.incidents_date) ||
                !Objects.equals(getDescription(), that.getDescription()) ||
                !Objects.equals(getCategory(), that.getCategory()) ||
                !Objects.equals(typeselect, that.typeselect) ||
                !Objects.equals(time_of_crash, that.time_of_crash) ||
                !Objects.equals(vehicle_type, that.vehicle_type) ||
                !Objects.equals(driver_injury, that.driver_injury) ||
                !Objects.equals(passenger_injury, that.passenger_injury) ||
                !Objects.equals(getInjuries(), that.getInjuries()) ||
                !Objects.equals(immediate_cause, that.immediate_cause) ||
                !Objects.equals(road_type, that.road_type) ||
                !Objects.equals(road_lighting, that.road_lighting) ||
                !Objects.equals(weather_conditions, that.weather_conditions) ||
                !Objects.equals(road_conditions, that.road_conditions) ||
                !Objects.equals(traffic_conditions, that.traffic_conditions) ||
                !Objects.equals(crash_location, that.crash_location) ||
                !Objects.equals(direction_of_travel, that.direction_of_travel) ||
                !Objects.equals(driver_activity, that.driver_activity) ||
                !Objects.equals(getSpeed(), that.getSpeed()) ||
                !Objects.equals(speed_limit, that.speed_limit) ||
                !Objects.equals(journey_purpose, that.journey_purpose) ||
                !Objects.equals(time_into_journey, that.time_into_journey) ||
                !Objects.equals(cell_in_use, that.cell_in_use) ||
                !Objects.equals(seatbelt_in_use, that.seatbelt_in_use) ||
                !Objects.equals(getPassengers(), that.getPassengers()) ||
                !Objects.equals(reported_to_police, that.reported_to_police) ||
                !Objects.equals(vehicle_drivable, that.vehicle_drivable) ||
                !Objects.equals(driver_disposition, that.driver_disposition));
    }

    /**
     * Hashes exactly the fields that equals compares, through the same getters, so equal reports
     * always share a hash code. Adding a field to one of these methods needs the same change in
     * the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getTripId(), incidents_date, getDescription(), getCategory(), typeselect, time_of_crash, vehicle_type, driver_injury, passenger_injury, getInjuries(), immediate_cause, road_type, road_lighting, weather_conditions, road_conditions, traffic_conditions, crash_location, direction_of_travel, driver_activity, getSpeed(), speed_limit, journey_purpose, time_into_journey, cell_in_use, seatbelt_in_use, getPassengers(), reported_to_police, vehicle_drivable, driver_disposition);
    }
}
