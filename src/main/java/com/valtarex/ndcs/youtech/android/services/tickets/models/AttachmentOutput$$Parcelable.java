/*
 * Wraps an AttachmentOutput as an Android Parcelable so it can cross component boundaries. Writing
 * puts a presence flag first and then the ten string fields. Reading checks the flag, then
 * rebuilds the object field by field in the same order, accessing its package-private fields
 * directly. CREATOR is what Android uses to rebuild the wrapper from a Parcel.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class AttachmentOutput$$Parcelable implements Parcelable, ParcelWrapper<AttachmentOutput> {
    public static final Creator$$7 CREATOR = new Creator$$7();
    private AttachmentOutput attachmentOutput;

    public AttachmentOutput$$Parcelable(Parcel in) {
        // A leading -1 marks a null attachment, and any other value means the field strings
        // follow.
        this.attachmentOutput = in.readInt() == -1 ? null : readAttachmentOutput(in);
    }

    public AttachmentOutput$$Parcelable(AttachmentOutput attachmentOutput) {
        this.attachmentOutput = attachmentOutput;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (this.attachmentOutput == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeAttachmentOutput(this.attachmentOutput, dest, flags);
        }
    }

    /**
     * Reading must use the same sequence as writeAttachmentOutput. Swapping any two lines would
     * put one string into the wrong field, with no error raised.
     */
    private AttachmentOutput readAttachmentOutput(Parcel in) {
        AttachmentOutput output = new AttachmentOutput();
        output.languageTxt = in.readString();
        output.fileName = in.readString();
        output.creationUser = in.readString();
        output.urlLocation = in.readString();
        output.objid = in.readString();
        output.description = in.readString();
        output.language = in.readString();
        output.mimeType = in.readString();
        output.creationDate = in.readString();
        output.fileLength = in.readString();
        return output;
    }

    /**
     * Keep this order in step with readAttachmentOutput, and add any new field to both methods at
     * the same position.
     */
    private void writeAttachmentOutput(AttachmentOutput output, Parcel out, int flags) {
        out.writeString(output.languageTxt);
        out.writeString(output.fileName);
        out.writeString(output.creationUser);
        out.writeString(output.urlLocation);
        out.writeString(output.objid);
        out.writeString(output.description);
        out.writeString(output.language);
        out.writeString(output.mimeType);
        out.writeString(output.creationDate);
        out.writeString(output.fileLength);
    }

    public AttachmentOutput getParcel() {
        return attachmentOutput;
    }

    /**
     * Returns 0 because only plain strings are written and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public static final class Creator$$7 implements Parcelable.Creator<AttachmentOutput$$Parcelable> {
        public AttachmentOutput$$Parcelable createFromParcel(Parcel in) {
            return new AttachmentOutput$$Parcelable(in);
        }

        public AttachmentOutput$$Parcelable[] newArray(int size) {
            return new AttachmentOutput$$Parcelable[size];
        }
    }
}
