package com.quadarix.mapssdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.mapssdk.errors.QuadaRixException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Rules describing how a {@link Location} (POI) marker is rendered on the map.
 * Use a {@link LocationDisplayRule.Builder} to create a new rule.
 * @see #getPolygonDisplayRule()
 */
public final class LocationDisplayRule {

    static final String TAG = "LocationDisplayRule";

    /** Default minimum zoom on level value (0). */
    public static final float DEFAULT_MIN_ZOOM = 0f;

    /** Default maximum zoom on level value (21). */
    public static final float DEFAULT_MAX_ZOOM = 21f;

    /** Default anchor axis value at 0.5 (center). */
    public static final float DEFAULT_MARKER_ICON_ANCHOR_U = 0.5f;

    /** Default anchor axis value at 0.5 (middle). */
    public static final float DEFAULT_MARKER_ICON_ANCHOR_V = 0.5f;

    /** Default label length - 0 means there is no cap. */
    public static final int DEFAULT_MARKER_LABEL_LENGTH_NO_CAP = 0;

    /** Default icon scale - 1.0f which means no scale needed. */
    public static final float DEFAULT_ICON_SCALE = 1.0f;

    /** Default icon uniform size used for all icons when rendering on the MapView. */
    public static final int DEFAULT_ICON_UNIFORM_SIZE_IN_DP = 20;

    /** Default POI label template */
    @NonNull
    public static final String DEFAULT_POI_LABEL_TEMPLATE = "{{name}}";

    /**
     * Bit values kept in flags: VISIBLE 2, LABEL_ENABLED 4, LABEL_ELLIPSIZE 8, HAS_TINT 2048,
     * HAS_ICON_SIZE 4096. The annotation is discarded after compilation; only its int constants,
     * inlined at use sites, remain.
     */
    @Retention( RetentionPolicy.SOURCE )
    @interface RuntimeFlags {
        int VISIBLE = 1 << 1;
        int LABEL_ENABLED = 1 << 2;
        int LABEL_ELLIPSIZE = 1 << 3;
        int HAS_TINT = 1 << 11;
        int HAS_ICON_SIZE = 1 << 12;
    }

    /** The icon resource ID. */
    int iconResource = -1;
    /** The name of the LocationDisplayRule. */
    @NonNull
    String name = "";
    /** The zoom level at which the Location with this LocationDisplayRule will be visible on the map. */
    float zoomLevelOn = 0f;
    /** The zoom level after which the Location with this LocationDisplayRule will no longer be visible on the map. */
    float zoomLevelOff = DEFAULT_MAX_ZOOM;
    /** The content of the label to be displayed for the Location, if any. */
    String labelTemplate = DEFAULT_POI_LABEL_TEMPLATE;
    /** Flags for internal rules.
     * @see RuntimeFlags */
    int flags = RuntimeFlags.VISIBLE;
    /** URL of a remote icon */
    @Nullable
    String iconUrl = null;
    /** Icon info with the icon's underlying object, anchors, etc. */
    @Nullable
    MPIconInfo iconInfo = null;
    /** The PolygonDisplayRule for the Location's polygon, if any */
    @Nullable
    PolygonDisplayRule polygonDisplayRule;
    /** The maximum number of characters to be displayed on label rendering for the Location, if any */
    int labelMaxCharLength;

    /** Clustering id. */
    int clusterId;

    /** Display rank. */
    int displayRank;

    // Master icon UNIFORM size (in pixels) for ALL rendered icons.
    private static int iconUniformSize = -1;

    // The default clustering id.
    private static int defaultClusterId;

    /**
     * Creates a new LocationDisplayRule with default parameters:
     * visible on zoom from 0 to 21, but no icon url.
     */
    LocationDisplayRule() { }

