package it.quanolio.androidsdk.models;

import java.util.Date;

/**
 * A change of the guest's points: an action earns them, a redemption spends them.
 */
public interface Transaction {
    Date getCreated_at();

    String getDescription();

    int getValue();
}
