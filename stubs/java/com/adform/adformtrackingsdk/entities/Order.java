// Stand-in for the Adform tracking SDK's order details of a track point (an ad-tracking service, not served here).
package com.adform.adformtrackingsdk.entities;

public class Order {
}
