package com.quadarix.livesdk;

/**
 * Class with convenience fields describing the supported Live Data domain types
 */
public class LiveDataDomainTypes {
    /** Position domain type string that can be used for topic subscription operations */
    public static final String POSITION_DOMAIN = "position";

    /** Availability domain type string that can be used for topic subscription operations */
    public static final String AVAILABILITY_DOMAIN = "availability";

    /** Occupancy domain type string that can be used for topic subscription operations */
    public static final String OCCUPANCY_DOMAIN = "occupancy";

}
