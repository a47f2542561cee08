/*
 * Activity whose only behaviour is inflating the action_map layout via its constructor.
 */
package it.quanolio.shopping.ui.shops

import androidx.appcompat.app.AppCompatActivity

import it.quanolio.shopping.R

class MapActivity: AppCompatActivity(R.layout.action_map)
