/*
 * Maps an attachment's mime type to a drawable thumbnail by substring match against a fixed table,
 * falling back to a generic file icon.
 */
package com.valtarex.ndcs.youtech.android.utils;

import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;

import java.util.HashMap;
import java.util.Map;

public class ThumbnailsFactory {

    static final Map<String, Integer> THUMBS = new HashMap<String, Integer>() {{
        put("application/msword", R.drawable.upload_doc);
        put("application/pdf", R.drawable.upload_pdf);
        put("application/vnd.ms-powerpoint", R.drawable.upload_ppt);
        // Only a prefix, so any video subtype such as video/mp4 matches through contains.
        put("video/", R.drawable.upload_video);
        put("application/vnd.ms-excel", R.drawable.upload_xls);
        put("application/zip", R.drawable.upload_zip);
        put("application/rar", R.drawable.upload_rar);
    }};

    public static int getThumbnail(AttachmentInterface attachment) {
        if (attachment.getMimeType() != null) {
            for (String mimeType : THUMBS.keySet()) {
                // Substring match, so a type with parameters such as "application/pdf; x=y" still
                // picks the PDF icon; a null type skips the loop.
                if (attachment.getMimeType().contains(mimeType))
                    return THUMBS.get(mimeType);
            }
        }
        return R.drawable.upload_file;
    }
}
