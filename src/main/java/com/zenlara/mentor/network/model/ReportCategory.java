/*
 * Lists the report categories for vehicle parts and equipment, each tied to a fixed code string.
 * equalsName matches a string against that code. toString turns the code into a display label
 * taken from string resources. The code and the constant's identifier differ, so code that looks
 * up or compares categories must use the right one.
 */
package com.zenlara.mentor.network.model;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.util.MentorValues;

public enum ReportCategory {
    Windshield("WINDSHIELD"),
    SideMirror("SIDE_MIRROR"),
    Tire("TIRE"),
    Body("BODY"),
    Lights("LIGHTS"),
    Wiper("WIPER"),
    Brakes("BRAKE"),
    SeatBelts("SEATBELT"),
    Doors("DOORS"),
    License("LICENSE"),
    Camera("CAMERA"),
    Dashboard("DASHBOARD"),
    Horn("HORN"),
    SafetyAccessories("SAFETY_ACC"),
    MedicalSupplies("MED_SUPPLIES"),
    FuelFluids("FUEL_AND_FLUIDS");

    /**
     * Holds the code, not the constant's name: Enum.name() and valueOf still use identifiers such
     * as Brakes, while this field holds BRAKE.
     */
    private final String name;

    ReportCategory(String s) {
        this.name = s;
    }

    /**
     * Exact, case-sensitive match on the code: Brakes.equalsName("BRAKE") is true, while "Brakes"
     * or "brake" gives false, and a null argument also gives false.
     */
    public boolean equalsName(String otherName) {
        return this.name.equals(otherName);
    }

    @Override
    public String toString() {
        // Switches on the code to choose a localized label through MentorValues.INSTANCE. Every
        // current code has a case, so the empty-string default is reached only by a constant added
        // without one.
        switch (this.name) {
            case "WINDSHIELD":
                return MentorValues.INSTANCE.getString(R.string.windshield);
            case "SIDE_MIRROR":
                return MentorValues.INSTANCE.getString(R.string.side_mirror);
            case "TIRE":
                return MentorValues.INSTANCE.getString(R.string.tire);
            case "LIGHTS":
                return MentorValues.INSTANCE.getString(R.string.lights);
            case "BODY":
                return MentorValues.INSTANCE.getString(R.string.body_damage);
            case "WIPER":
                return MentorValues.INSTANCE.getString(R.string.wiper);
            case "BRAKE":
                return MentorValues.INSTANCE.getString(R.string.brakes);
            case "SEATBELT":
                return MentorValues.INSTANCE.getString(R.string.seatbelts);
            case "DOORS":
                return MentorValues.INSTANCE.getString(R.string.doors);
            case "LICENSE":
                return MentorValues.INSTANCE.getString(R.string.license_plates);
            case "CAMERA":
                return MentorValues.INSTANCE.getString(R.string.camera);
            case "DASHBOARD":
                return MentorValues.INSTANCE.getString(R.string.dashboard_lights);
            case "HORN":
                return MentorValues.INSTANCE.getString(R.string.horn);
            case "SAFETY_ACC":
                return MentorValues.INSTANCE.getString(R.string.safety_acc);
            case "FUEL_AND_FLUIDS":
                return MentorValues.INSTANCE.getString(R.string.fuel_and_fluids);
            case "MED_SUPPLIES":
                return MentorValues.INSTANCE.getString(R.string.med_supplies);
            default:
                return "";
        }
    }
}
