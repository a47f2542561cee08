package it.quanolio.shopping.ui.rewards.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import it.quanolio.androidsdk.models.Organization;
import it.quanolio.androidsdk.models.Reward;
import it.quanolio.androidsdk.util.QuanolioTime;
import it.quanolio.shopping.QuanolioApplication;
import it.quanolio.shopping.R;
import it.quanolio.shopping.ui.home.posts.CommonQueries;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

public class RewardUIUtilities {

    /**
     * Builds the organization's limit line (only when organization is non-null), then one line
     * chosen by exclusive_left. A null reward or a negative count returns "", which drops the
     * organization line too.
     */
    public static String getTextExclusiveMessage(Reward reward, Organization organization){

        // Return empty string if reward object is null.
        if (reward == null){
            return "";
        }


        Context context = QuanolioApplication.getAppContext();

        // Set up pretty date string for use in the message if need be.
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, QuanolioTime.getCurrentLocale(context));
        String next_redemption = reward.getExclusive_next_redemption();
        String prettyDate = "";
        // A missing or unparsable next_redemption leaves prettyDate empty, and the none-left text
        // is formatted with "".
        if (next_redemption != null) {
            try {
                Date date = QuanolioTime.dateFromPrettyTimestring(next_redemption);
                prettyDate = df.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Return text based on the number of exclusive rewards available.
        String text = "";
        // Without an organization the text starts with "\n".
        if (organization != null){
            text = String.format(context.getString(R.string.exclusive_description), organization.getExclusive_max());
        }

        // For example, 0 gives the none-left text with the date, 1 gives the one-left text, and 3
        // gives the x-left text formatted with 3.
        if (reward.getExclusive_left() == 0) {
            text = text + "\n" + String.format(context.getString(R.string.exclusive_none_left), prettyDate);
        }
        else if (reward.getExclusive_left() == 1) {
            text = text + "\n" + context.getString(R.string.exclusive_one_left);
        }
        else if (reward.getExclusive_left() > 0) {
            text = text + "\n" + String.format(context.getString(R.string.exclusive_x_left), reward.getExclusive_left());
        }
        else {
            return "";
        }

        return text;
    }


    /**
     * Queries the database for an exclusive reward that can't be redeemed.
     */
    public static void setExclusiveRewardsToneDown(ViewGroup ll_rewards_tone_down, Realm realm) {

        Iterator<Reward> exclusiveRewards = CommonQueries.exclusiveRewardQuery(realm)
                .sort("cost")
                .findAll()
                .iterator();

        // If ANY of the exclusive rewards has been totally used up,
        // then show the tone down box
        while (exclusiveRewards.hasNext()) {
            // Stops at the first reward with none left. This only ever sets VISIBLE, so the caller
            // owns the hidden starting state.
            if(exclusiveRewards.next().getExclusive_left() == 0){
                ll_rewards_tone_down.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
