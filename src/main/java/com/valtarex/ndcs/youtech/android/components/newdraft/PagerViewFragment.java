/*
 * Shows one attachment image as a pager page. The create factory stores the page number and a
 * Parceler-wrapped attachment in the fragment arguments. onCreate reads them back into fields, and
 * onCreateView loads the image from the attachment's URI into the layout's ImageView. Because the
 * values live in the arguments rather than in constructor fields, the framework can rebuild the
 * fragment with the same data.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.utils.AttachmentsHelper;

import org.parceler.Parcels;

public class PagerViewFragment extends Fragment {

    public static final String ARG_PAGE = "page";
    public static final String ARG_ATTACHMENT = "attachment";

    private int mPageNumber;

    private AttachmentInterface attachmentInterface;

    /**
     * The attachment must be the result of Parcels.wrap, because onCreate passes it to
     * Parcels.unwrap.
     */
    public static PagerViewFragment create(int pageNumber, Parcelable attachmentInterface) {
        PagerViewFragment fragment = new PagerViewFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putParcelable(ARG_ATTACHMENT, attachmentInterface);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        attachmentInterface = Parcels.unwrap(getArguments().getParcelable(ARG_ATTACHMENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_pagerview, container, false);
        ImageView viewPagerImageView = rootView.findViewById(R.id.viewpager_image);
        Glide.with(getActivity()).load(AttachmentsHelper.buildUri(attachmentInterface))
                .centerCrop()
                .into(viewPagerImageView);

        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }
}
