/*
 * Holds one shared Trip, null until setTrip is called, inside a lazily created single instance
 * whose getter and setter are synchronized.
 */
package com.zenlara.mentor.ui.uimodel;

import com.zenlara.telematics.api.model.v4.trip.Trip;

public class CurrentTrip {
	
	private static CurrentTrip instance= null;
	private Trip trip;
	
	private CurrentTrip() {
		trip = null;
	}

	public static CurrentTrip getInstance() {
		if (instance == null) {
			instance = new CurrentTrip();
		}
		return instance;
	}

	public synchronized Trip getCurrentTrip() {
		return instance.trip;
	}

	public synchronized void setTrip(Trip trip) {
		this.trip = trip;
	}
}
