/*
 * Describes one selectable address with its coordinates and tag values, as a mutable bean whose
 * fields all start null.
 */
package com.example.Entity;

public class CityInfo {
         /**
          * Latitude and longitude are stored as text, so building a coordinate needs
          * Double.parseDouble on each, which throws on null or non-numeric input.
          */
         private  String latitude;
          private String longitude;
          private String addressName;
          private String indexId;
          private String addressType;
          /**
           * statusTag and hotTag are free text; no values are checked here.
           */
          private String statusTag;
          private String hotTag;

    public String getHotTag() {
        return hotTag;
    }

    public void setHotTag(String hotTag) {
        this.hotTag = hotTag;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatusTag() {
        return statusTag;
    }

    public void setStatusTag(String statusTag) {
        this.statusTag = statusTag;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
}
