/*
 * Holds four string values: a physical name, a dealer code, a MIME type and a language. The
 * constructor sets all four together, and setters can change them one by one.
 */
package com.valtarex.ndcs.youtech.android.services.attachments;

public class EcmResponse {
    String physicalName;
    String dealerCode;
    String mime;
    String language;

    /**
     * Takes dealerCode first, unlike the field order, so callers passing positional arguments must
     * put the dealer code before the physical name.
     */
    public EcmResponse(String dealerCode, String physicalName, String mime, String language) {
        this.physicalName = physicalName;
        this.dealerCode = dealerCode;
        this.mime = mime;
        this.language = language;
    }


    public String getPhysicalName() {
        return physicalName;
    }

    public void setPhysicalName(String physicalName) {
        this.physicalName = physicalName;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
