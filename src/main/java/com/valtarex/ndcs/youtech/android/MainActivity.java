/*
 * Hosts the toolbar and navigation drawer once a user is logged in. The subclass binds mToolbar
 * and then calls init. init applies the stored locale, sets up the toolbar, and either launches
 * LoginActivity_ for a result or goes straight to onLoggedIn. The login result comes back through
 * onLoggedIn, which builds the drawer or closes the activity.
 */
package com.valtarex.ndcs.youtech.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valtarex.ndcs.youtech.android.components.BaseActivity;
import com.valtarex.ndcs.youtech.android.components.drawer.DrawerComponent;
import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;
import com.mikepenz.materialdrawer.Drawer;

public class MainActivity extends BaseActivity {

    Toolbar mToolbar;

    /**
     * Value 1, equal to Constants.REQUEST_CODE_LOGIN, which is the code the subclass's
     * onActivityResult routes to onLoggedIn.
     */
    private final int REQUEST_LOGIN = 1;
    private Drawer mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void init(){

        super.initLocale();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        mToolbar.setTitle(getString(R.string.mobile_app_name));

        // The locale-change action forces the login screen even when a user is already set.
        if (Youtech.user == null || Constants.ACTION_CHANGE_LOCALE.equals(getIntent().getAction()))
            LoginActivity_.intent(this).startForResult(REQUEST_LOGIN);
        else
            onLoggedIn(RESULT_OK, null);
    }

    void onLoggedIn(int resultCode, Intent data){
        if(resultCode == RESULT_OK) {
            mDrawer = DrawerComponent.init(this, mToolbar);
            getIntent().putExtra(Constants.INTENT_RELOAD, true);
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        // mDrawer stays null until a successful login, hence the null check before asking about
        // its state.
        if (mDrawer != null && mDrawer.isDrawerOpen())
            mDrawer.closeDrawer();
        else
            super.onBackPressed();
    }

    void toggleDrawer(){
        if (!mDrawer.isDrawerOpen())
            mDrawer.openDrawer();
        else
            mDrawer.closeDrawer();
    }
}
