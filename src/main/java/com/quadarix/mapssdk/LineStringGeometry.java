package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * GeoJSON geometry object of type LineString used to represent a shape or a path.
 * <br>Note: {@link #getBBox()} might return null.
 */
public class LineStringGeometry extends Geometry {

    /**
     * Bounding box of the geometry, if any
     */
    @Nullable
    @SerializedName( "bbox" ) protected double[] bbox;

    /**
     * Ordered list of coordinates
     */
    @NonNull
    @SerializedName( "coordinates" ) protected double[][] coordinates;

    /**
     * Gson uses this no-argument constructor when deserializing, so type and iType hold these
     * values for parsed instances as well as for ones built in code.
     */
    public LineStringGeometry() {
        this.type = "LineString";
        this.iType = 2;
    }

    /**
     * Returns the bounding box of the geometry.
     */
    @Nullable
    public double[] getBBox() {
        return bbox;
    }

    /**
     * Returns a two dimentional array of coordinate pairs in double precision. The array dimensions are:
     * [pairs][coord] (x = 0 and y = 1)
     *
     * @return array of all coordinate pairs
     */
    @NonNull
    public double[][] getCoordinates() {
        return coordinates;
    }

    /**
     * Currently not supported for Line geometries.
     * @throws UnsupportedOperationException on call.
     * @see Geometry#isInside(LatLng)
     */
    @Override
    public boolean isInside( @NonNull LatLng lat_lng ) {
        // Always throws, so line geometries must not be sent through point-in-shape tests.
        throw new UnsupportedOperationException();
    }

    /**
     * Nothing to prepare after parsing. Being final keeps subclasses from adding a step.
     */
    @Override
    final void finishGeometry() { }

}