    /**
     * Creates a new LocationDisplayRule from the state of the given builder.
     * @param builder the builder to read from.
     */
    LocationDisplayRule( @NonNull Builder builder ) {
        // Every field is taken from the builder as it stands after build() has adjusted its flags.
        // The MPIconInfo object is shared with the builder, not copied.
        this();
        name = builder.name;
        flags = builder.flags;
        zoomLevelOn = builder.zoomLevelOn;
        zoomLevelOff = builder.zoomLevelOff;
        labelTemplate = builder.labelTemplate;
        polygonDisplayRule = builder.polygonDisplayRule;
        iconUrl = builder.iconUrl;
        iconInfo = builder.icon;
        labelMaxCharLength = builder.labelMaxCharLength;
        clusterId = builder.locationClusterId;
        displayRank = builder.displayRank;
        // Zoom order is checked only in developer mode. Elsewhere, a zoomLevelOn above
        // zoomLevelOff is kept as given and makes isVisibleAtZoom false for every zoom.
        if ( dbglog.isDeveloperMode() ) {
            validateZoomLevels();
        }
    }

    /**
     * Creates a copy of the given LocationDisplayRule with a new name.
     * @param name the name of the new LocationDisplayRule.
     * @param other the LocationDisplayRule to copy from.
     */
    public LocationDisplayRule( @NonNull String name, @NonNull LocationDisplayRule other ) {
        this();
        // An empty or blank name is rejected only in developer mode. Otherwise the rule is created
        // with an empty name.
        if ( dbglog.isDeveloperMode() && name.trim().isEmpty() ) {
            throw new IllegalArgumentException( dbglog.GENERAL_TAG + TAG + " Error: provided name can't be an empty string" );
        }
        this.name = "" + name.trim();
        // clusterId and displayRank are not taken from other and stay 0. iconInfo and
        // polygonDisplayRule are shared with other, not copied, so changes to either rule's icon
        // info show in both.
        zoomLevelOn = other.zoomLevelOn;
        zoomLevelOff = other.zoomLevelOff;
        iconUrl = other.iconUrl;
        labelTemplate = other.labelTemplate;
        polygonDisplayRule = other.getPolygonDisplayRule();
        flags = other.flags;
        iconInfo = other.iconInfo;
        labelMaxCharLength = other.labelMaxCharLength;
        if ( dbglog.isDeveloperMode() ) {
            validateZoomLevels();
        }
    }

    /**
     * Returns the default-set icon uniform size in pixels to be used for all POI icons.
     */
    final static int getIconUniformSize() {
        // -1 marks "not yet computed". The first call converts the 20 dp default to pixels and
        // caches the result.
        if ( iconUniformSize < 0 ) iconUniformSize = DisplayHelper.dpToPx( DEFAULT_ICON_UNIFORM_SIZE_IN_DP );
        return iconUniformSize;
    }

    static final int getDefaultClusterId() {
        return defaultClusterId;
    }

    @Nullable
    public static String getLabelContent( @Nullable final MPLocation location ) {
        // Returns null for a null location rather than throwing.
        return location != null ? location.getName() : null;
    }

    private void validateZoomLevels() {
        // Don't create an issue when both levels are 0 for example.
        dbglog.Assert( zoomLevelOn <= zoomLevelOff, "ZoomLevelOn can't be smaller than ZoomLevelOff: zOn=" + zoomLevelOn + ", zOff=" + zoomLevelOff );
    }

    /**
     * Both bounds are inclusive. With zoomLevelOn 16 and zoomLevelOff 21, zoom 15.9 is hidden
     * while 16 and 21 are shown. A cleared VISIBLE bit hides the location at every zoom.
     */
    final boolean isVisibleAtZoom( float zoom ) {
        return ( flags & RuntimeFlags.VISIBLE ) != 0 && zoom >= zoomLevelOn && zoom <= zoomLevelOff;
    }

    final boolean hasTintColor() {
        return ( flags & RuntimeFlags.HAS_TINT ) != 0;
    }

    final boolean isEllipsized() {
        return ( flags & RuntimeFlags.LABEL_ELLIPSIZE ) != 0;
    }

    @NonNull
    final MPIconInfo getOrCreateIconInfo() {
        if ( iconInfo == null ) {
            iconInfo = new MPIconInfo();
        }
        return iconInfo;
    }

    final boolean hasIconResource() {
        // iconResource starts at -1, so 0 counts as a set resource here.
        return iconResource >= 0;
    }

    /**
     * Returns a bitmap of the icon for the {@link Location}.
     * @return the Bitmap, null if no icon avaiable.
     * @see #getIconResourceId()
     * @see #getIconUniformSize()
     * @see #isIconADrawable()
     * @see #getIconAnchorU()
     * @see #getIconAnchorV()
     * @see #hasIconSizeSet()
     * @see #getIconHeight()
     * @see #getIconWidth()
     * @see #isIconAVectorDrawable()
     */
    @Nullable
    public final Bitmap getIcon() {
        return iconInfo != null ? iconInfo.bitmap : null;
    }

