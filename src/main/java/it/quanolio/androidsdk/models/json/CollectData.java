package it.quanolio.androidsdk.models.json;

/**
 * A piece of the guest's data that a post's quiz collects, and whether it must be given.
 */
public class CollectData {

    private String field;
    private boolean required;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
