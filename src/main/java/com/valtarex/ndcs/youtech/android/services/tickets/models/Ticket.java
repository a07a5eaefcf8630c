/*
 * Holds one service ticket: identifiers, state, text, dates, day counts, escalation and edit
 * flags, the author, the selected vehicle, the customer and attachments. Plain getters and setters
 * expose the fields, and setters store what they are given without copying. The fields are
 * package-private so Ticket$$Parcelable, in the same package, can read and assign them directly.
 * contains provides text search over a chosen set of fields for TicketInterface.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import com.valtarex.ndcs.youtech.android.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.parceler.Parcel;

/**
 * Ticket$$Parcelable builds instances with new Ticket(), so this class needs a no-argument
 * constructor, here the implicit one.
 */
@Parcel
public class Ticket implements TicketInterface {
    Date             changedAt;
    String           dealerCode;
    String           feedback;
    String           id;
    String           requestType;
    SelectedVehicle  selectedVehicle;
    String           state;
    String           title;
    /**
     * Starts as an empty list, so a ticket built in code has a non-null list.
     * setAttachments(null), or a Parcel carrying -1, can still leave it null.
     */
    List<AttachmentOutput> attachments = new ArrayList<>();
    Customer         customer;
    Date           createdAt;
    String guid;
    String oldGuid;
    String oldId;
    String creator;
    boolean editable;
    /**
     * The three day counts are stored exactly as set; nothing in this class derives them from the
     * dates.
     */
    int createdAtDays;
    int changeAtDays;
    String feedbackBike;
    String feedbackBikeDescription;
    Date lastChangedAt;
    int    lastChangeAtDays;
    String claimNumber;
    boolean currentManager;
    String manager;
    String escalationTo;
    TicketAuthor author;
    boolean escalationToDucatiEnabled;
    boolean escalationToSubsidiaryEnabled;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * ticket.
     */
    public List<AttachmentOutput> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentOutput> attachments) {
        this.attachments = attachments;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns null when there is no creation date. Otherwise it returns eight digits, year then
     * month then day, computed in UTC rather than the device zone. So an instant late in the
     * evening in a zone west of UTC yields the next day's digits. A new formatter is built on
     * every call, so callers share no formatter state.
     */
    public String getCreatedAtString() {
        Date date = this.getCreatedAt();
        if (date != null) {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
            dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dayFormat.format(date);
        }
        return null;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getId() {
        return id;
    }

    public String getRequestType() {
        return requestType;
    }

    public SelectedVehicle getSelectedVehicle() {
        return selectedVehicle;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setSelectedVehicle(SelectedVehicle selectedVehicle) {
        this.selectedVehicle = selectedVehicle;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOldId() {
        return oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getOldGuid() {
        return oldGuid;
    }

    public void setOldGuid(String oldGuid) {
        this.oldGuid = oldGuid;
    }

    public Date getChangedAt() {
        return changedAt;
    }

    public void setChangedAt(Date changedAt) {
        this.changedAt = changedAt;
    }

    public int getCreatedAtDays() {
        return createdAtDays;
    }

    public void setCreatedAtDays(int createdAtDays) {
        this.createdAtDays = createdAtDays;
    }

    public int getChangeAtDays() {
        return changeAtDays;
    }

    public void setChangeAtDays(int changeAtDays) {
        this.changeAtDays = changeAtDays;
    }

    public String getFeedbackBike() {
        return feedbackBike;
    }

    public void setFeedbackBike(String feedbackBike) {
        this.feedbackBike = feedbackBike;
    }

    public String getFeedbackBikeDescription() {
        return feedbackBikeDescription;
    }

    public void setFeedbackBikeDescription(String feedbackBikeDescription) {
        this.feedbackBikeDescription = feedbackBikeDescription;
    }

    public Date getLastChangedAt() {
        return lastChangedAt;
    }

    public void setLastChangedAt(Date lastChangedAt) {
        this.lastChangedAt = lastChangedAt;
    }

    public int getLastChangeAtDays() {
        return lastChangeAtDays;
    }

    public void setLastChangeAtDays(int lastChangeAtDays) {
        this.lastChangeAtDays = lastChangeAtDays;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public boolean isCurrentManager() {
        return currentManager;
    }

    public void setCurrentManager(boolean currentManager) {
        this.currentManager = currentManager;
    }

    public String getEscalationTo() {
        return escalationTo;
    }

    public void setEscalationTo(String escalationTo) {
        this.escalationTo = escalationTo;
    }

    public TicketAuthor getAuthor() {
        return author;
    }

    public void setAuthor(TicketAuthor author) {
        this.author = author;
    }

    public boolean isEscalationToDucatiEnabled() {
        return escalationToDucatiEnabled;
    }

    public void setEscalationToDucatiEnabled(boolean escalationToDucatiEnabled) {
        this.escalationToDucatiEnabled = escalationToDucatiEnabled;
    }

    public boolean isEscalationToSubsidiaryEnabled() {
        return escalationToSubsidiaryEnabled;
    }

    public void setEscalationToSubsidiaryEnabled(boolean escalationToSubsidiaryEnabled) {
        this.escalationToSubsidiaryEnabled = escalationToSubsidiaryEnabled;
    }

    /**
     * Joins the id, the vehicle VIN, both formatted dates, the creator, the author's email and
     * name, escalationTo, the customer's string form, the claim number, the dealer code and the
     * feedback into one string. It lower-cases that string and tests whether match occurs in it;
     * match itself is used as given. The method calls through selectedVehicle and author, so both
     * must be set.
     */
    @Override
    public boolean contains(String match) {
        return (this.getId()
                    + this.getSelectedVehicle().getVin()
                    + DateHelper.getFormattedDateTime(this.getChangedAt())
                    + this.getCreator()
                    + this.getAuthor().getEmail()
                    + this.getAuthor().getName()
                    + this.getEscalationTo()
                    + this.getCustomer()
                    + DateHelper.getFormattedDateTime(this.getCreatedAt())
                    + this.getClaimNumber()
                    + this.getDealerCode()
                    + this.getFeedback()
        ).toLowerCase().contains(match);
    }
}
