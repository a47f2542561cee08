package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Something the guest did that earns points, such as signing up (action type 2) or checking in
 * at a region (action type 4).
 */
public class Action extends RealmObject implements Transaction {

	@PrimaryKey
	private Integer id;
	private Integer action_type;
	private Date    created_at;
	private String  key;
	private String  pretty_name;
	private Integer region_id;
	private Integer subject_id;
	private String  subject_name;
	private String  subject_type;
	private String  subjectText;
	private String  type;
	private Date    updated_at;
	private Integer value;

	public Integer getAction_type() {
		return action_type;
	}

	@Override
	public Date getCreated_at() {
		return created_at;
	}

	@Override
	public String getDescription() {
		return pretty_name;
	}

	public Integer getId() {
		return id;
	}

	public Integer getRegion_id() {
		return region_id;
	}

	public Integer getSubject_id() {
		return subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public String getSubject_type() {
		return subject_type;
	}

	public String getSubjectText() {
		return subjectText;
	}

	/**
	 * The points earned; an action stored without a value counts as 0.
	 */
	@Override
	public int getValue() {
		return value == null ? 0 : value;
	}

	public void setAction_type(Integer action_type) {
		this.action_type = action_type;
	}

	public void setRegion_id(Integer region_id) {
		this.region_id = region_id;
	}
}
