/*
 * Keeps display rules from three RuleStore sources, plus a merged, name-indexed view of them for
 * lookups and iteration. addRules and addRule write into a store, which marks it dirty, and then
 * call refresh. refresh rebuilds the merged list and the minimum zoom under a static read-write
 * lock. Only the default and user stores feed the merged view; dynamic rules are read through
 * getDynamicRuleByName.
 */
package com.quadarix.mapssdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class DisplayRuleRegistry
{
    static final String TAG = "ak";

    @DrawableRes
    static final int defaultMarkerIcon = R.drawable.misdk_default_marker;

    /**
     * Static, so every registry instance takes the same lock for its rebuilds.
     */
    private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    //  Sources: the defaultStore is always available,
    //  the userStore and dynamicStore are created on first use.
    RuleStore defaultStore = new RuleStore();
    RuleStore userStore = null;
    RuleStore dynamicStore = null;

    @NonNull
    private RuleStore getDynamicStore()
    {
        if (this.dynamicStore == null)
        {
            this.dynamicStore = new RuleStore();
        }
        return this.dynamicStore;
    }

    @NonNull
    final RuleStore getUserStore()
    {
        if (this.userStore == null)
        {
            this.userStore = new RuleStore();
        }
        return this.userStore;
    }

    //  Registry (rules)
    List<LocationDisplayRule> rules = new ArrayList<>(); // copy/merge of rulesByName values for iteration.
    /**
     * Keys are lowercase, as RuleStore writes them, so lookups must lower-case with Locale.ROOT
     * too.
     */
    HashMap<String, LocationDisplayRule> rulesByName = new HashMap<>(); // combined default/user rules.

    /**
     * Smallest positive zoomLevelOn among the merged rules; keeps its previous value when no rule
     * qualifies.
     */
    float minZoom = 13.0f;

    // Visible by default with zoom level on >= 18
    LocationDisplayRule defaultRule = new LocationDisplayRule.Builder( "sdk_default_displayrule" ).setVectorDrawableIcon( defaultMarkerIcon, 20, 20 ).setVisible( true ).setZoomLevelOn( 18.0f ).build();
    LocationDisplayRule lastRule = null;

    @NonNull
    final List<LocationDisplayRule> getRules()
    {
        // Merges pending store changes before handing out the list, so the caller sees current
        // rules.
        this.refresh( true );

        rwLock.readLock().lock();
        try
        {
            return this.rules;
        }
        finally
        {
            rwLock.readLock().unlock();
        }
    }

    @Nullable
    final LocationDisplayRule getRuleByName( @Nullable String name )
    {
        return (name == null) ? null : this.rulesByName.get( name.toLowerCase( Locale.ROOT ) );
    }

    final boolean addRules( @Nullable List<LocationDisplayRule> rules, boolean userDefined )
    {
        if (rules == null || rules.isEmpty())
        {
            return false;
        }

        // userDefined picks the user store, creating it if needed; otherwise the rules go into the
        // default store.
        boolean changed = userDefined ? this.getUserStore().putRules( rules ) : this.defaultStore.putRules( rules );
        if (changed)
        {
            this.refresh( true );
        }

        return changed;
    }

    @Nullable
    final LocationDisplayRule getDynamicRuleByName( @Nullable String name )
    {
        return (name == null) ? null : this.getDynamicStore().getRuleByName( name );
    }

    final boolean addRule( @Nullable LocationDisplayRule rule )
    {
        if (rule == null)
        {
            return false;
        }

        boolean changed = this.getDynamicStore().putRule( rule );
        if (changed)
        {
            this.refresh( true );
        }

        return changed;
    }

    /**
     * acquire false rebuilds without taking the write lock. Nothing is rebuilt unless the default
     * or user store is dirty.
     */
    final void refresh( boolean acquire )
    {
        if (hasPendingChanges())
        {
            if (acquire)
            {
                rwLock.writeLock().lock();
                try
                {
                    rebuildRuleList();
                    updateMinZoom();
                }
                finally
                {
                    rwLock.writeLock().unlock();
                }
            }
            else
            {
                rebuildRuleList();
                updateMinZoom();
            }
        }
    }

    private boolean hasPendingChanges()
    {
        // Creates the user store lazily so rebuildRuleList can read it without a null check.
        if (this.userStore == null)
        {
            this.userStore = new RuleStore();
        }

        return this.defaultStore.dirty || this.userStore.dirty;
    }

    private void rebuildRuleList()
    {
        this.rules.clear();
        this.rulesByName.clear();

        // Defaults go in first and user rules second, so a user rule replaces a default rule that
        // has the same name.
        this.rulesByName.putAll( this.defaultStore.rulesByName );
        this.rulesByName.putAll( this.userStore.rulesByName );

        // The list follows HashMap iteration order, not the order rules were added.
        this.rules.addAll( this.rulesByName.values() );
        this.defaultStore.dirty = false;
        this.userStore.dirty = false;
    }

    private void updateMinZoom()
    {
        // Example: rules with zoomLevelOn 0, 16 and 18 give 16, because 0 is skipped. If every
        // rule is at 0 or at 21 or above, minZoom stays unchanged.
        float min = 21.0f;
        boolean minFound = false;

        for (LocationDisplayRule rule : this.rules)
        {
            float zoomLevelOn = rule.getZoomLevelOn();
            if (zoomLevelOn < min && zoomLevelOn > 0)
            {
                min = zoomLevelOn;
                minFound = true;
            }
        }

        if (minFound)
        {
            this.minZoom = min;
        }
    }
}
