/*
 * Records one guest's view of a post as a Realm object, holding guest, post and optional audience
 * ids plus entry and exit times kept as strings. The three-argument constructor fills the ids and
 * stamps time_in with the string QuanolioTime.prettyTime builds from the current Calendar. It
 * leaves id, time_out and type at their defaults.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;

import it.quanolio.androidsdk.util.QuanolioTime;

import java.util.Calendar;

public class PostView extends RealmObject {

    //region Fields
    private int id;
    private int guest_id;
    private int post_id;
    /**
     * Boxed so it can hold null when a view has no audience; the three-argument constructor always
     * sets it, because its int argument is autoboxed.
     */
    private Integer audience_id;
    private String time_in;
    private String time_out;
    private String type;
    //endregion

    //region Accessors
    public Integer getAudience_id() {
        return audience_id;
    }

    public int getGuest_id() {
        return guest_id;
    }

    public int getId() {
        return id;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getTime_in() {
        return time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public String getType() {
        return type;
    }

    public void setAudience_id(Integer audience_id) {
        this.audience_id = audience_id;
    }

    public void setGuest_id(int guest_id) {
        this.guest_id = guest_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public void setType(String type) {
        this.type = type;
    }
    //endregion

    //region Constructors
    public PostView() {
        // Required
    }

    public PostView(int audienceId, int guestId, int postId) {
        setAudience_id(audienceId);
        setGuest_id(guestId);
        setPost_id(postId);
        // Only the entry time is stamped here; time_out is not set and stays null.
        setTime_in(QuanolioTime.prettyTime(Calendar.getInstance()));
    }
    //endregion
}
