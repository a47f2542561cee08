// Stand-in for the indoor-maps SDK's polygon style of a location (the SDK's renderer is not served here).
package com.quadarix.mapssdk;

public class PolygonDisplayRule {
}
