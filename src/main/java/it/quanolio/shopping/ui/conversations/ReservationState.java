package it.quanolio.shopping.ui.conversations;

/**
 * The states of a click & collect reservation, as the backend names them in a conversation's
 * "state". The last four end the reservation.
 */
public enum ReservationState {
    WAITING_FOR_SHOP("waiting_for_shop"),
    RFP_WFS("rfp_wfs"),
    READY_FOR_PICKUP("ready_for_pickup"),
    WAITING_FOR_GUEST("waiting_for_guest"),
    PICKED_UP("picked_up"),
    NOT_PICKED_UP("not_picked_up"),
    GUEST_CANCELED("guest_canceled"),
    SHOP_DECLINED("shop_declined"),
    UNKNOWN("unknown");

    private final String state;

    ReservationState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    /** The state of the given name; UNKNOWN for a name of no state. */
    public static ReservationState lookup(String state) {
        for (ReservationState s : values()) {
            if (s.state.equalsIgnoreCase(state)) return s;
        }
        return UNKNOWN;
    }

    public static boolean isResolved(String state) {
        ReservationState s = lookup(state);
        return s == PICKED_UP || s == NOT_PICKED_UP || s == GUEST_CANCELED || s == SHOP_DECLINED;
    }
}
