/*
 * Wraps an AttachmentOutputVisitor as an Android Parcelable. The visitor has no fields, so writing
 * stores only a presence flag, with -1 for null and 1 otherwise. Reading checks that flag and
 * either yields null or a freshly constructed visitor. CREATOR is what Android uses to rebuild the
 * wrapper from a Parcel.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class AttachmentOutputVisitor$$Parcelable implements Parcelable, ParcelWrapper<AttachmentOutputVisitor> {
    public static final Creator$$3 CREATOR = new Creator$$3();
    private AttachmentOutputVisitor attachmentOutputVisitor;

    public AttachmentOutputVisitor$$Parcelable(Parcel in) {
        this.attachmentOutputVisitor = in.readInt() == -1 ? null : readAttachmentOutputVisitor(in);
    }

    public AttachmentOutputVisitor$$Parcelable(AttachmentOutputVisitor attachmentOutputVisitor) {
        this.attachmentOutputVisitor = attachmentOutputVisitor;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (this.attachmentOutputVisitor == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeAttachmentOutputVisitor(this.attachmentOutputVisitor, dest, flags);
        }
    }

    /**
     * Nothing follows the flag, so a new empty instance is enough.
     */
    private AttachmentOutputVisitor readAttachmentOutputVisitor(Parcel in) {
        AttachmentOutputVisitor visitor = new AttachmentOutputVisitor();
        return visitor;
    }

    /**
     * Writes nothing because the class has no state.
     */
    private void writeAttachmentOutputVisitor(AttachmentOutputVisitor visitor, Parcel out, int flags) {
    }

    public AttachmentOutputVisitor getParcel() {
        return this.attachmentOutputVisitor;
    }

    public int describeContents() {
        return 0;
    }

    public static final class Creator$$3 implements Parcelable.Creator<AttachmentOutputVisitor$$Parcelable> {
        public AttachmentOutputVisitor$$Parcelable createFromParcel(Parcel in) {
            return new AttachmentOutputVisitor$$Parcelable(in);
        }

        public AttachmentOutputVisitor$$Parcelable[] newArray(int size) {
            return new AttachmentOutputVisitor$$Parcelable[size];
        }
    }
}
