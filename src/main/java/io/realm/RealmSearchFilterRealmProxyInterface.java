/*
 * Declares getter/setter pairs for a stored search filter: an int id, query and city strings, and
 * a long date.
 */
package io.realm;

public interface RealmSearchFilterRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$query();
    public void realmSet$query(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public long realmGet$date();
    public void realmSet$date(long value);
}
