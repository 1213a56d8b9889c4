/*
 * Defines the fixed catalogue of defect comments a vehicle inspection report item can carry, and
 * which of them apply to each report item. DVIRComment holds the string codes, and CommentItem
 * pairs each code with a localized label and a catch-all flag. The static block groups CommentItem
 * values into lists keyed by ReportItem in commentMap. Touching commentMap first initializes
 * CommentItem, whose constants look up their labels through MentorValues.INSTANCE at that moment,
 * so that lookup must already work when this class is first used.
 */
package com.zenlara.mentor.network.model;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.util.MentorValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static members matter here: the map and its lists are shared process-wide, and an instance
 * of this class carries no state of its own.
 */
public class DVCRCommentItem {

    /**
     * String codes for each comment, package-private so only code in this package reads them
     * directly; other packages get them through CommentItem.getName(). Most codes have a
     * CATEGORY-DETAIL shape such as "TIRE-FLAT", but nothing enforces that shape, and a few codes
     * have no detail part at all.
     */
    public static final class DVIRComment {
        final static String windshield_not_obstruct = "WINDSHIELD-NOT_OBSTRUCTED";
        final static String windshield_crack = "WINDSHIELD-CRACKS";
        final static String windshield_obstruct = "WINDSHIELD-OBSTRUCTED";
        final static String windshield_other = "WINDSHIELD-OTHER";

        final static String side_mirror_obstructed = "SIDE_MIRROR-OBSTRUCTED";
        final static String side_mirror_not_obstructed = "SIDE_MIRROR-NOT_OBSTRUCTED";
        final static String side_mirror_other = "SIDE_MIRROR-OTHER";

        final static String tire_flat = "TIRE-FLAT";
        final static String tire_has_object = "TIRE-HAS_OBJECTS";
        final static String tread_below_indicator = "TIRE-TREAD_BELOW_INDICATOR";
        final static String tires_other = "TIRES-OTHER";

        final static String body_scratch = "BODY-SCRATCH_LARGER_THAN_BILL";
        final static String body_item_hang = "BODY-ITEM_HANGING_DOWN";
        final static String body_hole = "BODY-HOLE";
        final static String body_side_steps_removed = "BODY-SIDE_STEPS_REMOVED";
        final static String body_other = "BODY-OTHER";

        final static String lights_headlight = "LIGHTS-HEADLIGHTS";
        final static String lights_turn = "LIGHTS-TURN_LIGHT";
        final static String lights_brake = "LIGHTS-BRAKE_LIGHT";
        final static String lights_internal = "LIGHTS-INTERNAL";
        final static String lights_cover = "LIGHTS-COVER";
        final static String lights_hazard = "LIGHTS-HAZARD";
        final static String lights_license = "LIGHTS-LICENSE";

        final static String wiper_damage = "WIPER-DAMAGE";
        final static String wiper_washer = "WIPER-WASHER";
        final static String wiper_defroster = "WIPER-DEFROSTER";

        /**
         * Brake codes carry a second segment, SERVICE or PARKING, and the two groups feed separate
         * lists in the static block, so each group has its own OTHER code.
         */
        final static String brake_squeak = "BRAKE-SERVICE-SQUEAKING";
        final static String brake_grind = "BRAKE-SERVICE-GRINDING";
        final static String brake_not_stop = "BRAKE-SERVICE-NOT_STOP";
        final static String brake_sink_to_floor = "BRAKE-SERVICE-SINK_TO_FLOORMAT";
        final static String brake_parking_loose = "BRAKE-PARKING-LOOSE";
        final static String brake_parking_other = "BRAKE-PARKING-OTHER";
        final static String brake_service_other = "BRAKE-SERVICE-OTHER";

        /**
         * SEATBELT, DOORS and HORN are bare category codes with no detail segment; each is the
         * only non-catch-all option for its report items.
         */
        final static String seatBelt = "SEATBELT";
        final static String seat_belt_other = "SEATBELT-OTHER";

