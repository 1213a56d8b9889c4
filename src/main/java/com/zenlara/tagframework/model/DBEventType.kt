/*
 * Event kinds; DGTDrivingBehaviorEvent maps codes 0–3 here, any other to unknown.
 */
package com.zenlara.tagframework.model

enum class DBEventType {
    hard_brake,
    strong_acceleration,
    cornering_R,
    cornering_L,
    unknown
}
