/*
 * RecyclerView adapter that shows each attachment in a list as an image. It inflates
 * item_attachment rows, and on bind Glide loads the URI built from the attachment into the
 * holder's ImageView. The adapter keeps the caller's list by reference, so the caller edits that
 * list and then calls notifyDataSetChanged.
 */
package com.valtarex.ndcs.youtech.android.components.attachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.utils.AttachmentsHelper;
import com.valtarex.ndcs.youtech.android.utils.components.glide.UnsafeOkHttpGlideModule;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {
    private final Context context;
    private List<AttachmentInterface> attachments;

    public AttachmentAdapter(Context context, List<AttachmentInterface> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachment, parent, false);
        return new AttachmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        AttachmentInterface attachment = attachments.get(position);

        // Registers UnsafeOkHttpGlideModule's components on the shared Glide instance before every
        // single load.
        new UnsafeOkHttpGlideModule().registerComponents(context, Glide.get(context));

        Glide.with(context)
                .load(AttachmentsHelper.buildUri(attachment))
                .centerCrop()
                .placeholder(R.drawable.ic_motorbike_grey600_48dp)
                .error(R.drawable.ic_image_broken_variant)
                .into(holder.attachment);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public AttachmentInterface getItem(int position) {
        return attachments.get(position);
    }

}
