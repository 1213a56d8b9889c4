/*
 * Kinds of trip that driver statistics can be split by: driver, passenger or personal.
 */
package com.zenlara.telematics.api.model.v4.driver;

public enum DriverStatsTripType {

    DRIVER,
    PASSENGER,
    PERSONAL;
}