    /**
     * Returns the horizontal anchor of the icon.
     * @return the horizontal anchor or 0 if there was no icon set.
     * @see #getIcon()
     */
    public final float getIconAnchorU() {
        return iconInfo != null ? iconInfo.anchorU : 0;
    }

    /**
     * Returns the vertical anchor of the icon.
     * @return the vertical anchor or 0 if there was no icon set.
     * @see #getIcon()
     */
    public final float getIconAnchorV() {
        return iconInfo != null ? iconInfo.anchorV : 0;
    }

    /**
     * Returns the height of the icon in pixels.
     * @return the height of the icon in pixels or 0 if there was not icon set.
     * @see #getIcon()
     */
    public final int getIconHeight() {
        return iconInfo != null ? iconInfo.height : 0;
    }

    /**
     * Returns the resource ID of the icon for the {@link Location}.
     * @return the resource ID for the Location's marker icon. 0 if no icon was set.
     * @see #getIcon()
     * @see #getIconAnchorU()
     * @see #getIconAnchorV()
     * @see #hasIconSizeSet()
     * @see #getIconHeight()
     * @see #getIconWidth()
     */
    public final int getIconResourceId() {
        return iconInfo != null ? iconInfo.resourceId : 0;
    }

    /**
     * Returns the color used for tinting the icon.
     * @return the icon's tint color hint or 0 if there was not icon set.
     * @see #getIcon()
     */
    @ColorInt
    public final int getIconTintColor() {
        return iconInfo != null ? iconInfo.tintColor : 0;
    }

    /**
     * Returns the width of the icon in pixels.
     * @return the width of the icon in pixels or 0 if there was not icon set.
     * @see #getIcon()
     */
    public final int getIconWidth() {
        return iconInfo != null ? iconInfo.width : 0;
    }

    /**
     * Returns the maximum number of characters to include in the label.
     * 0 means no cap.
     * @return The maximum number of characters to include in the label.
     */
    public final int getLabelMaxCharLength() {
        return labelMaxCharLength;
    }

    /**
     * Returns the name of the LocationDisplayRule.
     * @return the name of the LocationDisplayRule.
     */
    @NonNull
    public final String getName() {
        return name;
    }

    /**
     * Returns a template for the label.
     * @return the label template or null if it was explicitly set to null in the {@link Builder}.
     */
    @Nullable
    public final String getPoiTypeDisplayRuleLabel() {
        return labelTemplate;
    }

    /**
     * Returns the polygon display rule if it exists.
     * @return the polygon rule or null if none is set.
     * @see PolygonDisplayRule
     */
    public final PolygonDisplayRule getPolygonDisplayRule() {
        return polygonDisplayRule;
    }

    /**
     * Returns the current show label setting.
     * @return true if label rendering is enabled
     */
    public final boolean getShowLabel() {
        return ( flags & RuntimeFlags.LABEL_ENABLED ) != 0;
    }

    /**
     * Returns the zoom off level value (default: 21).
     */
    public final float getZoomLevelOff() {
        return zoomLevelOff;
    }

    /**
     * Returns the zoom on level value (default: 0).
     */
    public final float getZoomLevelOn() {
        return zoomLevelOn;
    }

    /**
     * Returns true if an icon size has been applied - see {@link #getIconWidth()} and {@link #getIconHeight()}.
     * @return true if icon size is set.
     */
    public final boolean hasIconSizeSet() {
        return iconInfo != null && iconInfo.flagsSet( 32 );
    }

    /**
     * Returns true if the icon is a BitmapDrawable
     * @return true if the icon is a BitmapDrawable
     */
    public final boolean isIconADrawable() {
        return iconInfo != null && iconInfo.flagsSet( 8 );
    }

    /**
     * Returns true if the icon is a VectorDrawable
     * @return true if the icon is a VectorDrawable
     */
    public final boolean isIconAVectorDrawable() {
        return iconInfo != null && iconInfo.flagsSet( 16 );
    }

