/*
 * Shows a shop's opening hours as one label that opens a dialog with the full hours text.
 * setOpeningHours hides the layout when the hours are null or blank; otherwise it sets the label
 * and a click listener that shows the dialog. getFormattedHours returns the raw hours or an empty
 * string.
 */
package it.quanolio.shopping.factory.strategies.ui.shopopeninghours;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import it.quanolio.androidsdk.models.Shop;
import it.quanolio.shopping.R;
import it.quanolio.shopping.factory.strategies.ui.ShopOpeningHoursStrategy;

public class MultilineHours implements ShopOpeningHoursStrategy {

	@Override
    public String getFormattedHours(Shop shop, Context context) {
        if (shop.getHours() != null) {
            return shop.getHours();
        }
        return "";
    }

	@Override
	public String formattedText(Shop shop) {
		return null;
	}

	@Override
	public void setOpeningHours(@NonNull final Shop shop, @NonNull TextView textView, @NonNull LinearLayout layout) {
		// Whitespace-only hours count as missing, so the row is hidden.
		if (shop.getHours() == null || shop.getHours().trim().isEmpty()) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			textView.setText(R.string.show_hours);

			layout.setOnClickListener(v ->
					new AlertDialog.Builder(v.getContext())
							.setTitle(R.string.opening_hours)
							.setMessage(shop.getHours())
							.setPositiveButton(android.R.string.yes, (dialog, which) -> {
							})
							.setIcon(R.drawable.clock)
							.show()
			);
		}
	}
}
