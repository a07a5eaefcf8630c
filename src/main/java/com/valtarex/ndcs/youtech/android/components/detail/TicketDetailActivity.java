/*
 * Hosts a ticket's detail screen as two tabbed pages, a summary and an attachments page, and
 * relays camera and gallery activity results to them. The view fields must be bound before init
 * runs; init then sets up the toolbar, unwraps the ticket from the launching intent and builds the
 * pager. Camera and gallery results arrive through onResultCamera and onResultGallery. They are
 * posted on the default EventBus, so the subscribing attachments page handles them rather than
 * this activity.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.components.BaseActivity;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

public class TicketDetailActivity extends BaseActivity {
    Toolbar mToolbar;
    ViewPager mViewPager;
    TabLayout mTabLayout;

    TicketInterface ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initLocale();
    }

    protected void init() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mToolbar.setTitle(getString(R.string.mobile_app_name));

        // The ticket is read under the same key that TicketDetailBaseFragment.create uses for
        // fragment arguments and is unwrapped with Parceler. It must be set before setupViewPager,
        // which passes it to both pages.
        ticket = Parcels.unwrap(getIntent().getParcelableExtra(TicketDetailBaseFragment.ARG_TICKET));
        setupViewPager(mViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Looks up the view tagged message_container anywhere in the window, and both pages use it
        // as the anchor for their messages; if no view carries that tag, null is passed on.
        View messageContainerView = getWindow().getDecorView().findViewWithTag("message_container");
        // The order of addFragment calls is the tab order, so summary is the first tab and
        // attachments the second, each labelled by its string.
        adapter.addFragment(TicketDetailSummaryFragment_.create(ticket, messageContainerView), getString(R.string.newrequest_summary_summarytablabel));
        adapter.addFragment(TicketDetailAttachmentsFragment_.create(ticket, messageContainerView),  getString(R.string.newrequest_attachments_uploaded));
        viewPager.setAdapter(adapter);
    }

    void back() {
        onBackPressed();
    }

    void onResultCamera(int resultCode, Intent data) {
        EventBus.getDefault().post(new EventOnResultCamera(resultCode, data));
    }

    void onResultGallery(int resultCode, Intent data) {
        EventBus.getDefault().post(new EventOnResultGallery(resultCode, data));
    }
}
