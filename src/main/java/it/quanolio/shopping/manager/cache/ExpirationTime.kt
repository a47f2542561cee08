/*
 * Describes a cache lifetime as a count of a TimeUnit, such as 2 HOURS.
 */
package it.quanolio.shopping.manager.cache

import java.util.concurrent.TimeUnit

data class ExpirationTime(val quantity: Long, val timeUnit: TimeUnit)