    /**
     * Returns if the label is enabled
     * @return true if it positive
     */
    public final boolean isShowLabel() {
        return ( flags & RuntimeFlags.LABEL_ENABLED ) != 0;
    }

    /**
     * Returns if the associated POI's marker is visible on the map
     * @return true if it is
     */
    public final boolean isVisible() {
        return ( flags & RuntimeFlags.VISIBLE ) != 0;
    }

    final void setFlag( final int flag ) {
        // Adds bits without touching the others, e.g. flags 2 with setFlag(4) becomes 6.
        this.flags  |= flag;
    }

    static final synchronized boolean setDefaultClusterId( @IntRange( from = 0 ) int id ) {
        // Returns whether the stored id changed. Setting the current id again returns false.
        if ( defaultClusterId == id ) return false;
        defaultClusterId = id;
        return true;
    }

    final boolean hasIconSizeFlag() {
        return ( flags & LocationDisplayRule.RuntimeFlags.HAS_ICON_SIZE ) != 0;
    }

    static final synchronized boolean setIconUniformSize( @IntRange( from = 0 ) int sizeInDp ) {
        // The comparison uses the converted pixel value. A non-positive pixel result stores the 20
        // dp default instead.
        int newValue = DisplayHelper.dpToPx( sizeInDp );
        if ( iconUniformSize == newValue ) return false;
        iconUniformSize = newValue <= 0 ? DisplayHelper.dpToPx( DEFAULT_ICON_UNIFORM_SIZE_IN_DP ) : newValue;
        return true;
    }

    /**
     * Applies a new {@link PolygonDisplayRule} to be used in rendering the polygon display features.
     * @param polygonRule the polygon rule to apply
     */
    public final void setPolygonDisplayRule( final PolygonDisplayRule polygonRule ) { this.polygonDisplayRule = polygonRule; }

    /**
     * Shows or hides the location associated with this rule on the map view.
     * @param visible true = shows; false = hides
     *
     * @return returns true if the visibility has changed.
     */
    public final boolean setVisible( final boolean visible ) {
        // Returns false without touching flags when the rule is already in the requested state.
        if ( visible ) {
            if ( isVisible() ) return false;
            setFlag( LocationDisplayRule.RuntimeFlags.VISIBLE );
        } else {
            if ( !isVisible() ) return false;
            clearFlag( RuntimeFlags.VISIBLE );
        }
        return true;
    }

    @NonNull @Override
    public final String toString() { return super.toString(); }

    final void clearFlag( final int flag ) {
        // Removes only the given bits, e.g. flags 6 with clearFlag(4) becomes 2.
        this.flags  &= ~flag;
    }

    /**
     * Builder class for {@link LocationDisplayRule}.
     * This returns a completely new {@link LocationDisplayRule} instance
     * via the {@link #build()} method.
     */
    public final static class Builder {

        final static String TAG = "Builder";

        @Nullable
        String iconUrl;

        @Nullable
        MPIconInfo icon = null;

        /**
         * Boxed so that null can mean "never set". build() treats a null showIcon or showLabel as
         * true.
         */
        Boolean showIcon, showLabel;

        PolygonDisplayRule polygonDisplayRule;

        String name = "";
        float zoomLevelOn = 0;
        float zoomLevelOff = DEFAULT_MAX_ZOOM;
        String labelTemplate = DEFAULT_POI_LABEL_TEMPLATE;
        int locationClusterId, displayRank, labelMaxCharLength;

        /**
         * appliedFlags records which setters have run (developer mode only). It is kept apart from
         * flags, which become the rule's RuntimeFlags.
         */
        int appliedFlags, flags  = RuntimeFlags.VISIBLE;

        boolean labelEllipsis, copied;
        TextUtils.TruncateAt ellipsize;

        /**
         * Constructs an empty builder.
         */
        Builder() { }

        /**
         * Constructs a builder with the name to the given LocationDisplayRule.
         * @param name the name of the LocationDisplayRule.
         */
        public Builder( @NonNull String name ) {
            this();
            // The name is trimmed before the empty check, so "  " is rejected in developer mode.
            // Outside developer mode an empty name is accepted.
            this.name = name.trim();
            if ( dbglog.isDeveloperMode() && this.name.isEmpty() ) {
                throw new IllegalArgumentException( dbglog.GENERAL_TAG + TAG + " Error: provided name can't be an empty string" );
            }
        }

