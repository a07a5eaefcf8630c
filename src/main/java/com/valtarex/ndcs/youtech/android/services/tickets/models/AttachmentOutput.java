/*
 * Holds the metadata for one ticket attachment as strings, exposed through AttachmentInterface and
 * plain getters and setters. It is marked for Parceler, so AttachmentOutput$$Parcelable writes and
 * reads its package-private fields directly. A Date-based creation setter formats the date into a
 * fixed UTC text form.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.parceler.Parcel;

@Parcel
public class AttachmentOutput implements AttachmentInterface {
    /**
     * Backs both getObjid/setObjid and the interface's getId/setId, so either pair changes the
     * same value.
     */
    String objid;
    String fileName;
    String language;
    String languageTxt;
    String description;
    /**
     * Stored as text, so no numeric parsing or range check happens here.
     */
    String fileLength;
    String mimeType;
    String urlLocation;
    String creationDate;
    String creationUser;

    public AttachmentOutput() {
    }

    public String getObjid() {
        return objid;
    }

    @Override
    public String getId() {
        return objid;
    }

    @Override
    public void setId(String id) {
        this.objid = id;
    }

    @Override
    public String getFilename() {
        return fileName;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageTxt() {
        return languageTxt;
    }

    public String getDescription() {
        return description;
    }

    public String getFileLength() {
        return fileLength;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getUrlLocation() {
        return urlLocation;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCreationUser() {
        return creationUser;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    @Override
    public void setFilename(String fileName) {
        this.fileName = fileName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageTxt(String languageTxt) {
        this.languageTxt = languageTxt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void setUrlLocation(String urlLocation) {
        this.urlLocation = urlLocation;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * A null date is ignored and leaves any earlier creation date in place, unlike the String
     * setter, which would store null.
     */
    public void setCreationDate(Date date) {
        if (date != null)
            creationDate = convertToString(date);
    }

    public void setCreationUser(String creationUser) {
        this.creationUser = creationUser;
    }

    /**
     * Produces fourteen digits, year through seconds, always in UTC whatever the device time zone
     * is. A new formatter is built on each call, so no formatter instance is shared between
     * threads.
     */
    protected String convertToString(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }
}
