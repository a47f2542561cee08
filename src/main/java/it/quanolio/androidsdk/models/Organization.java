/*
 * Holds one organization's settings and related collections as a Realm-persisted object that Gson
 * can fill from JSON, with @SerializedName naming the keys that differ from field names. Each
 * public getter and setter forwards to a matching realmGet$ or realmSet$ method, and only those
 * methods touch the fields. This lets a Realm proxy subclass redirect every read and write to the
 * database when the object is managed. The constructor binds any proxy context first and then sets
 * defaults: an age requirement of 15, an exclusive maximum of 2, and empty lists for beacons,
 * audiences, regions, shops and shop categories. All other fields start as null, except id, which
 * starts at 0.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.q1;

import java.util.Date;
import java.util.List;

public class Organization extends RealmObject implements q1 {
    /**
     * id is the Realm primary key, so at most one stored Organization exists per id value; as a
     * primitive int it reads 0 until set.
     */
    @PrimaryKey
    private int id;
    /**
     * The five list fields are given empty instances by the constructor, so they start non-null,
     * though any setter can later replace them with null.
     */
    private RealmList<Beacon> beacons;
    private String name, address;
    /**
     * Coordinates are nullable Double objects, so a missing latitude or longitude reads back as
     * null rather than 0.0, and callers must check before unboxing.
     */
    private Double longitude, latitude;
    private String url, description, type, color;
    /**
     * logo and image are single links to Media objects and stay null until set.
     */
    private Media logo, image;
    private String btnText;
    /**
     * map, singleApp and unacast are Boolean objects rather than primitives, so each can be true,
     * false or null, and code that unboxes them directly throws on null.
     */
    private Boolean map;
    /**
     * Starts at 15 through the constructor, but stays a nullable Integer, so null can still be
     * stored later through the setter.
     */
    private Integer age_requirement;
    private Boolean singleApp;
    private RealmList<Audience> audiences;
    private RealmList<Region> regions;
    private RealmList<Shop> shops;
    /**
     * Read from the all-lower-case JSON key shopcategories, while the field keeps its camel-case
     * name.
     */
    @SerializedName("shopcategories")
    private RealmList<ShopCategory> shopCategories;

    @SerializedName("parking_url")
    private String parkingUrl;
    @SerializedName("map_url")
    private String mapUrl;
    private Boolean unacast;

    /**
     * Stored as a nullable Integer, but the public getter and setter use int; the constructor sets
     * it to 2, so a fresh object never reads null here.
     */
    private Integer exclusive_max;

    /**
     * Protected rather than private, unlike the other fields, so subclasses in the same hierarchy
     * can read and write the timestamps directly.
     */
    protected Date created_at, updated_at;
    @SerializedName("consent_url")
    private String consentUrl;

    private String prize_warning;

    /**
     * Nullable Integer with no default, so getUpdateinterval returns null until a value is set.
     */
    private Integer updateinterval;

    /**
     * support email address
     */
    @SerializedName("support_email")
    private String supportEmail;

    /**
     * Constructor
     */
    public Organization() {
        // a Realm proxy subclass needs its object context bound before the defaults are set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults go through the public setters rather than direct field writes, so on a proxy
        // they reach realmSet$ after the context injected above is in place.
        this.setAge_requirement(15);
        // Each list starts empty rather than null, so callers can iterate or add to it straight
        // after construction without a null check.
        this.setAudiences(new RealmList<Audience>());
        this.setBeacons(new RealmList<Beacon>());
        this.setRegions(new RealmList<Region>());
        this.setShops(new RealmList<Shop>());
        this.setShopCategories(new RealmList<ShopCategory>());
        // The int 2 is boxed into the Integer field by the realmSet$ call.
        this.setExclusive_max(2);
    }


    public String getAddress() {
        return realmGet$address();
    }

    public Integer getAge_requirement() {
        return realmGet$age_requirement();
    }

    public RealmList<Audience> getAudiences() {
        return realmGet$audiences();
    }

    /**
     * Typed as List although the field is a RealmList, unlike getAudiences, getRegions and the
     * other list getters, which return RealmList.
     */
    public List<Beacon> getBeacons() {
        return realmGet$beacons();
    }

    public String getBtnText() {
        return realmGet$btnText();
    }

    public String getColor() {
        return realmGet$color();
    }

    public String getConsentUrl() {
        return realmGet$consentUrl();
    }

    public Date getCreated_at() {
        return realmGet$created_at();
    }

    public String getDescription() {
        return realmGet$description();
    }

    /**
     * Unboxes the stored Integer to int, so a null stored through realmSet$exclusive_max makes
     * this call throw NullPointerException.
     */
    public int getExclusive_max() {
        return realmGet$exclusive_max();
    }

    /**
     * Returns the primary key, which is 0 on an object whose id was never set.
     */
    public int getId() {
        return realmGet$id();
    }

    public Media getImage() {
        return realmGet$image();
    }

    public Double getLatitude() {
        return realmGet$latitude();
    }

    public Media getLogo() {
        return realmGet$logo();
    }

    public Double getLongitude() {
        return realmGet$longitude();
    }

    public Boolean getMap() {
        return realmGet$map();
    }

    public String getMapUrl() {
        return realmGet$mapUrl();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getParkingUrl() {
        return realmGet$parkingUrl();
    }

    public String getPrize_warning() {
        return realmGet$prize_warning();
    }

    public RealmList<Region> getRegions() {
        return realmGet$regions();
    }

    public RealmList<ShopCategory> getShopCategories() {
        return realmGet$shopCategories();
    }

    public RealmList<Shop> getShops() {
        return realmGet$shops();
    }

    public Boolean getSingleApp() {
        return realmGet$singleApp();
    }

    public String getSupportEmail() {
        return realmGet$supportEmail();
    }

    public String getType() {
        return realmGet$type();
    }

    public Boolean getUnacast() {
        return realmGet$unacast();
    }

    public Date getUpdated_at() {
        return realmGet$updated_at();
    }

    /**
     * May return null, because the constructor gives this field no default.
     */
    public Integer getUpdateinterval() {
        return realmGet$updateinterval();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setAddress(String address) {
        this.realmSet$address(address);
    }

    public void setAge_requirement(Integer age_requirement) {
        this.realmSet$age_requirement(age_requirement);
    }

    public void setAudiences(RealmList<Audience> audiences) {
        this.realmSet$audiences(audiences);
    }

    public void setBeacons(RealmList<Beacon> beacons) {
        this.realmSet$beacons(beacons);
    }

    public void setBtnText(String btnText) {
        this.realmSet$btnText(btnText);
    }

    public void setColor(String color) {
        this.realmSet$color(color);
    }

    public void setConsentUrl(String consentUrl) {
        this.realmSet$consentUrl(consentUrl);
    }

    public void setCreated_at(Date created_at) {
        this.realmSet$created_at(created_at);
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    /**
     * Takes a primitive int, so this path cannot store null, unlike calling realmSet$exclusive_max
     * directly.
     */
    public void setExclusive_max(int exclusive_max) {
        this.realmSet$exclusive_max(exclusive_max);
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public void setImage(Media image) {
        this.realmSet$image(image);
    }

    public void setLatitude(Double latitude) {
        this.realmSet$latitude(latitude);
    }

    public void setLogo(Media logo) {
        this.realmSet$logo(logo);
    }

    public void setLongitude(Double longitude) {
        this.realmSet$longitude(longitude);
    }

    public void setMap(Boolean map) {
        this.realmSet$map(map);
    }

    public void setMapUrl(String mapUrl) {
        this.realmSet$mapUrl(mapUrl);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setParkingUrl(String parkingUrl) {
        this.realmSet$parkingUrl(parkingUrl);
    }

    public void setPrize_warning(String prize_warning) {
        this.realmSet$prize_warning(prize_warning);
    }

    public void setRegions(RealmList<Region> regions) {
        this.realmSet$regions(regions);
    }

    public void setShopCategories(RealmList<ShopCategory> shopCategories) {
        this.realmSet$shopCategories(shopCategories);
    }

    public void setShops(RealmList<Shop> shops) {
        this.realmSet$shops(shops);
    }

    public void setSingleApp(Boolean singleApp) {
        this.realmSet$singleApp(singleApp);
    }

    public void setSupportEmail(String supportEmail) {
        this.realmSet$supportEmail(supportEmail);
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    public void setUnacast(Boolean unacast) {
        this.realmSet$unacast(unacast);
    }

    public void setUpdated_at(Date updated_at) {
        this.realmSet$updated_at(updated_at);
    }

    public void setUpdateinterval(Integer updateinterval) {
        this.realmSet$updateinterval(updateinterval);
    }

    public void setUrl(String url) {
        this.realmSet$url(url);
    }

    /**
     * From here down, each realmGet$ returns its field as it stands and does no conversion; on an
     * unmanaged object the fields are the only storage.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public Integer realmGet$age_requirement() {
        return age_requirement;
    }

    /**
     * Returns a raw RealmList, which the typed public getters pass on through an unchecked
     * conversion.
     */
    @Override
    public RealmList realmGet$audiences() {
        return audiences;
    }

    @Override
    public RealmList realmGet$beacons() {
        return beacons;
    }

    @Override
    public String realmGet$btnText() {
        return btnText;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$consentUrl() {
        return consentUrl;
    }

    @Override
    public Date realmGet$created_at() {
        return created_at;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    /**
     * Returns the boxed value, which can be null here even though getExclusive_max unboxes it.
     */
    @Override
    public Integer realmGet$exclusive_max() {
        return exclusive_max;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public Media realmGet$image() {
        return image;
    }

    @Override
    public Double realmGet$latitude() {
        return latitude;
    }

    @Override
    public Media realmGet$logo() {
        return logo;
    }

    @Override
    public Double realmGet$longitude() {
        return longitude;
    }

    @Override
    public Boolean realmGet$map() {
        return map;
    }

    @Override
    public String realmGet$mapUrl() {
        return mapUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$parkingUrl() {
        return parkingUrl;
    }

    @Override
    public String realmGet$prize_warning() {
        return prize_warning;
    }

    @Override
    public RealmList realmGet$regions() {
        return regions;
    }

    @Override
    public RealmList realmGet$shopCategories() {
        return shopCategories;
    }

    @Override
    public RealmList realmGet$shops() {
        return shops;
    }

    @Override
    public Boolean realmGet$singleApp() {
        return singleApp;
    }

    @Override
    public String realmGet$supportEmail() {
        return supportEmail;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Boolean realmGet$unacast() {
        return unacast;
    }

    @Override
    public Date realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public Integer realmGet$updateinterval() {
        return updateinterval;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    /**
     * Each realmSet$ below assigns its argument unchanged, with no validation, and accepts null
     * for every object-typed field.
     */
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$age_requirement(Integer age_requirement) {
        this.age_requirement = age_requirement;
    }

    @Override
    public void realmSet$audiences(RealmList audiences) {
        this.audiences = audiences;
    }

    @Override
    public void realmSet$beacons(RealmList beacons) {
        this.beacons = beacons;
    }

    @Override
    public void realmSet$btnText(String btnText) {
        this.btnText = btnText;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$consentUrl(String consentUrl) {
        this.consentUrl = consentUrl;
    }

    @Override
    public void realmSet$created_at(Date created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    /**
     * Accepts an Integer, so null can reach the field this way and then make getExclusive_max
     * throw.
     */
    @Override
    public void realmSet$exclusive_max(Integer exclusive_max) {
        this.exclusive_max = exclusive_max;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(Media image) {
        this.image = image;
    }

    @Override
    public void realmSet$latitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$logo(Media logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$longitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$map(Boolean map) {
        this.map = map;
    }

    @Override
    public void realmSet$mapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$parkingUrl(String parkingUrl) {
        this.parkingUrl = parkingUrl;
    }

    @Override
    public void realmSet$prize_warning(String prize_warning) {
        this.prize_warning = prize_warning;
    }

    @Override
    public void realmSet$regions(RealmList regions) {
        this.regions = regions;
    }

    @Override
    public void realmSet$shopCategories(RealmList shopCategories) {
        this.shopCategories = shopCategories;
    }

    @Override
    public void realmSet$shops(RealmList shops) {
        this.shops = shops;
    }

    @Override
    public void realmSet$singleApp(Boolean singleApp) {
        this.singleApp = singleApp;
    }

    @Override
    public void realmSet$supportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$unacast(Boolean unacast) {
        this.unacast = unacast;
    }

    @Override
    public void realmSet$updated_at(Date updated_at) {
    this.updated_at = updated_at;
    }

    @Override
    public void realmSet$updateinterval(Integer updateinterval) {
    this.updateinterval = updateinterval;
    }

    @Override
    public void realmSet$url(String url) {
        // Last of the plain field writes; any new field needs its own realmGet$ and realmSet$ pair
        // here to keep the forwarding pattern intact.
        this.url = url;
    }
}