        /**
         * Constructs a builder with the given LocationDisplayRule.
         * @param name the name of the LocationDisplayRule.
         * @param other the LocationDisplayRule to build upon.
         */
        public Builder( @NonNull String name, @NonNull LocationDisplayRule other ) {
            this();

            this.name = name.trim();
            if ( dbglog.isDeveloperMode() && this.name.isEmpty() ) {
                throw new IllegalArgumentException( dbglog.GENERAL_TAG + TAG + " Error: provided name can't be an empty string" );
            }

            this.copied = true;

            // Only zoom levels, icon or icon URL, label length, label template and flags are taken
            // from other. Polygon rule, cluster id, display rank and the show settings keep
            // builder defaults.
            zoomLevelOn = other.zoomLevelOn;
            zoomLevelOff = other.zoomLevelOff;

            // The icon object is shared with other, so later icon setters on this builder also
            // change other's icon. An icon URL is taken only when other has no icon info.
            if ( other.iconInfo != null ) {
                icon = other.iconInfo;
            } else {
                iconUrl = other.iconUrl != null ? other.iconUrl : null;
            }

            labelMaxCharLength = other.labelMaxCharLength;
            // A null template on other becomes the default "{{name}}" template here, so the built
            // rule has a label enabled unless setLabel or setShowLabel(false) changes that.
            labelTemplate = other.labelTemplate != null ? other.labelTemplate : DEFAULT_POI_LABEL_TEMPLATE;

            // build() recomputes the label and ellipsize bits of these copied flags. VISIBLE and
            // the icon bits carry over.
            flags = other.flags;
        }

        /** Sets a flag. */
        private void setFlag( int flag ) {
            this.flags |= flag;
        }

        private static void throwFlagAlreadySet( int flag ) {
            // Always throws. The numbers are the markFlag slots used by the setters below; any
            // other value gives "Unknown flag".
            String message;
            switch ( flag ){
                case 2: message = "Icon already set"; break;
                case 4: message = "Label already set"; break;
                case 16: message = "Visibility already set";break;
                case 32: message = "Zoom On already set";break;
                case 64: message = "Zoom Off already set";break;
                case 128: message = "Max label char length already set";break;
                case 256: message = "Label ellipsis already set";break;
                case 512: message = "Label zoom from already set";break;
                case 1024: message = "Label zoom to already set";break;
                case 2048: message = "Tint color already set";break;
                case 4096: message = "Icon size already set";break;
                case 8192: message = "Icon scale already set";break;
                case 16384: message = "Icon anchor already set";break;
                case 32768: message = "Clustering id already set";break;
                case 65536: message = "Display rank id alreay set";break;
                default: message = "Unknown flag"; break;
            }
            throw new QuadaRixException( dbglog.GENERAL_TAG + TAG + " - " + message );
        }

        /** Clears a flag. */
        final void clearFlag( final int flag ) {
            flags  &= ~flag;
        }

        /**
         * Sets whether the label is ellipsized.
         * @param ellipsis true to ellipsize the label.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder addLabelEllipsis( boolean ellipsis ) {
            this.labelEllipsis = ellipsis;
            // 256 is the label-ellipsis slot reported by throwFlagAlreadySet.
            markFlag( 256 );
            return this;
        }

        /** Internal method - marks the flag as applied so it can be checked if another invocation occurs. */
        final void markFlag( final int flag ) {
            // Outside developer mode nothing is recorded and repeated setter calls overwrite
            // silently. In developer mode, a second call of the same setter throws
            // QuadaRixException.
            if ( !dbglog.isDeveloperMode() ) return;
            if ( ( appliedFlags & flag ) != 0 ) {
                throwFlagAlreadySet( flag );
                return;
            }
            appliedFlags |= flag;
        }

