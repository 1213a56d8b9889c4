package com.zenlara.telematics.api.model.v2.event;

import java.io.Serializable;

/**
 * Element of Event.eventBreakdowns. The app reads none of its content, so it declares no fields.
 */
public class EventBreakdown implements Serializable {
}
