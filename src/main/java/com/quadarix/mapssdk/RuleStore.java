/*
 * Holds display rules by lowercase name and marks itself dirty when a rule is stored, which tells
 * the registry to rebuild. clear resets both the rules and the flag.
 */
package com.quadarix.mapssdk;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

final class RuleStore
{
    boolean dirty;

    // Last id handed out by nextId()
    private static int lastId;

    HashMap<String, LocationDisplayRule> rulesByName = new HashMap<>();

    /**
     * Hands out ids from a counter shared by every store, starting at 1. Once the counter has
     * reached Integer.MAX_VALUE it restarts, so the next id is 1 again.
     */
    @IntRange( from = 1, to = Integer.MAX_VALUE - 1 )
    static int nextId()
    {
        if (lastId == Integer.MAX_VALUE)
        {
            lastId = 0;
        }
        return ++lastId;
    }

    static final String TAG = "al";

    public final void clear()
    {
        this.rulesByName.clear();
        this.dirty = false;
    }

    @Nullable
    final LocationDisplayRule getRuleByName( @Nullable String name )
    {
        if (name == null)
        {
            return null;
        }

        name = name.toLowerCase( Locale.ROOT );
        return this.rulesByName.get( name );
    }

    final boolean putRule( @Nullable LocationDisplayRule rule )
    {
        if (rule == null)
        {
            return false;
        }

        // A rule without a name is rejected and leaves the store unchanged.
        String nameCopy = rule.getName();
        if (nameCopy != null)
        {
            if (!rule.hasIconResource())
            {
                // A rule lacking an icon resource gets a fresh id from nextId.
                rule.iconResource = nextId();
            }

            nameCopy = nameCopy.toLowerCase( Locale.ROOT );
            // A rule with the same lowercase name replaces the earlier one.
            this.rulesByName.put( nameCopy, rule );
            this.dirty = true;

            return true;
        }

        return false;
    }

    final boolean putRules( @Nullable List<LocationDisplayRule> rules )
    {
        if (rules == null)
        {
            return false;
        }

        boolean anyChanges = false;

        // Returns true when at least one rule was stored; an empty list, or one where every rule
        // is rejected, returns false.
        if (!rules.isEmpty())
        {
            for (LocationDisplayRule rule : rules)
            {
                if (this.putRule( rule ))
                {
                    anyChanges = true;
                }
            }

            if (anyChanges)
            {
                this.dirty = true;
                return true;
            }
            else
            {
                return false;
            }
        }

        return anyChanges;
    }
}
