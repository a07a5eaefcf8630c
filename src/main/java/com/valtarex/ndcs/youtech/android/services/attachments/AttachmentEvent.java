/*
 * Carries a file together with its MIME type string, both held in public mutable fields.
 */
package com.valtarex.ndcs.youtech.android.services.attachments;

import java.io.File;

public class AttachmentEvent {
    public File attachmentFile;
    public String mimetype;

    public AttachmentEvent(File attachmentFile, String mimetype) {
        this.attachmentFile = attachmentFile;
        this.mimetype = mimetype;
    }
}
