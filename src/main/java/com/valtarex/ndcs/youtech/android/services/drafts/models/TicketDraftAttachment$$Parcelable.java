/*
 * Carries one TicketDraftAttachment across a Parcel. writeToParcel writes a presence marker and
 * then the four strings through writeTicketDraftAttachment. The Parcel constructor, reached
 * through CREATOR, reads them back in the same order with readTicketDraftAttachment. getParcel
 * returns the wrapped attachment.
 */
package com.valtarex.ndcs.youtech.android.services.drafts.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for TicketDraftAttachment. Layout: an int marker, -1 for null and 1
 * otherwise, then id, filename, urlLocation and mimeType. TicketDraft$$Parcelable writes the same
 * layout inline for each attachment, so a change here must be mirrored there.
 */
public class TicketDraftAttachment$$Parcelable
    implements Parcelable, ParcelWrapper<TicketDraftAttachment>
{

    /**
     * The wrapped attachment; null when a null attachment was given or a -1 marker was read.
     */
    private TicketDraftAttachment ticketDraftAttachment$$0;
    /**
     * Android looks up this static field by name to rebuild the wrapper.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();

    public TicketDraftAttachment$$Parcelable(Parcel parcel$$3) {
        // Consumes the marker; on -1 nothing more is read, so the Parcel's position stays just
        // after the marker.
        this.ticketDraftAttachment$$0 = ((parcel$$3 .readInt() == -1)?null :readTicketDraftAttachment(parcel$$3));
    }

    public TicketDraftAttachment$$Parcelable(TicketDraftAttachment ticketDraftAttachment$$2) {
        // The attachment is kept as given, not copied.
        this.ticketDraftAttachment$$0 = ticketDraftAttachment$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        if (ticketDraftAttachment$$0 == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            writeTicketDraftAttachment(ticketDraftAttachment$$0, parcel$$4 ,flags);
        }
    }

    /**
     * The order must match writeTicketDraftAttachment. All four fields are strings, so swapping
     * two reads would silently put, say, the filename into id.
     */
    private TicketDraftAttachment readTicketDraftAttachment(Parcel parcel$$5) {
        TicketDraftAttachment ticketDraftAttachment$$1 = new TicketDraftAttachment();
        ticketDraftAttachment$$1 .id = parcel$$5 .readString();
        ticketDraftAttachment$$1 .filename = parcel$$5 .readString();
        ticketDraftAttachment$$1 .urlLocation = parcel$$5 .readString();
        ticketDraftAttachment$$1 .mimeType = parcel$$5 .readString();
        return ticketDraftAttachment$$1;
    }

    private void writeTicketDraftAttachment(TicketDraftAttachment ticketDraftAttachment$$3, Parcel parcel$$6, int flags$$0) {
        parcel$$6 .writeString(ticketDraftAttachment$$3 .id);
        parcel$$6 .writeString(ticketDraftAttachment$$3 .filename);
        parcel$$6 .writeString(ticketDraftAttachment$$3 .urlLocation);
        parcel$$6 .writeString(ticketDraftAttachment$$3 .mimeType);
    }

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no content flags are set.
        return  0;
    }

    @Override
    public TicketDraftAttachment getParcel() {
        return ticketDraftAttachment$$0;
    }

    public static final class Creator$$1 implements Parcelable.Creator<TicketDraftAttachment$$Parcelable> {

        @Override
        public TicketDraftAttachment$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new TicketDraftAttachment$$Parcelable(parcel$$1);
        }

        @Override
        public TicketDraftAttachment$$Parcelable[] newArray(int size) {
            return new TicketDraftAttachment$$Parcelable[size] ;
        }

    }

}
