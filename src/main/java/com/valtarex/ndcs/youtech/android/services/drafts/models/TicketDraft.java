/*
 * Holds the data of a draft ticket as plain fields with accessors. TicketDraft$$Parcelable parcels
 * these fields one by one, and Gson maps them to JSON, with draftStatus under the key status.
 * contains joins most fields, with both dates formatted, into one lowercased string and tests the
 * given text against it, so drafts can be filtered by free text.
 */
package com.valtarex.ndcs.youtech.android.services.drafts.models;

import com.google.gson.annotations.SerializedName;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.valtarex.ndcs.youtech.android.utils.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * A request not yet sent as a ticket. The id stays null until the server stores the draft. Fields
 * are package-private because TicketDraft$$Parcelable reads and writes them directly.
 */
@Parcel
public class TicketDraft implements TicketInterface {

    /**
     * Draft states; I is a draft being input.
     */
    public enum status {
        I
    }

    /**
     * Boxed, so a missing id is null rather than 0; TicketDraft$$Parcelable writes it behind a
     * presence marker.
     */
    Integer id;
    String dealer;
    String vin;
    String vinDescription;
    String email;
    String customerName;
    Integer distance;
    String distanceUnit;
    String defects;
    /**
     * Primitive, so false by default; it is parcelled as 1 or 0.
     */
    boolean flagWorkshop;
    /**
     * Gson reads and writes this field under the JSON key status.
     */
    @SerializedName("status")
    status draftStatus;
    Date creation;
    Date modification;
    /**
     * Starts as an empty list, not null, so attachments can be added through getAttachments right
     * away; only a parcel that held a null list sets it to null.
     */
    List<TicketDraftAttachment> attachments = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVinDescription() {
        return vinDescription;
    }

    public void setVinDescription(String vinDescription) {
        this.vinDescription = vinDescription;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setDefects(String defects) {
        this.defects = defects;
    }

    public void setFlagWorkshop(boolean flagWorkshop) {
        this.flagWorkshop = flagWorkshop;
    }

    public void setStatus(status draftStatus) {
        this.draftStatus = draftStatus;
    }

    public Date getCreation() {
        return creation;
    }

    public Date getModification() {
        return modification;
    }

    public List<TicketDraftAttachment> getAttachments() {
        // Returns the live list, not a copy, so a change made through it changes the draft.
        return attachments;
    }

    /**
     * Searches a lowercased concatenation of the draft's fields, as Ticket does for tickets.
     */
    @Override
    public boolean contains(String match) {
        // The parts are joined with no separator, so a match may span two fields, and a null part
        // joins as the text null. Only the joined text is lowercased, not match.
        return (this.getId()
                    + this.getVin()
                    + this.getVinDescription()
                    + DateHelper.getFormattedDateTime(this.getModification())
                    + this.getEmail()
                    + this.getCustomerName()
                    + DateHelper.getFormattedDateTime(this.getCreation())
                    + this.getDealer()
                    + this.defects
        ).toLowerCase().contains(match);
    }
}
