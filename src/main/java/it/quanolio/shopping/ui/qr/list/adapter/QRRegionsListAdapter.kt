/*
 * Adapter for region header items, created with an empty list and null listeners.
 */
package it.quanolio.shopping.ui.qr.list.adapter

import eu.davidea.flexibleadapter.FlexibleAdapter

class QRRegionsListAdapter : FlexibleAdapter<QRRegionHeaderItem>(emptyList(), null, true)
