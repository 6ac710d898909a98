/*
 * Declares the getter/setter pairs for an organizer record, with each setter matching its getter's
 * type.
 */
package io.realm;

public interface RealmOrgaRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * following is a flag stored next to counts such as followerCount, and this interface does not
     * link the flag to the count.
     */
    public boolean realmGet$following();
    public void realmSet$following(boolean value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$imageProfileUrl();
    public void realmSet$imageProfileUrl(String value);
    public String realmGet$imageCoverUrl();
    public void realmSet$imageCoverUrl(String value);
    /**
     * The social account fields are plain Strings and may be null, as may the other String fields.
     */
    public String realmGet$fbAccount();
    public void realmSet$fbAccount(String value);
    public String realmGet$twitterAccount();
    public void realmSet$twitterAccount(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public int realmGet$eventCount();
    public void realmSet$eventCount(int value);
    public int realmGet$followerCount();
    public void realmSet$followerCount(int value);
    public boolean realmGet$isPublic();
    public void realmSet$isPublic(boolean value);
}
