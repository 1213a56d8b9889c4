/*
 * Carries the base API URL string for one selectable backend environment.
 */
package com.zenlara.mentor.network.api

class Environment(val apiUrl: String)
