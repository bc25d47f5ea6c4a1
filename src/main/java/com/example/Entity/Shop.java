/*
 * Serializable store record with name, address, coordinates, opening time and contact details,
 * plus two mutable values: a distance, and a selection flag that the constructor leaves false. Its
 * natural ordering puts the nearest shops first by distence, so callers can update distances with
 * setDistence and then sort to get a nearest-first list.
 */
package com.example.Entity;

import java.io.Serializable;

public class Shop implements Serializable,Comparable {
    /**
     * Drives compareTo, in whatever unit the caller supplies; changing it on a shop already inside
     * a sorted collection does not reorder that collection.
     */
    private float distence;
    private String Name;
    private String StreetAndNumber;
    private float locationLatitude;
    private float locationLongitude;
    private boolean isCreating;
    private String openTime;
    private String merchantID;
    private String storeContactNumber;
    private boolean isSelected;

    @Override
    public String toString() {
        // Omits distence, merchantID, storeContactNumber and isSelected.
        return "Shop{" +
                "Name='" + Name + '\'' +
                ", StreetAndNumber='" + StreetAndNumber + '\'' +
                ", locationLatitude=" + locationLatitude +
                ", locationLongitude=" + locationLongitude +
                ", isCreating=" + isCreating +
                ", openTime='" + openTime + '\'' +
                '}';
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStreetAndNumber() {
        return StreetAndNumber;
    }

    public float getLocationLatitude() {
        return locationLatitude;
    }

    public float getLocationLongitude() {
        return locationLongitude;
    }

    /**
     * Returns the flag passed to the constructor; the class has no setter for it.
     */
    public boolean getisCreating() {
        return isCreating;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getStoreContactNumber() {
        return storeContactNumber;
    }

    public Shop(float distence, String name, String streetAndNumber, float locationLatitude, float locationLongitude, boolean isCreating, String openTime, String merchantID, String storeContactNumber) {
        this.distence = distence;
        Name = name;
        StreetAndNumber = streetAndNumber;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        this.isCreating = isCreating;
        this.openTime = openTime;
        this.merchantID = merchantID;
        this.storeContactNumber = storeContactNumber;
    }

    public void setDistence(float distence) {
        this.distence = distence;
    }

    public float getDistence() {
        return distence;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    /**
     * Ascending order: a shop at 1.5 against one at 3.0 gives -1, so the nearer shop comes first.
     * If either distance is NaN, both comparisons are false and 0 is returned. The cast throws
     * ClassCastException for an argument that is not a Shop.
     */
    @Override
    public int compareTo(Object another) {
        Shop shop=(Shop)another;
        return  this.distence>shop.distence?1:(this.distence<shop.distence)?-1:0;
    }
}
