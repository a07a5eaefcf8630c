/*
 * Moves a TicketDraft across a Parcel. writeToParcel writes a presence marker, then
 * writeTicketDraft's field sequence. The Parcel constructor, reached through CREATOR, reads the
 * marker and rebuilds the draft field by field with readTicketDraft. Attachments are nested inline
 * through readTicketDraftAttachment and writeTicketDraftAttachment. getParcel hands back the
 * wrapped draft, which may be null.
 */
package com.valtarex.ndcs.youtech.android.services.drafts.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for TicketDraft. The Parcel is positional: readTicketDraft must read exactly
 * the fields writeTicketDraft writes, in the same order and with the same types. Nullable objects
 * and boxed numbers are preceded by an int marker, -1 for null and 1 otherwise.
 */
public class TicketDraft$$Parcelable
    implements Parcelable, ParcelWrapper<TicketDraft>
{

    /**
     * The wrapped draft; null when a null draft was wrapped or a -1 marker was read.
     */
    private TicketDraft ticketDraft$$0;
    /**
     * Android looks up this static field by name to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$2 CREATOR = new Creator$$2();

    public TicketDraft$$Parcelable(Parcel parcel$$3) {
        // Reads the marker that writeToParcel put first; on -1 none of the draft's fields are
        // read.
        this.ticketDraft$$0 = ((parcel$$3 .readInt() == -1)?null :readTicketDraft(parcel$$3));
    }

    public TicketDraft$$Parcelable(TicketDraft ticketDraft$$2) {
        this.ticketDraft$$0 = ticketDraft$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // A null draft is written as -1 alone, so the Parcel constructor yields null without
        // reading any fields.
        if (ticketDraft$$0 == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            writeTicketDraft(ticketDraft$$0, parcel$$4 ,flags);
        }
    }

    private TicketDraft readTicketDraft(Parcel parcel$$5) {
        ArrayList<TicketDraftAttachment> list;
        TicketDraft ticketDraft$$1 = new TicketDraft();
        // The list header is the size, or -1 for a null list.
        int int$$0 = parcel$$5 .readInt();
        // Any negative size yields a null list, not only -1, while a size of 0 yields an empty
        // list, so empty and null lists stay distinct after the trip.
        if (int$$0 < 0) {
            list = null;
        } else {
            list = new ArrayList<TicketDraftAttachment>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++) {
                // Each element has its own marker, so null entries survive: attachments [a, null]
                // travel as 2, then 1 and a's four strings, then -1.
                list .add((parcel$$5 .readInt() == -1)?null :readTicketDraftAttachment(parcel$$5));
            }
        }
        ticketDraft$$1 .attachments = list;
        // A boxed Integer travels as a marker, then its value: id 42 is written as 1, 42, and a
        // null id as -1 alone.
        ticketDraft$$1 .id = ((parcel$$5 .readInt() == -1)?null :parcel$$5 .readInt());
        ticketDraft$$1 .dealer = parcel$$5 .readString();
        ticketDraft$$1 .vin = parcel$$5 .readString();
        ticketDraft$$1 .vinDescription = parcel$$5 .readString();
        ticketDraft$$1 .email = parcel$$5 .readString();
        ticketDraft$$1 .customerName = parcel$$5 .readString();
        ticketDraft$$1 .distance = ((parcel$$5 .readInt() == -1)?null :parcel$$5 .readInt());
        ticketDraft$$1 .distanceUnit = parcel$$5 .readString();
        ticketDraft$$1 .defects = parcel$$5 .readString();
        // Any value other than 1 reads as false; writeTicketDraft writes only 1 or 0.
        ticketDraft$$1 .flagWorkshop = parcel$$5 .readInt() == 1;
        // Enums travel as their name, null as a null string.
        String string$$0 = parcel$$5 .readString();
        // Enum.valueOf throws IllegalArgumentException for a name that is not a constant of
        // status, so renaming or removing a constant breaks reading a parcel that holds the old
        // name.
        ticketDraft$$1 .draftStatus = ((string$$0 == null)?null :Enum.valueOf(TicketDraft.status.class, string$$0));
        // Dates go through Java serialization, and a null date comes back null.
        ticketDraft$$1 .creation = ((Date) parcel$$5 .readSerializable());
        ticketDraft$$1 .modification = ((Date) parcel$$5 .readSerializable());
        return ticketDraft$$1;
    }

    private TicketDraftAttachment readTicketDraftAttachment(Parcel parcel$$6) {
        TicketDraftAttachment ticketDraftAttachment$$0 = new TicketDraftAttachment();
        ticketDraftAttachment$$0 .id = parcel$$6 .readString();
        ticketDraftAttachment$$0 .filename = parcel$$6 .readString();
        ticketDraftAttachment$$0 .urlLocation = parcel$$6 .readString();
        ticketDraftAttachment$$0 .mimeType = parcel$$6 .readString();
        return ticketDraftAttachment$$0;
    }

    private void writeTicketDraft(TicketDraft ticketDraft$$3, Parcel parcel$$7, int flags$$0) {
        if (ticketDraft$$3 .attachments == null) {
            parcel$$7 .writeInt(-1);
        } else {
            // The size goes first, and readTicketDraft loops exactly that many times, so it must
            // equal the number of element records that follow.
            parcel$$7 .writeInt(ticketDraft$$3 .attachments.size());
            for (TicketDraftAttachment ticketDraftAttachment$$1 : ticketDraft$$3 .attachments) {
                if (ticketDraftAttachment$$1 == null) {
                    parcel$$7 .writeInt(-1);
                } else {
                    parcel$$7 .writeInt(1);
                    writeTicketDraftAttachment(ticketDraftAttachment$$1, parcel$$7 ,flags$$0);
                }
            }
        }
        if (ticketDraft$$3 .id == null) {
            parcel$$7 .writeInt(-1);
        } else {
            parcel$$7 .writeInt(1);
            parcel$$7 .writeInt(ticketDraft$$3 .id);
        }
        parcel$$7 .writeString(ticketDraft$$3 .dealer);
        parcel$$7 .writeString(ticketDraft$$3 .vin);
        parcel$$7 .writeString(ticketDraft$$3 .vinDescription);
        parcel$$7 .writeString(ticketDraft$$3 .email);
        parcel$$7 .writeString(ticketDraft$$3 .customerName);
        if (ticketDraft$$3 .distance == null) {
            parcel$$7 .writeInt(-1);
        } else {
            parcel$$7 .writeInt(1);
            parcel$$7 .writeInt(ticketDraft$$3 .distance);
        }
        parcel$$7 .writeString(ticketDraft$$3 .distanceUnit);
        parcel$$7 .writeString(ticketDraft$$3 .defects);
        parcel$$7 .writeInt(ticketDraft$$3 .flagWorkshop?1 :0);
        // Only the constant's name is written, to match the Enum.valueOf in readTicketDraft.
        parcel$$7 .writeString(((ticketDraft$$3 .draftStatus == null)?null :ticketDraft$$3 .draftStatus.name()));
        parcel$$7 .writeSerializable(ticketDraft$$3 .creation);
        parcel$$7 .writeSerializable(ticketDraft$$3 .modification);
    }

    /**
     * Writes four strings with no marker, because the caller writes it; the order must match
     * readTicketDraftAttachment and TicketDraftAttachment$$Parcelable.
     */
    private void writeTicketDraftAttachment(TicketDraftAttachment ticketDraftAttachment$$2, Parcel parcel$$8, int flags$$1) {
        parcel$$8 .writeString(ticketDraftAttachment$$2 .id);
        parcel$$8 .writeString(ticketDraftAttachment$$2 .filename);
        parcel$$8 .writeString(ticketDraftAttachment$$2 .urlLocation);
        parcel$$8 .writeString(ticketDraftAttachment$$2 .mimeType);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public TicketDraft getParcel() {
        return ticketDraft$$0;
    }

    /**
     * Handed to Android through CREATOR, to rebuild wrappers from a Parcel and to size arrays of
     * them.
     */
    public static final class Creator$$2 implements Parcelable.Creator<TicketDraft$$Parcelable> {

        @Override
        public TicketDraft$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new TicketDraft$$Parcelable(parcel$$1);
        }

        @Override
        public TicketDraft$$Parcelable[] newArray(int size) {
            return new TicketDraft$$Parcelable[size] ;
        }

    }

}
