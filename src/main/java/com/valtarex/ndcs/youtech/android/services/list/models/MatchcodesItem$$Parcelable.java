/*
 * Writes a MatchcodesItem into an Android Parcel and rebuilds it, including its nested option and
 * required-info arrays. writeToParcel puts a presence marker (-1 for null, 1 otherwise) and then
 * calls writeMatchcodesItem, whose field order readMatchcodesItem must mirror exactly because a
 * Parcel holds no field names. Each array is written as its length, or -1 for a null array,
 * followed by each element's own presence marker and fields. The private helpers access the
 * model's package-private fields directly, which works because they share a package.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class MatchcodesItem$$Parcelable implements Parcelable, ParcelWrapper<MatchcodesItem> {
    public static final Creator$$13 CREATOR = new Creator$$13();
    private MatchcodesItem matchcodesItem;

    /**
     * Reads the outer presence marker first; only a value other than -1 leads to reading the item
     * body.
     */
    public MatchcodesItem$$Parcelable(Parcel parcel) {
        matchcodesItem = parcel.readInt() == -1 ? null : this.readMatchcodesItem(parcel);
    }

    public MatchcodesItem$$Parcelable(MatchcodesItem matchcodesItem) {
        this.matchcodesItem = matchcodesItem;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (matchcodesItem == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeMatchcodesItem(matchcodesItem, parcel, flags);
        }
    }

    private MatchcodesItem readMatchcodesItem(Parcel parcel) {
        MatchcodesItem readItem = new MatchcodesItem();
        // A negative count means the array itself was null, and zero yields an empty array. For
        // example, a count of 2 followed by markers 1 and -1 gives a first option read from six
        // strings and a null second slot.
        int tempNumberOfOptions = parcel.readInt();
        MatchcodesItemOptionExtended[] options = tempNumberOfOptions < 0 ? null : new MatchcodesItemOptionExtended[tempNumberOfOptions];

        if (options != null) {
            for (int i = 0; i < tempNumberOfOptions; i = i + 1) {
                options[i] = parcel.readInt() == -1 ? null : this.readMatchcodesItemOptionExtended(parcel);
            }
        }
        readItem.options = options;
        readItem.defaultOptionCode = parcel.readString();
        readItem.description = parcel.readString();
        // The same variable is reused for the required-info count, which is read only after both
        // strings so the order matches writeMatchcodesItem.
        tempNumberOfOptions = parcel.readInt();
        MatchcodesItemRequiredInfo[] requiredInfos = tempNumberOfOptions < 0 ? null : new MatchcodesItemRequiredInfo[tempNumberOfOptions];
        if (requiredInfos != null) {
            int i = 0;
            while (i < tempNumberOfOptions) {
                // Each required-info entry has its own marker; -1 leaves that slot null.
                requiredInfos[i] = parcel.readInt() == -1 ? null : this.readMatchcodesItemRequiredInfo(parcel);
                i += 1;
            }
        }
        readItem.requiredInfo = requiredInfos;
        readItem.maxLength = parcel.readInt();
        return readItem;
    }

    private MatchcodesItemOptionExtended readMatchcodesItemOptionExtended(Parcel parcel) {
        MatchcodesItemOptionExtended option = new MatchcodesItemOptionExtended();
        // The first three reads fill the fields declared in MatchcodesItemOptionExtended; code,
        // description and referenceCode are inherited from MatchcodesItemOption.
        option.country = parcel.readString();
        option.dealerDefault = parcel.readString();
        option.commercialName = parcel.readString();
        option.code = parcel.readString();
        option.description = parcel.readString();
        option.referenceCode = parcel.readString();
        return option;
    }

    private MatchcodesItemRequiredInfo readMatchcodesItemRequiredInfo(Parcel parcel) {
        MatchcodesItemRequiredInfo requiredInfo = new MatchcodesItemRequiredInfo();
        requiredInfo.requestType = parcel.readString();
        // Any stored int other than 1 reads back as false; the writer only ever stores 1 or 0.
        requiredInfo.required = parcel.readInt() == 1;
        return requiredInfo;
    }

    public MatchcodesItem getParcel() {
        return matchcodesItem;
    }


    private void writeMatchcodesItem(MatchcodesItem matchcodesItem, Parcel parcel, int flags) {
        int i;
        // A null options array is written as -1 instead of a length, and the reader turns that
        // back into null.
        if (matchcodesItem.options == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(matchcodesItem.options.length);
            for (MatchcodesItemOptionExtended option : matchcodesItem.options) {
                if (option == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeMatchcodesItemOptionExtended(option, parcel, flags);
                }
            }
        }
        // These two strings sit between the two arrays in the stream; moving them would misalign
        // every later read.
        parcel.writeString(matchcodesItem.defaultOptionCode);
        parcel.writeString(matchcodesItem.description);
        if (matchcodesItem.requiredInfo == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(matchcodesItem.requiredInfo.length);
            MatchcodesItemRequiredInfo[] requiredInfos = matchcodesItem.requiredInfo;
            int length = requiredInfos.length;
            i = 0;
            while (i < length) {
                MatchcodesItemRequiredInfo requiredInfo = requiredInfos[i];
                if (requiredInfo == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeMatchcodesItemRequiredInfo(requiredInfo, parcel, flags);
                }
                i += 1;
            }
        }
        // maxLength is the last value, so it is read only after all required-info entries are
        // consumed.
        parcel.writeInt(matchcodesItem.maxLength);
    }

    private void writeMatchcodesItemOptionExtended(MatchcodesItemOptionExtended option, Parcel parcel, int flags) {
        parcel.writeString(option.country);
        parcel.writeString(option.dealerDefault);
        parcel.writeString(option.commercialName);
        parcel.writeString(option.code);
        parcel.writeString(option.description);
        parcel.writeString(option.referenceCode);
    }

    private void writeMatchcodesItemRequiredInfo(MatchcodesItemRequiredInfo requiredInfo, Parcel parcel, int flags) {
        parcel.writeString(requiredInfo.requestType);
        parcel.writeInt(requiredInfo.required ? 1 : 0);
    }


    /**
     * Android finds this factory through the static CREATOR field when recreating the wrapper.
     */
    public static final class Creator$$13 implements Creator<MatchcodesItem$$Parcelable> {

        public MatchcodesItem$$Parcelable createFromParcel(Parcel parcel) {
            return new MatchcodesItem$$Parcelable(parcel);
        }

        public MatchcodesItem$$Parcelable[] newArray(int size) {
            return new MatchcodesItem$$Parcelable[size];
        }
    }
}
