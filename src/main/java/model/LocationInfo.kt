package model

/**
 * A location as the AR compass shows it; address is the Geocoder's first line, or null.
 */
class LocationInfo(val latitude: Double, val longitude: Double, val altitude: Double, val address: String?)
