package it.quanolio.androidsdk.models;

/**
 * The body and answer of a coupon redemption request.
 */
public class CouponRedemption {
}
