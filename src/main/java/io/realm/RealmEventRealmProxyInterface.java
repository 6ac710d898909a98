/*
 * Declares the accessor contract for an event record, with one realmGet$/realmSet$ pair per stored
 * field and each setter taking the type its getter returns. An implementing class must supply
 * every pair, so a new field needs both methods added here and there. Organizer and venue details
 * are kept as flat scalar fields, not as references to other records.
 */
package io.realm;

public interface RealmEventRealmProxyInterface {
    /**
     * Numeric and flag fields are primitives, so their getters cannot return null; only the String
     * fields can.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$ticketCount();
    public void realmSet$ticketCount(int value);
    public boolean realmGet$isDeleted();
    public void realmSet$isDeleted(boolean value);
    public boolean realmGet$orgaFollowing();
    public void realmSet$orgaFollowing(boolean value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The start and end of the event are held as long values, and this interface enforces no
     * ordering between them.
     */
    public long realmGet$begin();
    public void realmSet$begin(long value);
    public long realmGet$end();
    public void realmSet$end(long value);
    public boolean realmGet$isTicketingOpen();
    public void realmSet$isTicketingOpen(boolean value);
    public boolean realmGet$isSponsored();
    public void realmSet$isSponsored(boolean value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public double realmGet$minTicketAmount();
    public void realmSet$minTicketAmount(double value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$typeId();
    public void realmSet$typeId(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$widgetUrl();
    public void realmSet$widgetUrl(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    /**
     * Organizer id, name and image URLs are stored on the event itself as separate values, not
     * reached through a reference to an organizer record.
     */
    public int realmGet$orgaId();
    public void realmSet$orgaId(int value);
    public String realmGet$orgaName();
    public void realmSet$orgaName(String value);
    public String realmGet$orgaImageProfileUrl();
    public void realmSet$orgaImageProfileUrl(String value);
    public String realmGet$orgaImageCoverUrl();
    public void realmSet$orgaImageCoverUrl(String value);
    /**
     * Venue address and coordinates follow the same flat pattern, with latitude and longitude held
     * as primitive doubles.
     */
    public String realmGet$placeName();
    public void realmSet$placeName(String value);
    public String realmGet$placeStreets();
    public void realmSet$placeStreets(String value);
    public String realmGet$placeZipcode();
    public void realmSet$placeZipcode(String value);
    public String realmGet$placeCity();
    public void realmSet$placeCity(String value);
    public String realmGet$placeCountry();
    public void realmSet$placeCountry(String value);
    public double realmGet$placeLatitude();
    public void realmSet$placeLatitude(double value);
    public double realmGet$placeLongitude();
    public void realmSet$placeLongitude(double value);
    public boolean realmGet$isUser();
    public void realmSet$isUser(boolean value);
    public boolean realmGet$hasModeration();
    public void realmSet$hasModeration(boolean value);
    public boolean realmGet$hasWorkshops();
    public void realmSet$hasWorkshops(boolean value);
    public boolean realmGet$hasNetworking();
    public void realmSet$hasNetworking(boolean value);
}
