/*
 * Declares the getter/setter pairs for a notification record. userId, orgaId and eventId use boxed
 * Integer, so unlike the primitive id they can hold null when a link is absent.
 */
package io.realm;

public interface RealmNotifRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public long realmGet$date();
    public void realmSet$date(long value);
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
    public Integer realmGet$orgaId();
    public void realmSet$orgaId(Integer value);
    public Integer realmGet$eventId();
    public void realmSet$eventId(Integer value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
}