        final static String doors = "DOORS";
        final static String doors_other = "DOORS-OTHER";

        final static String plate_expire = "LICENSE-PLATE_EXPIRED";

        final static String camera_display = "CAMERA-DISPLAY";
        final static String camera_not_on = "CAMERA-NOT_TURN_ON";
        final static String camera_backup_missing = "CAMERA-BACKUP_MISSING";
        final static String camera_mounted = "CAMERA-MOUNTED";
        final static String camera_missing = "CAMERA-MISSING";

        final static String dashboard_engine = "DASHBOARD-ENGINE";
        final static String dashboard_def_ad_blue = "DASHBOARD-DEF_ADBLUE";
        final static String dashboard_other = "DASHBOARD-OTHER";

        final static String horn = "HORN";

        final static String safety_acc_damaged = "SAFETY_ACC-DAMAGED";
        final static String safety_acc_fire_ext_in_green = "SAFETY_ACC-FIRE_EXT_NOT_IN_GREEN";
        final static String safety_acc_mounted = "SAFETY_ACC-MOUNTED";

        final static String med_supplies_not_present = "MED_SUPPLIES-NOT_PRESENT";

        final static String fuel_and_fluids_missing_tank_cap = "FUEL_AND_FLUIDS-MISSING_TANK_CAP";
        final static String fuel_and_fluids_leaks = "FUEL_AND_FLUIDS-LEAKS";
    }

    /**
     * Each constant binds a DVIRComment code, a display label and a flag marking the free-form
     * "other" choice. The commentMap lists hold constants by identity, so renaming a constant
     * leaves getName() unchanged, while editing a DVIRComment string changes what getName()
     * yields.
     */
    public enum CommentItem {
        /**
         * The label is fetched once, while the enum class initializes, and kept in a final field;
         * later getDisplayName() calls return that same string even if MentorValues would now give
         * another. If a lookup throws, class initialization fails with ExceptionInInitializerError
         * and every later use of CommentItem throws NoClassDefFoundError.
         */
        windshieldNotObstructed(DVIRComment.windshield_not_obstruct, MentorValues.INSTANCE.getString(R.string.windshield_not_obstructed), false),
        windshieldCrack(DVIRComment.windshield_crack, MentorValues.INSTANCE.getString(R.string.windshield_cracks), false),
        windshieldObstructed(DVIRComment.windshield_obstruct, MentorValues.INSTANCE.getString(R.string.windshield_obstructed), false),
        /**
         * typeOther is true here and on the other entries labelled R.string.other, plus
         * dashboardOther: nine constants in all.
         */
        windshieldOther(DVIRComment.windshield_other, MentorValues.INSTANCE.getString(R.string.other), true),

        sideMirrorObstructed(DVIRComment.side_mirror_obstructed, MentorValues.INSTANCE.getString(R.string.side_mirror_obstructed), false),
        sideMirrorNotObstructed(DVIRComment.side_mirror_not_obstructed, MentorValues.INSTANCE.getString(R.string.windshield_not_obstructed), false),
        sideMirrorOther(DVIRComment.side_mirror_other, MentorValues.INSTANCE.getString(R.string.other), true),

        tireFlat(DVIRComment.tire_flat, MentorValues.INSTANCE.getString(R.string.tire_flat), false),
        tireHasObject(DVIRComment.tire_has_object, MentorValues.INSTANCE.getString(R.string.tire_has_objects), false),
        treadBelowIndicator(DVIRComment.tread_below_indicator, MentorValues.INSTANCE.getString(R.string.tire_tread_below_indicator), false),
        tireOther(DVIRComment.tires_other, MentorValues.INSTANCE.getString(R.string.other), true),