        /**
         * Constructs a new LocationDisplayRule using the current builder's state.
         *
         * @return the newly created LocationDisplayRule.
         */
        @NonNull
        public final LocationDisplayRule build() {

            // Every icon setter clears iconUrl, so a URL copied from another rule survives only if
            // no icon setter ran afterwards.
            boolean hasUrl = this.iconUrl != null;
            boolean hasIcon = this.icon != null && this.icon.hasContent();

            if ( dbglog.isDeveloperMode() && hasUrl && hasIcon ) {
                dbglog.LogW( Builder.TAG, "ERROR: Multiple icons set" );
            }

            // These bits are cleared and recomputed so they reflect only this build's icon and
            // label state, not flags copied from another rule or left by an earlier build().
            this.clearFlag( RuntimeFlags.LABEL_ELLIPSIZE );

            if ( hasUrl ) {
                setFlag( RuntimeFlags.HAS_ICON_SIZE | RuntimeFlags.HAS_TINT );
                // A null showIcon counts as true. With setShowIcon(false), a URL rule gets the
                // size and tint bits but no bitmap and no ellipsize bit.
                if ( ( this.showIcon != null ) ? this.showIcon : true ) {
                    MPIconInfo icon = getOrCreateIcon();
                    // The default icon is created on first use
                    if ( DefaultIcons.icon == null ) {
                        DefaultIcons.load();
                    }
                    icon.setBitmap( DefaultIcons.icon );
                    setFlag( RuntimeFlags.LABEL_ELLIPSIZE );
                }
            } else if (hasIcon ) {
                setFlag( RuntimeFlags.HAS_ICON_SIZE | RuntimeFlags.LABEL_ELLIPSIZE );
            }

            this.clearFlag( RuntimeFlags.LABEL_ENABLED );

            boolean hasLabel = labelTemplate != null ;

            // A null labelTemplate, as left by setLabel with blank text, disables the label even
            // after setShowLabel(true).
            if ( hasLabel && ( this.showLabel == null || this.showLabel ) ) {
                setFlag( RuntimeFlags.LABEL_ENABLED);
            }

            // A rule with neither an enabled label nor the ellipsize bit is made invisible,
            // overriding setVisible(true).
            if ( ( this.flags & ( RuntimeFlags.LABEL_ENABLED | RuntimeFlags.LABEL_ELLIPSIZE ) ) == 0 ) {
                this.clearFlag( RuntimeFlags.VISIBLE );
            }

            dbglog.isDeveloperMode();

            // The new rule shares this builder's MPIconInfo, so changing the builder's icon after
            // build() also changes the built rule.
            return new LocationDisplayRule( this );
        }

        /**
         * Sets a BitmapDrawable resource to be the icon's source.
         * @param resId the {@link DrawableRes} holding the BitmapDrawable.
         * @return the current Builder instance.
         * @see #setVectorDrawableIcon(int)
         */
        @NonNull
        public final Builder setBitmapDrawableIcon(
                @DrawableRes int resId ) {

            MPIconInfo icon = getOrCreateIcon();
            icon.setDrawableRes( resId );
            // Clearing iconUrl makes this icon win over a URL copied from another rule.
            this.iconUrl = null;
            setFlag( RuntimeFlags.HAS_ICON_SIZE );
            // All icon setters share slot 2, so in developer mode a second icon setter of any kind
            // throws "Icon already set".
            markFlag( 2 );
            return this;
        }

        /**
         * Sets a {@link Bitmap} to be the icon's source.
         * @param bitmap the Bitmap to apply. Cannot be null!
         * @return the current Builder instance.
         * @see #setVectorDrawableIcon(int)
         */
        @NonNull
        public final Builder setBitmapIcon( @NonNull Bitmap bitmap ) {

            MPIconInfo icon = getOrCreateIcon();
            icon.setBitmap( bitmap );
            iconUrl = null;
            setFlag( RuntimeFlags.HAS_ICON_SIZE );
            markFlag( 2 );
            return this;
        }

        /**
         * Sets the DisplayRank for this LocationDisplayRule.
         *
         * @param displayRank the DisplayRank to set.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setDisplayRank( int displayRank ) {
            this.displayRank = displayRank;
            markFlag( 65536 );
            return this;
        }

        /**
         * Sets where the label content is ellipsized when truncated.
         * @param ellipsize the truncation position, or null.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setEllipsize( @Nullable TextUtils.TruncateAt ellipsize ) {
            // Not tracked by markFlag, so repeated calls simply overwrite.
            this.ellipsize = ellipsize;
            return this;
        }

        /**
         * Anchors the icon of the {@link Location} at (anchorU * width, anchorV * height).
         * (0.0f, 0.0f) means the top-left corner of the icon and (1.0f, 1.0f) means the bottom-right corner. In Anchor terms means x and y.
         * @param anchorU specifies the x-axis location of the anchor in relation to the width of
         *                the marker icon image. The valid range for anchorU is from 0 through 1.
         * @param anchorV specifies the y-axis location of the anchor in relation to the height of
         *                the marker icon image. The valid range for anchorV is from 0 through 1.
         * @return the Builder instance
         */
        @NonNull
        public final Builder setIconAnchor( float anchorU, float anchorV) {
            // Creates the icon info if needed, so an anchor can be set before the icon source.
            getOrCreateIcon().setAnchor( anchorU, anchorV );
            markFlag( 16384 );
            return this;
        }

