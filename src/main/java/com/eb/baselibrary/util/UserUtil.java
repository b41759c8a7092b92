/*
 * A single shared instance that reads and writes user state through PreferenceManager. The state
 * covers the session token and its save time, profile fields, IM ids and per-account types, the
 * selected delivery address, the last location and per-order completion flags. Each getter reads
 * storage on every call and each setter writes straight away; nothing is kept in memory. Doubles
 * are stored as strings and parsed back, and per-id values use keys made of a prefix plus the id.
 */
package com.eb.baselibrary.util;

/**
 * The user's session and choices, kept in the "mika_user" preferences so that they survive a
 * restart. String getters never return null.
 */
public class UserUtil {

    private static final UserUtil INSTANCE = new UserUtil();

    public static UserUtil getInstanse() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, so PreferenceManager must already be initialised, which
     * BaseApplication.onCreate does, before any accessor runs.
     */
    private PreferenceManager sp() {
        return PreferenceManager.getInstance();
    }

    /**
     * Coordinates are saved as String.valueOf text and parsed here. An empty stored value reads as
     * 0, so a latitude never saved gives 0.0. Stored text that is not a number throws
     * NumberFormatException.
     */
    private double loadDouble(String key) {
        String value = sp().spLoadString(key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    public String getToken() {
        return sp().spLoadString("token");
    }

    /** Stores the token and the time it was stored. */
    public void setToken(String token) {
        sp().spSaveString("token", token);
        // The save time is System.currentTimeMillis, so callers can work out the token's age from
        // getTokenTime.
        sp().spSaveLong("token_time", System.currentTimeMillis());
    }

    public long getTokenTime() {
        return sp().spLoadLong("token_time");
    }

    public String getUserId() {
        return sp().spLoadString("user_id");
    }

    public void setUserId(String userId) {
        sp().spSaveString("user_id", userId);
    }

    public String getUserName() {
        return sp().spLoadString("user_name");
    }

    public void setUserName(String name) {
        sp().spSaveString("user_name", name);
    }

    public String getUserPhone() {
        return sp().spLoadString("user_phone");
    }

    public void setUserPhone(String phone) {
        sp().spSaveString("user_phone", phone);
    }

    public String getUserPortrait() {
        return sp().spLoadString("user_portrait");
    }

    public void setUserPortrait(String portrait) {
        sp().spSaveString("user_portrait", portrait);
    }

    public String getUserGender() {
        return sp().spLoadString("user_gender");
    }

    public void setUserGender(String gender) {
        sp().spSaveString("user_gender", gender);
    }

    public String getIMuserId() {
        return sp().spLoadString("im_user_id");
    }

    public void setIMuserId(String imUserId) {
        sp().spSaveString("im_user_id", imUserId);
    }

    /** The type of an IM account (e.g. customer service), by its IM id. */
    public void setIMuserType(String imId, Integer type) {
        // A null type is stored as 0. The key is per account: the id "abc" uses "im_type_abc".
        sp().spSaveInt("im_type_" + imId, type == null ? 0 : type);
    }

    public int getIMuserType(String imId) {
        return sp().spLoadInt("im_type_" + imId);
    }

    public int getCustomerServiceMsgCount() {
        return sp().spLoadInt("customer_service_msg_count");
    }

    public void setCustomerServiceMsgCount(int count) {
        sp().spSaveInt("customer_service_msg_count", count);
    }

    public double getSelectAddressLat() {
        return loadDouble("select_lat");
    }

    public void setSelectAddressLat(double lat) {
        // Stored as text so the full double value round-trips; it is read back through loadDouble.
        sp().spSaveString("select_lat", String.valueOf(lat));
    }

    public double getSelectAddressLng() {
        return loadDouble("select_lng");
    }

    public void setSelectAddressLng(double lng) {
        sp().spSaveString("select_lng", String.valueOf(lng));
    }

    public String getSelectAddress() {
        return sp().spLoadString("select_address");
    }

    public void setSelectAddress(String address) {
        sp().spSaveString("select_address", address);
    }

    public String getSelectAddressName() {
        return sp().spLoadString("select_address_name");
    }

    public void setSelectAddressName(String name) {
        sp().spSaveString("select_address_name", name);
    }

    /** 0 when the selected address is not a saved one. */
    public int getSelectAddressId() {
        return sp().spLoadInt("select_address_id");
    }

    public void setSelectAddressId(int id) {
        sp().spSaveInt("select_address_id", id);
    }

    /**
     * The getter and setter names differ, but both use the key select_receiver_name.
     */
    public String getSelectAddressNameReceiverName() {
        return sp().spLoadString("select_receiver_name");
    }

    public void setSelectAddressReceiverName(String name) {
        sp().spSaveString("select_receiver_name", name);
    }

    public String getSelectAddressNameReceiverPhone() {
        return sp().spLoadString("select_receiver_phone");
    }

    public void setSelectAddressReceiverPhone(String phone) {
        sp().spSaveString("select_receiver_phone", phone);
    }

    public double getLastLocationLat() {
        return loadDouble("last_lat");
    }

    public double getLastLocationLng() {
        return loadDouble("last_lng");
    }

    public String getLastLocationAddress() {
        return sp().spLoadString("last_address");
    }

    public String getLastLocationAddressRoute() {
        return sp().spLoadString("last_address_route");
    }

    public String getLastLocationCity() {
        return sp().spLoadString("last_city");
    }

    /** The last known location: coordinates, address, street and city. */
    public void setLastLocation(double lat, double lng, String address, String route, String city) {
        // Written in one call, so the five last_ keys always come from the same update.
        sp().spSaveString("last_lat", String.valueOf(lat));
        sp().spSaveString("last_lng", String.valueOf(lng));
        sp().spSaveString("last_address", address);
        sp().spSaveString("last_address_route", route);
        sp().spSaveString("last_city", city);
    }

    public boolean getOrderComplete(String orderId) {
        return sp().spLoadBoolean("order_complete_" + orderId);
    }

    public void setOrderComplete(String orderId, boolean complete) {
        // One key per order id: order "42" uses "order_complete_42".
        sp().spSaveBoolean("order_complete_" + orderId, complete);
    }
}
