/*
 * Groups the BLE identifiers used to talk to the tag: service, characteristic and descriptor
 * UUIDs, plus fixed payload byte lengths and buffer command codes. Each entry carries its value,
 * so callers read it through uuid or value.
 */
package com.zenlara.tagframework.utilities.constant

import java.util.UUID

class DGTagBleConstant {
    /**
     * Entries ending in 0000-1000-8000-00805F9B34FB are 16-bit Bluetooth SIG numbers placed on the
     * base UUID; the 117d entries share one vendor base.
     */
    enum class Service(val uuid: UUID) {
        SERVICE_DATA(UUID.fromString("00001B00-0000-1000-8000-00805F9B34FB")), //for data service
        DEVICE_INFO(UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")),
        BATTERY(UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB")),
        SERVICE_DEVICE(UUID.fromString("117d1b00-edc6-e8bf-2047-4154474410b8")),
        SERVICE_MEMS(UUID.fromString("117d1b01-edc6-e8bf-2047-4154474410b8"))
    }

    enum class Chars(val uuid: UUID) {
        HW_REV(UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB")),
        FW_REV(UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB")),
        BATTERY_LEVEL(UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB")),
        DEVICE_STATUS(UUID.fromString("117d4000-edc6-e8bf-2047-4154474410b8")),
        CURRENT_SPEED(UUID.fromString("117d4002-edc6-e8bf-2047-4154474410b8")),
        DATE_TIME(UUID.fromString("117d4003-edc6-e8bf-2047-4154474410b8")),
        SECURITY_PIN(UUID.fromString("117d4004-edc6-e8bf-2047-4154474410b8")),
        TRIP_STATUS(UUID.fromString("117d4009-edc6-e8bf-2047-4154474410b8")),
        CALIBRATION(UUID.fromString("117d4100-edc6-e8bf-2047-4154474410b8")),
        CRASH_SENSITIVITY(UUID.fromString("117d4101-edc6-e8bf-2047-4154474410b8")),
        DB_SENSITIVITY(UUID.fromString("117d4103-edc6-e8bf-2047-4154474410b8")),
        CRASH_BUFFER(UUID.fromString("117d4104-edc6-e8bf-2047-4154474410b8")),
        DB_BUFFER(UUID.fromString("117d4105-edc6-e8bf-2047-4154474410b8"))
    }

    enum class Descriptor(val uuid: UUID) {
        /**
         * 0x2902 is the standard Client Characteristic Configuration descriptor, written to turn
         * on notifications or indications.
         */
        CLIENT_DESCRIPTOR(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
    }

    /**
     * Expected payload byte counts, so a 4-character security PIN travels in 2 bytes.
     */
    enum class DataSpecs(val value: Int) {
        SPEED_LENGTH_BYTES(2),
        SECURITY_PIN_LENGTH_BYTES(2),
        SECURITY_PIN_LENGTH_CHARACTERS(4),
        DATETIME_LENGTH_BYTES(4),
        CALIBRATION_LENGTH_BYTES(1),
        BUFFER_CMD_LENGTH_BYTES(2),
        DB_SENSITIVITY_LENGTH_BYTES(2),
        CRASH_SENSITIVITY_LENGTH_BYTES(1)
    }

    /**
     * Kept as Short so each fits BUFFER_CMD_LENGTH_BYTES; as 16-bit two's complement, -1 is 0xFFFF
     * and -2 is 0xFFFE.
     */
    enum class BufferCommand(val value: Short) {
        CONFIRM(-1),
        ABORT(-2)
    }
}