        /**
         * Sets the label of the {@link Location}.
         *
         * @param template the new Location label or a label template. Blank text is treated as null.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setLabel( @Nullable String template ) {

            if ( template != null ) {
                // Blank text becomes null, e.g. "  Room 1 " is stored as "Room 1" and "   " as
                // null, which turns the label off in build().
                final String trimmed = template.trim();
                template = trimmed.length() > 0 ? trimmed : null;
            }
            this.labelTemplate = template;
            // Uses the LABEL_ENABLED value 4 as its slot, reported as "Label already set". The
            // actual label bit is decided in build().
            markFlag( RuntimeFlags.LABEL_ENABLED );
            return this;
        }

        /**
         * Sets the maximum number of characters to include in the label.
         * @param maxCharLength the maximum number of characters to include in the label.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setLabelMaxCharLength( @IntRange( from = 0 ) int maxCharLength ){
            // 0 means no cap.
            this.labelMaxCharLength = maxCharLength;
            markFlag( 128 );
            return this;
        }

        /**
         * Sets the Location cluster id.
         * @param clusterId the id of the Location cluster.
         * @return the current Builder instance.
         */
        @NonNull
        public final Builder setLocationClusterId( int clusterId ) {
            this.locationClusterId = clusterId;
            markFlag( 32768 );
            return this;
        }

        /**
         * Sets the rule used for the polygon of the {@link Location}.
         * @param ruleSpec the custom polygon rule
         * @return the builder
         */
        @NonNull
        public final Builder setPolygonDisplayRule( PolygonDisplayRule ruleSpec ) {
            // Not tracked by markFlag. Passing null removes any polygon rule.
            this.polygonDisplayRule = ruleSpec;
            return this;
        }

        /**
         * Defines whether the icon of the {@link Location} should be visible.
         *
         * @param shouldShow the boolean that specifies if the icon is visible.
         * @return the Builder instance.
         * @see #setBitmapIcon(Bitmap)
         * @see #setVectorDrawableIcon(int)
         * @see #setBitmapDrawableIcon(int)
         */
        @NonNull
        public final Builder setShowIcon( boolean shouldShow ) {
            this.showIcon = Boolean.valueOf( shouldShow );
            return this;
        }

        /**
         * Defines whether the label of the {@link Location} should be rendered.
         *
         * @param value the boolean that specifies if the Location labels should be rendered.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setShowLabel( boolean value ) {
            this.showLabel = Boolean.valueOf( value );
            return this;
        }

        /**
         * Sets a tint color that may be used to tint the icon.
         *
         * @param color the tint color to apply.
         * @return the current Builder instance.
         * @see #setVectorDrawableIcon(int)
         */
        public final @NonNull Builder setTint( @ColorInt int color ) {
            // Creates the icon info if none exists, so a tint can be set before the icon source.
            final MPIconInfo icon = getOrCreateIcon();
            icon.setTintColor( color );
            setFlag( RuntimeFlags.HAS_TINT );
            markFlag( 2048 );
            return this;
        }

        /**
         * Sets a VectorDrawable resource to be the icon's source.
         * @param resId the {@link DrawableRes} holding the VectorDrawable.
         * @return the current Builder instance.
         * @see #setBitmapIcon(Bitmap)
         */
        @NonNull
        public final Builder setVectorDrawableIcon(
                @DrawableRes int resId ) {
            final MPIconInfo icon = getOrCreateIcon();
            icon.setVectorRes( resId );
            this.iconUrl = null;
            setFlag( RuntimeFlags.HAS_ICON_SIZE );
            markFlag( 2 );
            return this;
        }

