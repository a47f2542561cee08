/*
 * Gson model pairing property names with rows of string values.
 */
package com.quadarix.mapssdk;

import com.google.gson.annotations.SerializedName;

final class PropertyValues
{
    @SerializedName( "properties" )
    String[] properties;

    @SerializedName( "values" )
    String[][] values;
}
