/*
 * Wraps each attachment as a Parcelable with Parceler and returns them in input order in an
 * ArrayList, blocking until the list is built.
 */
package com.valtarex.ndcs.youtech.android.utils;

import android.os.Parcelable;

import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;

public class StreamHelper {

    public static ArrayList<Parcelable> parcelAttachments(List<AttachmentInterface> attachments) {
        return Observable.from(attachments).map(Parcels::wrap).toList().cast(ArrayList.class).toBlocking().single();
    }
}