        bodyScratch(DVIRComment.body_scratch, MentorValues.INSTANCE.getString(R.string.body_scratch_larger_than_bill), false),
        bodyItemHang(DVIRComment.body_item_hang, MentorValues.INSTANCE.getString(R.string.body_item_hanging_down_similar), false),
        bodyHole(DVIRComment.body_hole, MentorValues.INSTANCE.getString(R.string.body_hole), false),
        bodySideStepsRemoved(DVIRComment.body_side_steps_removed, MentorValues.INSTANCE.getString(R.string.body_side_steps_removed), false),
        bodyOther(DVIRComment.body_other, MentorValues.INSTANCE.getString(R.string.other), true),

        lightsHeadlight(DVIRComment.lights_headlight, MentorValues.INSTANCE.getString(R.string.lights_headlights), false),
        lightsTurn(DVIRComment.lights_turn, MentorValues.INSTANCE.getString(R.string.lights_turn_light), false),
        lightsBrake(DVIRComment.lights_brake, MentorValues.INSTANCE.getString(R.string.lights_brake_light), false),
        lightsInternal(DVIRComment.lights_internal, MentorValues.INSTANCE.getString(R.string.lights_internal), false),
        lightsCover(DVIRComment.lights_cover, MentorValues.INSTANCE.getString(R.string.lights_cover), false),
        lightsHazard(DVIRComment.lights_hazard, MentorValues.INSTANCE.getString(R.string.lights_hazard), false),
        lightsLicense(DVIRComment.lights_license, MentorValues.INSTANCE.getString(R.string.lights_license), false),

        wiperDamage(DVIRComment.wiper_damage, MentorValues.INSTANCE.getString(R.string.wiper_damage), false),
        wiperWasher(DVIRComment.wiper_washer, MentorValues.INSTANCE.getString(R.string.wiper_washer), false),
        wiperDefroster(DVIRComment.wiper_defroster, MentorValues.INSTANCE.getString(R.string.wiper_defroster), false),

        brakeSqueak(DVIRComment.brake_squeak, MentorValues.INSTANCE.getString(R.string.brake_service_squeaking), false),
        brakeGrind(DVIRComment.brake_grind, MentorValues.INSTANCE.getString(R.string.brake_service_grinding), false),
        brakeNotStop(DVIRComment.brake_not_stop, MentorValues.INSTANCE.getString(R.string.brake_service_not_stop), false),
        brakeSink(DVIRComment.brake_sink_to_floor, MentorValues.INSTANCE.getString(R.string.brake_service_sink_to_floormat), false),

        brakeLoose(DVIRComment.brake_parking_loose, MentorValues.INSTANCE.getString(R.string.brake_parking_loose), false),
        /**
         * These two catch-alls share one label, so getDisplayName() alone cannot tell them apart;
         * getName() yields BRAKE-PARKING-OTHER or BRAKE-SERVICE-OTHER.
         */
        brakeParkingOther(DVIRComment.brake_parking_other, MentorValues.INSTANCE.getString(R.string.other), true),
        brakeServiceOther(DVIRComment.brake_service_other, MentorValues.INSTANCE.getString(R.string.other), true),

        seatBelt(DVIRComment.seatBelt, MentorValues.INSTANCE.getString(R.string.seatbelts_reason), false),
        setBeltOther(DVIRComment.seat_belt_other, MentorValues.INSTANCE.getString(R.string.other), true),

        doors(DVIRComment.doors, MentorValues.INSTANCE.getString(R.string.doors_cant_open_appropriately), false),
        doorsOther(DVIRComment.doors_other, MentorValues.INSTANCE.getString(R.string.other), true),

        plateExpire(DVIRComment.plate_expire, MentorValues.INSTANCE.getString(R.string.license_plate_expired), false),

        cameraDisplay(DVIRComment.camera_display, MentorValues.INSTANCE.getString(R.string.camera_display), false),
        cameraNotOn(DVIRComment.camera_not_on, MentorValues.INSTANCE.getString(R.string.camera_not_turn_on), false),
        cameraBackupMissing(DVIRComment.camera_backup_missing, MentorValues.INSTANCE.getString(R.string.camea_backup_missing), false),
        cameraMounted(DVIRComment.camera_mounted, MentorValues.INSTANCE.getString(R.string.camera_mounted), false),
        cameraMissing(DVIRComment.camera_missing, MentorValues.INSTANCE.getString(R.string.camera_missing), false),

