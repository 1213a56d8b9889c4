/*
 * Each constant pairs a text code with its ReportCategory, and the two getters return them
 * unchanged. Callers that store or match items use getName's code, which differs from the
 * identifier returned by Enum.name(), while the category ties an item to its group.
 */
package com.zenlara.mentor.network.model;

/**
 * The parts of a vehicle checked in a DVIR report, each with its code (category code, then the
 * position, like the DVCRCommentItem codes) and its ReportCategory.
 */
public enum ReportItem {
    /**
     * Codes are the category part, a hyphen, then the position, e.g. WINDSHIELD-DRIVER;
     * single-part codes such as DASHBOARD and HORN have no position.
     */
    WindshieldDriver("WINDSHIELD-DRIVER", ReportCategory.Windshield),
    WindshieldPassenger("WINDSHIELD-PASSENGER", ReportCategory.Windshield),
    /**
     * The code prefix follows the category code, not the identifier: SideMirrorsDriver gives
     * SIDE_MIRROR-DRIVER, and the wiper and door items below use WIPER- and DOORS-.
     */
    SideMirrorsDriver("SIDE_MIRROR-DRIVER", ReportCategory.SideMirror),
    SideMirrorPassenger("SIDE_MIRROR-PASSENGER", ReportCategory.SideMirror),
    TireFrontDriver("TIRE-FRONT_DRIVER", ReportCategory.Tire),
    TireFrontPassenger("TIRE-FRONT_PASSENGER", ReportCategory.Tire),
    TireRearDriver("TIRE-REAR_DRIVER", ReportCategory.Tire),
    TireRearPassenger("TIRE-REAR_PASSENGER", ReportCategory.Tire),
    BodyFrontDriver("BODY-FRONT_DRIVER", ReportCategory.Body),
    BodyRearDriver("BODY-REAR_DRIVER", ReportCategory.Body),
    BodyFrontPassenger("BODY-FRONT_PASSENGER", ReportCategory.Body),
    BodyRearPassenger("BODY-REAR_PASSENGER", ReportCategory.Body),
    BodyFront("BODY-FRONT", ReportCategory.Body),
    BodyRear("BODY-REAR", ReportCategory.Body),
    BodyUndercarriage("BODY-UNDERCARRIAGE", ReportCategory.Body),
    LightsFrontDriver("LIGHTS-FRONT_DRIVER", ReportCategory.Lights),
    LightsRearDriver("LIGHTS-REAR_DRIVER", ReportCategory.Lights),
    LightsFrontPassenger("LIGHTS-FRONT_PASSENGER", ReportCategory.Lights),
    LightsRearPassenger("LIGHTS-REAR_PASSENGER", ReportCategory.Lights),
    LightsInterior("LIGHTS-INTERIOR", ReportCategory.Lights),
    WipersFront("WIPER-FRONT", ReportCategory.Wiper),
    WipersDriver("WIPER-DRIVER", ReportCategory.Wiper),
    BrakesService("BRAKE-SERVICE", ReportCategory.Brakes),
    BrakesParking("BRAKE-PARKING", ReportCategory.Brakes),
    SeatbeltDriver("SEATBELT-DRIVER", ReportCategory.SeatBelts),
    SeatbeltPassenger("SEATBELT-PASSENGER", ReportCategory.SeatBelts),
    DoorDriver("DOORS-DRIVER", ReportCategory.Doors),
    DoorPassenger("DOORS-PASSENGER", ReportCategory.Doors),
    DoorRear("DOORS-REAR", ReportCategory.Doors),
    DoorSlide("DOORS-SLIDE", ReportCategory.Doors),
    LicenseFront("LICENSE-FRONT", ReportCategory.License),
    LicenseRear("LICENSE-REAR", ReportCategory.License),
    CameraDisplay("CAMERA-DISPLAY", ReportCategory.Camera),
    CameraExterior("CAMERA-EXTERIOR", ReportCategory.Camera),
    Dashboard("DASHBOARD", ReportCategory.Dashboard),
    Horn("HORN", ReportCategory.Horn),
    /**
     * These three codes have no hyphen and no position part, unlike the items above.
     */
    SafetyAccessoriesHeader("SAFETY_ACC", ReportCategory.SafetyAccessories),
    MedicalSuppliesHeader("MED_SUPPLIES", ReportCategory.MedicalSupplies),
    FuelAndFluidHeader("FUEL_AND_FLUIDS", ReportCategory.FuelFluids);

    /**
     * Kept apart from Enum.name(), which is final and returns the identifier, e.g.
     * WindshieldDriver, while this field holds WINDSHIELD-DRIVER.
     */
    private final String name;
    private final ReportCategory category;

    ReportItem(String name, ReportCategory category) {
        this.name = name;
        this.category = category;
    }

    /** The item code, not the constant identifier. */
    public String getName() {
        return name;
    }

    /**
     * Several constants share one category, e.g. four Tire items, so the mapping from item to
     * category is many-to-one.
     */
    public ReportCategory getCategory() {
        return category;
    }
}
