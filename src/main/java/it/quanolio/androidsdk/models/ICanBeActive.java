package it.quanolio.androidsdk.models;

/**
 * An object that is active for a time, such as a post, a post period or a reward.
 */
public interface ICanBeActive {
    boolean isActive();
}