        dashboardEngine(DVIRComment.dashboard_engine, MentorValues.INSTANCE.getString(R.string.dashboard_engine), false),
        dashboardDef(DVIRComment.dashboard_def_ad_blue, MentorValues.INSTANCE.getString(R.string.dashboard_def_adblue), false),
        /**
         * The only catch-all whose label is not R.string.other; it still sets typeOther to true.
         */
        dashboardOther(DVIRComment.dashboard_other, MentorValues.INSTANCE.getString(R.string.dashboard_other_red), true),

        horn(DVIRComment.horn, MentorValues.INSTANCE.getString(R.string.horn_not_functional), false),

        safetyAccessDamaged(DVIRComment.safety_acc_damaged, MentorValues.INSTANCE.getString(R.string.safety_acc_damaged), false),
        safetyAccessFireExtInGreen(DVIRComment.safety_acc_fire_ext_in_green, MentorValues.INSTANCE.getString(R.string.safety_acc_fire_ext), false),
        safetyAccessMounted(DVIRComment.safety_acc_mounted, MentorValues.INSTANCE.getString(R.string.safety_acc_mounted), false),

        medSuppliesNotPresent(DVIRComment.med_supplies_not_present, MentorValues.INSTANCE.getString(R.string.med_supplies_not_present), false),

        fuelAndFluidsMissingTankCap(DVIRComment.fuel_and_fluids_missing_tank_cap, MentorValues.INSTANCE.getString(R.string.fuel_and_fluids_missing_tank_cap), false),
        fuelAndFluidsLeak(DVIRComment.fuel_and_fluids_leaks, MentorValues.INSTANCE.getString(R.string.fuel_and_fluids_leaks), false);

        /**
         * Holds the DVIRComment code, not the constant identifier that the built-in name()
         * returns.
         */
        private final String name;
        private final String displayName;
        private final boolean typeOther;

        /**
         * Returns the code: windshieldCrack.getName() gives "WINDSHIELD-CRACKS", while
         * windshieldCrack.name() gives "windshieldCrack".
         */
        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * True only for the catch-all entries declared with true in the constant list above.
         */
        public boolean isTypeOther() {
            return typeOther;
        }

        /**
         * Enum constructors are implicitly private; the arguments arrive in the order code, label,
         * flag.
         */
        CommentItem(String name, String displayName, boolean typeOther) {
            this.name = name;
            this.displayName = displayName;
            this.typeOther = typeOther;
        }
    }

    /**
     * Public, mutable HashMap from report item to its allowed comments, filled by the static block
     * below when DVCRCommentItem initializes. For example, get(ReportItem.Horn) returns a
     * one-element list holding CommentItem.horn. A ReportItem with no entry yields null from
     * get(), not an empty list. The JVM's class-initialization lock makes the filled map visible
     * to every thread, but that guarantee covers only the puts made in the static block.
     */
    public static final Map<ReportItem, List<CommentItem>> commentMap = new HashMap<>();

