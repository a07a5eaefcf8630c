package com.valtarex.ndcs.youtech.android.utils.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of attachments: an EmptyRecyclerView laid out by a GridLayoutManager.
 */
public class EmptyRecyclerGridView extends EmptyRecyclerView {

    public EmptyRecyclerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