        /**
         * Sets the visibility of the {@link Location}.
         *
         * @param visible the boolean that specifies if the POI is visible.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setVisible( boolean visible ) {
            if ( visible ) {
                setFlag( RuntimeFlags.VISIBLE );
            } else {
                // build() can still override this, because it clears VISIBLE when neither the
                // label bit nor the ellipsize bit ends up set.
                clearFlag( RuntimeFlags.VISIBLE );
            }
            markFlag( 16 );
            return this;
        }

        /**
         * Sets the zoom off level of the {@link Location}.
         * ZoomLevelOff has to be greater or equal than ZoomLevelOn.
         *
         * @param zoomLevelOff the zoom off level of the {@link Location}.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setZoomLevelOff( @FloatRange( from = .0, to = 21.0 ) float zoomLevelOff ) {
            // Order against zoomLevelOn is not checked here. It is asserted only when the rule is
            // constructed in developer mode.
            this.zoomLevelOff = zoomLevelOff;
            markFlag( 64 );
            return this;
        }

        /**
         * Sets the zoom on level of the {@link Location}.
         * ZoomLevelOn has to be less or equal to ZoomLevelOff.
         *
         * @param zoomLevelOn the zoom level at which the {@link Location} with this rule will be visible.
         * @return the Builder instance.
         */
        @NonNull
        public final Builder setZoomLevelOn( @FloatRange( from = .0, to = 21.0 ) float zoomLevelOn ) {
            this.zoomLevelOn = zoomLevelOn;
            markFlag( 32 );
            return this;
        }

        @NonNull @Override
        public final String toString() { return super.toString(); }

        @NonNull
        private MPIconInfo getOrCreateIcon() {
            // Lazily creates the icon info. The same object is returned on every later call and is
            // handed on to the built rule.
            if ( this.icon == null ) {
                this.icon = new MPIconInfo();
            }
            return this.icon;
        }

        /**
         * Sets a BitmapDrawable resource to be the icon's source.
         * @param resId the {@link DrawableRes} holding the BitmapDrawable.
         * @param widthPx the icon's width.
         * @param heightPx the icon's height.
         * @return the current Builder instance.
         * @see #setVectorDrawableIcon(int)
         */
        @NonNull
        public final Builder setBitmapDrawableIcon(
                @DrawableRes int resId,
                @IntRange( from = 0 ) int widthPx,
                @IntRange( from = 0 ) int heightPx ) {
            // The sized variants share the "Icon already set" slot with the unsized ones.
            getOrCreateIcon().setDrawableRes( resId, widthPx, heightPx );
            iconUrl = null;
            setFlag( RuntimeFlags.HAS_ICON_SIZE );
            markFlag( 2 );
            return this;
        }

        /**
         * Sets a {@link Bitmap} to be the icon's source.
         * @param bitmap the Bitmap to apply. Cannot be null!
         * @param widthPx the icon's width.
         * @param heightPx the icon's height.
         * @return the current Builder instance.
         * @see #setVectorDrawableIcon(int)
         */
        @NonNull
        public final Builder setBitmapIcon(
                @NonNull Bitmap bitmap,
                @IntRange( from = 0 ) int widthPx,
                @IntRange( from = 0 ) int heightPx ) {
            getOrCreateIcon().setBitmap( bitmap, widthPx, heightPx );
            iconUrl = null;
            setFlag( RuntimeFlags.HAS_ICON_SIZE );
            markFlag( 2 );
            return this;
        }

        /**
         * Sets a VectorDrawable resource id to be the icon's source.
         * @param resId the {@link DrawableRes} holding the VectorDrawable.
         * @param widthPx the icon's width.
         * @param heightPx the icon's height.
         * @return the current Builder instance.
         * @see #setBitmapIcon(Bitmap)
         */
        @NonNull
        public final Builder setVectorDrawableIcon(
                @DrawableRes int resId,
                @IntRange( from = 0 ) int widthPx,
                @IntRange( from = 0 ) int heightPx ) {
            getOrCreateIcon().setVectorRes( resId, widthPx, heightPx );
            iconUrl = null;
            setFlag( RuntimeFlags.HAS_ICON_SIZE );
            markFlag( 2 );
            return this;
        }
    }
}
