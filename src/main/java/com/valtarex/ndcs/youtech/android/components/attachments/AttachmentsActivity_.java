/*
 * Subclass of AttachmentsActivity that binds its views, button clicks, the home button and
 * activity results, and offers an intent builder. onCreate swaps in its own OnViewChangedNotifier,
 * registers itself and runs the parent onCreate, which loads the attachments. It then restores the
 * old notifier and sets activity_attachments. Each setContentView form notifies listeners, so
 * onViewChanged binds the toolbar, grid and buttons and calls init last. Camera, gallery and login
 * results are dispatched by request code.
 */
package com.valtarex.ndcs.youtech.android.components.attachments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.utils.components.EmptyRecyclerGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachmentsActivity_
        extends AttachmentsActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the notifier installed here; the previous one is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent onCreate, so the list is already filled when init creates the
        // adapter.
        setContentView(R.layout.activity_attachments);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so calling one again rebinds the views
        // and reruns init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AttachmentsActivity_.IntentBuilder_ intent(Context context) {
        return new AttachmentsActivity_.IntentBuilder_(context);
    }

    public static AttachmentsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttachmentsActivity_.IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        attachmentsRecyclerview = (EmptyRecyclerGridView) hasViews.internalFindViewById(R.id.attachments_recyclerview);
        View view_btn_create = hasViews.internalFindViewById(R.id.attachments_btn_create);
        View view_btn_more_attachments = hasViews.internalFindViewById(R.id.attachments_btn_more_attachments);
        // A layout without either button simply skips that button's listener.
        if (view_btn_create!= null) {
            view_btn_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AttachmentsActivity_.this.createTicketDraft();
                }
            });
        }
        if (view_btn_more_attachments!= null) {
            view_btn_more_attachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AttachmentsActivity_.this.addAttachments();
                }
            });
        }
        // Called last so that init finds mToolbar and attachmentsRecyclerview already bound.
        init();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through back(), the same path as the system back action.
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 3, 2 and 1 from Constants map to camera, gallery and login; any other code is
        // ignored after the superclass has seen it.
        switch (requestCode) {
            case Constants.REQUEST_CODE_CAMERA:
                onResultCamera(resultCode, data);
                break;
            case Constants.REQUEST_CODE_GALLERY:
                onResultGallery(resultCode, data);
                break;
            case Constants.REQUEST_CODE_LOGIN:
                onLoggedIn(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AttachmentsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AttachmentsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AttachmentsActivity_.class);
            // Keeps the fragment so startForResult returns the result to it rather than to its
            // activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same order as MainActivity_'s builder: the fragment first, then an Activity via
            // ActivityCompat with any stored options, otherwise a plain start that delivers no
            // result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
