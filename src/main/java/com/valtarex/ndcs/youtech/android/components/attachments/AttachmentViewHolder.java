/*
 * Caches the ImageView with id attachment from an inflated item view, so AttachmentAdapter can
 * load each attachment's image into it.
 */
package com.valtarex.ndcs.youtech.android.components.attachments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtarex.ndcs.youtech.android.R;

public class AttachmentViewHolder extends RecyclerView.ViewHolder {
    public ImageView attachment;

    public AttachmentViewHolder(View itemView) {
        super(itemView);
        attachment = itemView.findViewById(R.id.attachment);
    }
}
