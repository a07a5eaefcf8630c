/*
 * Extends the ticket detail activity with view binding, menu handling, result routing and an
 * intent builder for launching it. While the superclass onCreate runs, onCreate swaps in this
 * instance's OnViewChangedNotifier, which registers this activity as a listener, and then restores
 * the previous notifier. Calling setContentView afterwards triggers notifyViewChanged, which calls
 * onViewChanged to look up the toolbar, pager and tab layout and then run init. Because init needs
 * those fields, each setContentView override notifies only after super.setContentView.
 * onActivityResult and onOptionsItemSelected turn platform callbacks into the superclass's back,
 * onResultGallery and onResultCamera calls.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketDetailActivity_ extends TicketDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to the notifier installed here, so it lands on
        // onViewChangedNotifier_; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView runs after the notifier is restored; its override notifies
        // onViewChangedNotifier_ directly, which then runs onViewChanged and init.
        setContentView(R.layout.activity_ticket_detail);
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TicketDetailActivity_.IntentBuilder_ intent(Context context) {
        return new TicketDetailActivity_.IntentBuilder_(context);
    }

    public static TicketDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TicketDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = hasViews.internalFindViewById(R.id.toolbar);
        mViewPager = hasViews.internalFindViewById(R.id.ticketdetail_viewpager);
        mTabLayout = hasViews.internalFindViewById(R.id.ticketdetail_tablayout);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home (up) button is handled here, navigating back like the back key;
        // any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than gallery and camera reach only super.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE_GALLERY:
                onResultGallery(resultCode, data);
                break;
            case Constants.REQUEST_CODE_CAMERA:
                onResultCamera(resultCode, data);
                break;
        }
    }

    /**
     * Builds the launch intent; the fragment constructor records the fragment so that a result is
     * delivered to that fragment's onActivityResult rather than the host activity's.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TicketDetailActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TicketDetailActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), TicketDetailActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch takes priority. Otherwise an Activity context starts for result
            // with any stored options, and any other context can only start the activity plainly,
            // so the request code is dropped and no result comes back.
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
