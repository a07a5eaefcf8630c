/*
 * Drawer entry with a string label, white text and no selection state; a drawableRes of 0 means no
 * icon.
 */
package com.valtarex.ndcs.youtech.android.components.drawer;

import android.graphics.Color;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class DrawerItem extends PrimaryDrawerItem {
  public DrawerItem(int stringRes, int drawableRes) {
    super();
    withName(stringRes).withTextColor(Color.WHITE).withSelectable(false);
    if (drawableRes != 0) {
      withIcon(drawableRes);
    }
  }
}
