package com.valtarex.ndcs.youtech.android.services.drafts.models;

import android.net.Uri;

import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.utils.SystemHelper;
import com.valtarex.ndcs.youtech.android.utils.UriHelper;

import java.io.File;

import org.parceler.Parcel;

/**
 * An attachment of a draft, or a new file picked on the device. A new one has no id until the
 * server links it. Fields are package-private so TicketDraftAttachment$$Parcelable can set them.
 */
@Parcel
public class TicketDraftAttachment implements AttachmentInterface {
    String id;
    String filename;
    String urlLocation;
    String mimeType;

    public TicketDraftAttachment() {
    }

    /**
     * A new attachment for the file behind the uri, named after that file.
     */
    public TicketDraftAttachment(Uri uri) {
        urlLocation = uri.toString();
        filename = new File(UriHelper.getPath(Youtech.getAppContext(), uri)).getName();
        mimeType = SystemHelper.getMimeTypeFromUri(uri);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String getUrlLocation() {
        return urlLocation;
    }

    @Override
    public void setUrlLocation(String urlLocation) {
        this.urlLocation = urlLocation;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