    static {
        // One list object is put under both windshield keys, so a change made through either key's
        // list shows under the other. The same sharing applies to every list below that serves
        // several keys.
        List<CommentItem> windShieldComment = new ArrayList<>();
        windShieldComment.add(CommentItem.windshieldNotObstructed);
        windShieldComment.add(CommentItem.windshieldCrack);
        windShieldComment.add(CommentItem.windshieldObstructed);
        windShieldComment.add(CommentItem.windshieldOther);
        commentMap.put(ReportItem.WindshieldDriver, windShieldComment);
        commentMap.put(ReportItem.WindshieldPassenger, windShieldComment);

        // List order is insertion order, not enum order: not-obstructed comes before obstructed
        // here, although the enum declares them the other way round.
        List<CommentItem> sideMirrorComment = new ArrayList<>();
        sideMirrorComment.add(CommentItem.sideMirrorNotObstructed);
        sideMirrorComment.add(CommentItem.sideMirrorObstructed);
        sideMirrorComment.add(CommentItem.sideMirrorOther);
        commentMap.put(ReportItem.SideMirrorsDriver, sideMirrorComment);
        commentMap.put(ReportItem.SideMirrorPassenger, sideMirrorComment);

        // One list shared by all four tire positions.
        List<CommentItem> tireComment = new ArrayList<>();
        tireComment.add(CommentItem.tireFlat);
        tireComment.add(CommentItem.tireHasObject);
        tireComment.add(CommentItem.treadBelowIndicator);
        tireComment.add(CommentItem.tireOther);
        commentMap.put(ReportItem.TireFrontDriver, tireComment);
        commentMap.put(ReportItem.TireFrontPassenger, tireComment);
        commentMap.put(ReportItem.TireRearDriver, tireComment);
        commentMap.put(ReportItem.TireRearPassenger, tireComment);

        // Serves seven body keys; bodyHole is inserted before bodySideStepsRemoved and
        // bodyItemHang, so list position differs from enum position.
        List<CommentItem> bodyExteriorComments = new ArrayList<>();
        bodyExteriorComments.add(CommentItem.bodyScratch);
        bodyExteriorComments.add(CommentItem.bodyHole);
        bodyExteriorComments.add(CommentItem.bodySideStepsRemoved);
        bodyExteriorComments.add(CommentItem.bodyItemHang);
        bodyExteriorComments.add(CommentItem.bodyOther);
        commentMap.put(ReportItem.BodyFrontDriver, bodyExteriorComments);
        commentMap.put(ReportItem.BodyRearDriver, bodyExteriorComments);
        commentMap.put(ReportItem.BodyFrontPassenger, bodyExteriorComments);
        commentMap.put(ReportItem.BodyRearPassenger, bodyExteriorComments);
        commentMap.put(ReportItem.BodyFront, bodyExteriorComments);
        commentMap.put(ReportItem.BodyRear, bodyExteriorComments);
        commentMap.put(ReportItem.BodyUndercarriage, bodyExteriorComments);

        // No catch-all entry, so isTypeOther() is false for every option on the five light keys.
        List<CommentItem> lightComments = new ArrayList<>();
        lightComments.add(CommentItem.lightsHeadlight);
        lightComments.add(CommentItem.lightsTurn);
        lightComments.add(CommentItem.lightsBrake);
        lightComments.add(CommentItem.lightsInternal);
        lightComments.add(CommentItem.lightsCover);
        lightComments.add(CommentItem.lightsHazard);
        lightComments.add(CommentItem.lightsLicense);
        commentMap.put(ReportItem.LightsFrontDriver, lightComments);
        commentMap.put(ReportItem.LightsRearDriver, lightComments);
        commentMap.put(ReportItem.LightsFrontPassenger, lightComments);
        commentMap.put(ReportItem.LightsRearPassenger, lightComments);
        commentMap.put(ReportItem.LightsInterior, lightComments);

        // Wipers also lack a catch-all; WipersFront and WipersDriver share this list.
        List<CommentItem> wipersComments = new ArrayList<>();
        wipersComments.add(CommentItem.wiperDamage);
        wipersComments.add(CommentItem.wiperWasher);
        wipersComments.add(CommentItem.wiperDefroster);
        commentMap.put(ReportItem.WipersFront, wipersComments);
        commentMap.put(ReportItem.WipersDriver, wipersComments);

        // Service and parking brakes get separate lists with their own OTHER entries, so a chosen
        // catch-all still carries its brake group in its code.
        List<CommentItem> brakesServiceComments = new ArrayList<>();
        brakesServiceComments.add(CommentItem.brakeSqueak);
        brakesServiceComments.add(CommentItem.brakeGrind);
        brakesServiceComments.add(CommentItem.brakeNotStop);
        brakesServiceComments.add(CommentItem.brakeSink);
        brakesServiceComments.add(CommentItem.brakeServiceOther);
        commentMap.put(ReportItem.BrakesService, brakesServiceComments);

        List<CommentItem> brakesParkingComments = new ArrayList<>();
        brakesParkingComments.add(CommentItem.brakeLoose);
        brakesParkingComments.add(CommentItem.brakeParkingOther);
        commentMap.put(ReportItem.BrakesParking, brakesParkingComments);

        List<CommentItem> seatbeltComments = new ArrayList<>();
        seatbeltComments.add(CommentItem.seatBelt);
        seatbeltComments.add(CommentItem.setBeltOther);
        commentMap.put(ReportItem.SeatbeltDriver, seatbeltComments);
        commentMap.put(ReportItem.SeatbeltPassenger, seatbeltComments);

        List<CommentItem> doorComments = new ArrayList<>();
        doorComments.add(CommentItem.doors);
        doorComments.add(CommentItem.doorsOther);
        commentMap.put(ReportItem.DoorDriver, doorComments);
        commentMap.put(ReportItem.DoorPassenger, doorComments);
        commentMap.put(ReportItem.DoorRear, doorComments);
        commentMap.put(ReportItem.DoorSlide, doorComments);

        // Holds only the expired-plate comment, shared by the front and rear plate keys.
        List<CommentItem> saftyEquipmentComments = new ArrayList<>();
        saftyEquipmentComments.add(CommentItem.plateExpire);
        commentMap.put(ReportItem.LicenseFront, saftyEquipmentComments);
        commentMap.put(ReportItem.LicenseRear, saftyEquipmentComments);

        // The exterior camera gets only the backup-missing option, while the display camera gets
        // the other four camera comments; no camera list has a catch-all.
        List<CommentItem> camera = new ArrayList<>();
        camera.add(CommentItem.cameraBackupMissing);

        List<CommentItem> cameraDisplay = new ArrayList<>();
        cameraDisplay.add(CommentItem.cameraDisplay);
        cameraDisplay.add(CommentItem.cameraNotOn);
        cameraDisplay.add(CommentItem.cameraMounted);
        cameraDisplay.add(CommentItem.cameraMissing);

        commentMap.put(ReportItem.CameraDisplay, cameraDisplay);
        commentMap.put(ReportItem.CameraExterior, camera);

        List<CommentItem> dashboard = new ArrayList<>();
        dashboard.add(CommentItem.dashboardEngine);
        dashboard.add(CommentItem.dashboardDef);
        dashboard.add(CommentItem.dashboardOther);
        commentMap.put(ReportItem.Dashboard, dashboard);

        // Single-option list with no catch-all.
        List<CommentItem> hornComments = new ArrayList<>();
        hornComments.add(CommentItem.horn);
        commentMap.put(ReportItem.Horn, hornComments);


        // Safety accessories, medical supplies and fuel and fluids are keyed by header report
        // items rather than by per-position items.
        List<CommentItem> safetyAccessories = new ArrayList<>();
        safetyAccessories.add(CommentItem.safetyAccessDamaged);
        safetyAccessories.add(CommentItem.safetyAccessFireExtInGreen);
        safetyAccessories.add(CommentItem.safetyAccessMounted);
        commentMap.put(ReportItem.SafetyAccessoriesHeader, safetyAccessories);

        List<CommentItem> medicalSupplies = new ArrayList<>();
        medicalSupplies.add(CommentItem.medSuppliesNotPresent);
        commentMap.put(ReportItem.MedicalSuppliesHeader, medicalSupplies);

        // Leak is inserted before missing tank cap, the reverse of the enum order.
        List<CommentItem> fuelAndFluids = new ArrayList<>();
        fuelAndFluids.add(CommentItem.fuelAndFluidsLeak);
        fuelAndFluids.add(CommentItem.fuelAndFluidsMissingTankCap);
        commentMap.put(ReportItem.FuelAndFluidHeader, fuelAndFluids);

    }
}
