// Stand-in for the indoor-maps SDK's transit details of a route step (the SDK is not served here); indoor routes have none.
package com.quadarix.mapssdk;

public class TransitDetails {
}
