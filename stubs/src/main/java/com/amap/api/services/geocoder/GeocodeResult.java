/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.geocoder;

/** The answer to a geocoding request (no server: nothing found). */
public class GeocodeResult {
}
