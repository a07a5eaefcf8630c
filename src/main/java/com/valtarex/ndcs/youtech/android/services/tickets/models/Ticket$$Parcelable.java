/*
 * Moves a Ticket and every object it holds into an Android Parcel and rebuilds it from one. The
 * held objects are the attachments, the author, the selected vehicle with its warranty and model,
 * and the customer. Writing runs writeToParcel → writeTicket → the nested write methods. Reading
 * runs CREATOR.createFromParcel → the Parcel constructor → readTicket → the nested read methods.
 * Each object that may be null is preceded by an int marker: -1 for null and 1 for present. A
 * Parcel carries no field names, so every read method must take values in exactly the order its
 * write method puts them; one step out of line shifts every later value.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * Wraps one Ticket, which may be null, so it can cross an Android Parcel, and hands it back
 * through the ParcelWrapper getParcel method.
 */
public class Ticket$$Parcelable
    implements Parcelable, ParcelWrapper<com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket>
{

    /**
     * The wrapped ticket. A null ticket is valid and is written as a single -1.
     */
    private com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket ticket$$0;
    /**
     * Android finds this public static field by name when it rebuilds the wrapper from a Parcel.
     */
    public static final Creator$$6 CREATOR = new Creator$$6();

    /**
     * Consumes the leading marker here, so readTicket starts directly at the attachment count. -1
     * gives a null ticket; any other value means the ticket's fields follow.
     */
    public Ticket$$Parcelable(Parcel parcel$$3) {
        this.ticket$$0 = ((parcel$$3 .readInt() == -1)?null :readTicket(parcel$$3));
    }

    /**
     * Keeps the reference it is given without copying, so changes made to that ticket before
     * writeToParcel runs are written too.
     */
    public Ticket$$Parcelable(Ticket ticket$$2) {
        this.ticket$$0 = ticket$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // The marker written here is the one the Parcel constructor reads first.
        if (ticket$$0 == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            writeTicket(ticket$$0, parcel$$4 ,flags);
        }
    }

    /**
     * Builds a fresh Ticket and assigns its package-private fields directly, skipping the setters.
     * The order of the reads below mirrors writeTicket exactly.
     */
    private Ticket readTicket(Parcel parcel$$5) {
        ArrayList<AttachmentOutput> list;
        Ticket ticket$$1 = new Ticket();
        // This int is the attachment count, or -1 for a null list. For example, 2 followed by
        // marker 1 with ten strings, then marker -1, gives a two-entry list whose second entry is
        // null. A count of 0 gives an empty list.
        int int$$0 = parcel$$5 .readInt();
        if (int$$0 < 0) {
            list = null;
        } else {
            list = new ArrayList<AttachmentOutput>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++) {
                list .add((parcel$$5 .readInt() == -1)?null :readAttachmentOutput(parcel$$5));
            }
        }
        // Assigning null here replaces the empty list that new Ticket() creates, so a null list
        // written out comes back as null.
        ticket$$1 .attachments = list;
        ticket$$1 .dealerCode = parcel$$5 .readString();
        ticket$$1 .changeAtDays = parcel$$5 .readInt();
        // Booleans travel as ints; only 1 reads back as true.
        ticket$$1 .escalationToDucatiEnabled = parcel$$5 .readInt() == 1;
        ticket$$1 .title = parcel$$5 .readString();
        ticket$$1 .feedback = parcel$$5 .readString();
        // Dates travel as serialized objects and are cast back to Date.
        ticket$$1 .createdAt = ((Date) parcel$$5 .readSerializable());
        ticket$$1 .oldGuid = parcel$$5 .readString();
        ticket$$1 .feedbackBikeDescription = parcel$$5 .readString();
        ticket$$1 .lastChangedAt = ((Date) parcel$$5 .readSerializable());
        ticket$$1 .id = parcel$$5 .readString();
        ticket$$1 .state = parcel$$5 .readString();
        ticket$$1 .lastChangeAtDays = parcel$$5 .readInt();
        ticket$$1 .feedbackBike = parcel$$5 .readString();
        ticket$$1 .claimNumber = parcel$$5 .readString();
        ticket$$1 .escalationTo = parcel$$5 .readString();
        ticket$$1 .creator = parcel$$5 .readString();
        ticket$$1 .requestType = parcel$$5 .readString();
        ticket$$1 .manager = parcel$$5 .readString();
        ticket$$1 .editable = parcel$$5 .readInt() == 1;
        // Each nested object has its own marker, read just before its fields.
        ticket$$1 .author = ((parcel$$5 .readInt() == -1)?null :readTicketAuthor(parcel$$5));
        ticket$$1 .selectedVehicle = ((parcel$$5 .readInt() == -1)?null :readSelectedVehicle(parcel$$5));
        ticket$$1 .oldId = parcel$$5 .readString();
        ticket$$1 .currentManager = parcel$$5 .readInt() == 1;
        ticket$$1 .guid = parcel$$5 .readString();
        ticket$$1 .createdAtDays = parcel$$5 .readInt();
        ticket$$1 .changedAt = ((Date) parcel$$5 .readSerializable());
        ticket$$1 .escalationToSubsidiaryEnabled = parcel$$5 .readInt() == 1;
        ticket$$1 .customer = ((parcel$$5 .readInt() == -1)?null :readCustomer(parcel$$5));
        return ticket$$1;
    }

    /**
     * Reads the ten strings in the order writeAttachmentOutput writes them.
     */
    private AttachmentOutput readAttachmentOutput(Parcel parcel$$6) {
        AttachmentOutput attachmentOutput$$0 = new AttachmentOutput();
        attachmentOutput$$0 .languageTxt = parcel$$6 .readString();
        attachmentOutput$$0 .fileName = parcel$$6 .readString();
        attachmentOutput$$0 .creationUser = parcel$$6 .readString();
        attachmentOutput$$0 .urlLocation = parcel$$6 .readString();
        attachmentOutput$$0 .objid = parcel$$6 .readString();
        attachmentOutput$$0 .description = parcel$$6 .readString();
        attachmentOutput$$0 .language = parcel$$6 .readString();
        attachmentOutput$$0 .mimeType = parcel$$6 .readString();
        attachmentOutput$$0 .creationDate = parcel$$6 .readString();
        attachmentOutput$$0 .fileLength = parcel$$6 .readString();
        return attachmentOutput$$0;
    }

    private TicketAuthor readTicketAuthor(Parcel parcel$$7) {
        TicketAuthor ticketAuthor$$0 = new TicketAuthor();
        ticketAuthor$$0 .name = parcel$$7 .readString();
        ticketAuthor$$0 .email = parcel$$7 .readString();
        return ticketAuthor$$0;
    }

    /**
     * The warranty and the model sit between strings, each behind its own -1 or 1 marker. Both
     * must be read at the same position writeSelectedVehicle writes them.
     */
    private SelectedVehicle readSelectedVehicle(Parcel parcel$$8) {
        SelectedVehicle selectedVehicle$$0 = new SelectedVehicle();
        selectedVehicle$$0 .country = parcel$$8 .readString();
        selectedVehicle$$0 .unit = parcel$$8 .readString();
        selectedVehicle$$0 .lastMileage = parcel$$8 .readString();
        selectedVehicle$$0 .warranty = ((parcel$$8 .readInt() == -1)?null :readWarranty(parcel$$8));
        selectedVehicle$$0 .matnr = parcel$$8 .readString();
        selectedVehicle$$0 .vin = parcel$$8 .readString();
        selectedVehicle$$0 .model = ((parcel$$8 .readInt() == -1)?null :readModel(parcel$$8));
        return selectedVehicle$$0;
    }

    /**
     * Uses the same three-value layout, end date, start date and type, as the Warranty$$Parcelable
     * reader. It fills the fields directly, so Warranty's cloning setters are not involved.
     */
    private Warranty readWarranty(Parcel parcel$$9) {
        Warranty warranty$$0 = new Warranty();
        warranty$$0 .ending = ((Date) parcel$$9 .readSerializable());
        warranty$$0 .starting = ((Date) parcel$$9 .readSerializable());
        warranty$$0 .type = parcel$$9 .readString();
        return warranty$$0;
    }

    private Model readModel(Parcel parcel$$10) {
        Model model$$0 = new Model();
        model$$0 .year = parcel$$10 .readString();
        model$$0 .line = parcel$$10 .readString();
        model$$0 .name = parcel$$10 .readString();
        model$$0 .description = parcel$$10 .readString();
        return model$$0;
    }

    /**
     * Four strings, in the order writeCustomer writes them.
     */
    private Customer readCustomer(Parcel parcel$$11) {
        Customer customer$$1 = new Customer();
        customer$$1 .unit = parcel$$11 .readString();
        customer$$1 .distance = parcel$$11 .readString();
        customer$$1 .name = parcel$$11 .readString();
        customer$$1 .bikeInService = parcel$$11 .readString();
        return customer$$1;
    }

    /**
     * Mirror of readTicket. Any field added to Ticket must be written here and read there at the
     * same position.
     */
    private void writeTicket(Ticket ticket$$3, Parcel parcel$$12, int flags$$0) {
        // A null list writes -1 alone. Otherwise the size is written, then a marker for each
        // element. For example, [a, null] writes 2, then 1 and a's ten strings, then -1.
        if (ticket$$3 .attachments == null) {
            parcel$$12 .writeInt(-1);
        } else {
            parcel$$12 .writeInt(ticket$$3 .attachments.size());
            for (AttachmentOutput attachmentOutput$$1 : ticket$$3 .attachments) {
                if (attachmentOutput$$1 == null) {
                    parcel$$12 .writeInt(-1);
                } else {
                    parcel$$12 .writeInt(1);
                    writeAttachmentOutput(attachmentOutput$$1, parcel$$12 ,flags$$0);
                }
            }
        }
        parcel$$12 .writeString(ticket$$3 .dealerCode);
        parcel$$12 .writeInt(ticket$$3 .changeAtDays);
        // true becomes 1 and false becomes 0, matching the == 1 test on read.
        parcel$$12 .writeInt(ticket$$3 .escalationToDucatiEnabled?1 :0);
        parcel$$12 .writeString(ticket$$3 .title);
        parcel$$12 .writeString(ticket$$3 .feedback);
        parcel$$12 .writeSerializable(ticket$$3 .createdAt);
        parcel$$12 .writeString(ticket$$3 .oldGuid);
        parcel$$12 .writeString(ticket$$3 .feedbackBikeDescription);
        parcel$$12 .writeSerializable(ticket$$3 .lastChangedAt);
        parcel$$12 .writeString(ticket$$3 .id);
        parcel$$12 .writeString(ticket$$3 .state);
        parcel$$12 .writeInt(ticket$$3 .lastChangeAtDays);
        parcel$$12 .writeString(ticket$$3 .feedbackBike);
        parcel$$12 .writeString(ticket$$3 .claimNumber);
        parcel$$12 .writeString(ticket$$3 .escalationTo);
        parcel$$12 .writeString(ticket$$3 .creator);
        parcel$$12 .writeString(ticket$$3 .requestType);
        parcel$$12 .writeString(ticket$$3 .manager);
        parcel$$12 .writeInt(ticket$$3 .editable?1 :0);
        // The author marker, then the author's fields when present.
        if (ticket$$3 .author == null) {
            parcel$$12 .writeInt(-1);
        } else {
            parcel$$12 .writeInt(1);
            writeTicketAuthor(ticket$$3 .author, parcel$$12 ,flags$$0);
        }
        // The vehicle's nested warranty and model markers are written inside writeSelectedVehicle.
        if (ticket$$3 .selectedVehicle == null) {
            parcel$$12 .writeInt(-1);
        } else {
            parcel$$12 .writeInt(1);
            writeSelectedVehicle(ticket$$3 .selectedVehicle, parcel$$12 ,flags$$0);
        }
        parcel$$12 .writeString(ticket$$3 .oldId);
        parcel$$12 .writeInt(ticket$$3 .currentManager?1 :0);
        parcel$$12 .writeString(ticket$$3 .guid);
        parcel$$12 .writeInt(ticket$$3 .createdAtDays);
        parcel$$12 .writeSerializable(ticket$$3 .changedAt);
        parcel$$12 .writeInt(ticket$$3 .escalationToSubsidiaryEnabled?1 :0);
        // The customer is the last value in a ticket's layout.
        if (ticket$$3 .customer == null) {
            parcel$$12 .writeInt(-1);
        } else {
            parcel$$12 .writeInt(1);
            writeCustomer(ticket$$3 .customer, parcel$$12 ,flags$$0);
        }
    }

    /**
     * Writes the ten attachment strings; readAttachmentOutput reads them in the same order.
     */
    private void writeAttachmentOutput(AttachmentOutput attachmentOutput$$2, Parcel parcel$$13, int flags$$2) {
        parcel$$13 .writeString(attachmentOutput$$2 .languageTxt);
        parcel$$13 .writeString(attachmentOutput$$2 .fileName);
        parcel$$13 .writeString(attachmentOutput$$2 .creationUser);
        parcel$$13 .writeString(attachmentOutput$$2 .urlLocation);
        parcel$$13 .writeString(attachmentOutput$$2 .objid);
        parcel$$13 .writeString(attachmentOutput$$2 .description);
        parcel$$13 .writeString(attachmentOutput$$2 .language);
        parcel$$13 .writeString(attachmentOutput$$2 .mimeType);
        parcel$$13 .writeString(attachmentOutput$$2 .creationDate);
        parcel$$13 .writeString(attachmentOutput$$2 .fileLength);
    }

    private void writeTicketAuthor(TicketAuthor ticketAuthor$$1, Parcel parcel$$14, int flags$$3) {
        parcel$$14 .writeString(ticketAuthor$$1 .name);
        parcel$$14 .writeString(ticketAuthor$$1 .email);
    }

    /**
     * Writes country, unit and lastMileage, then the warranty marker and its values, then matnr
     * and vin, then the model marker and its values.
     */
    private void writeSelectedVehicle(SelectedVehicle selectedVehicle$$1, Parcel parcel$$15, int flags$$4) {
        parcel$$15 .writeString(selectedVehicle$$1 .country);
        parcel$$15 .writeString(selectedVehicle$$1 .unit);
        parcel$$15 .writeString(selectedVehicle$$1 .lastMileage);
        if (selectedVehicle$$1 .warranty == null) {
            parcel$$15 .writeInt(-1);
        } else {
            parcel$$15 .writeInt(1);
            writeWarranty(selectedVehicle$$1 .warranty, parcel$$15 ,flags$$4);
        }
        parcel$$15 .writeString(selectedVehicle$$1 .matnr);
        parcel$$15 .writeString(selectedVehicle$$1 .vin);
        if (selectedVehicle$$1 .model == null) {
            parcel$$15 .writeInt(-1);
        } else {
            parcel$$15 .writeInt(1);
            writeModel(selectedVehicle$$1 .model, parcel$$15 ,flags$$4);
        }
    }

    /**
     * Reads the Warranty fields directly rather than through the getters, so no Date copies are
     * made here.
     */
    private void writeWarranty(Warranty warranty$$1, Parcel parcel$$16, int flags$$5) {
        parcel$$16 .writeSerializable(warranty$$1 .ending);
        parcel$$16 .writeSerializable(warranty$$1 .starting);
        parcel$$16 .writeString(warranty$$1 .type);
    }

    private void writeModel(Model model$$1, Parcel parcel$$17, int flags$$6) {
        parcel$$17 .writeString(model$$1 .year);
        parcel$$17 .writeString(model$$1 .line);
        parcel$$17 .writeString(model$$1 .name);
        parcel$$17 .writeString(model$$1 .description);
    }

    /**
     * Writes four strings in the order readCustomer reads them.
     */
    private void writeCustomer(Customer customer$$2, Parcel parcel$$18, int flags$$7) {
        parcel$$18 .writeString(customer$$2 .unit);
        parcel$$18 .writeString(customer$$2 .distance);
        parcel$$18 .writeString(customer$$2 .name);
        parcel$$18 .writeString(customer$$2 .bikeInService);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return  0;
    }

    /**
     * Returns the wrapped ticket. It is null when null was wrapped or when the Parcel held the -1
     * marker.
     */
    @Override
    public Ticket getParcel() {
        return ticket$$0;
    }

    /**
     * Rebuilds wrappers from a Parcel by delegating to the Parcel constructor.
     */
    public static final class Creator$$6 implements Parcelable.Creator<Ticket$$Parcelable> {

        @Override
        public Ticket$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new Ticket$$Parcelable(parcel$$1);
        }

        @Override
        public Ticket$$Parcelable[] newArray(int size) {
            return new Ticket$$Parcelable[size] ;
        }

    }

}
