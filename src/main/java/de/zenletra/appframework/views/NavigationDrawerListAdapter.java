/*
 * Builds the navigation drawer rows from TabBarItem entries and tracks which row is highlighted.
 * getView inflates each row and tags it with its position. It fills the icon and title from the
 * item and the accessory icon from the config, and marks the row at sLastActivePosition as
 * selected. A touch listener paints pressed and released states. A click listener either just
 * closes the drawer for the active root row or runs the item's action, switching the fragment
 * through ActivityMain when the action yields an Intent. getView and both listeners share
 * mLastActiveItem and mNavigationViews, and the context must be an ActivityMain.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.actions.ActionshowLogout;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.TabBarItem;
import de.zenletra.appframework.helper.TypeFaceHelper;
import de.zenletra.appframework.helper.UserManager;

import java.util.ArrayList;

public class NavigationDrawerListAdapter extends BaseAdapter {

    private Context mContext;
    private Config mConfig;
    /**
     * Every row view getView inflates is appended here and never removed. setItemActive walks this
     * list to clear the pressed look from other rows.
     */
    private ArrayList<View> mNavigationViews = new ArrayList<View>();
    private ArrayList<TabBarItem> mNavigationItems;
    /**
     * The row view currently shown as selected. getView sets it for the row at
     * sLastActivePosition, and a click that opens a screen sets it too.
     */
    private View mLastActiveItem;
    /**
     * Static, so the selected position is shared by all adapter instances and outlives each one.
     * It changes only when a click leads to a fragment switch.
     */
    public static int sLastActivePosition = 0;

    public NavigationDrawerListAdapter(Context context, ArrayList<TabBarItem> navigationItems, Config config) {
        this.mContext = context;
        this.mConfig = config;
        this.mNavigationItems = navigationItems;
    }

    public void setItems(ArrayList<TabBarItem> items) {
        this.mNavigationItems = items;
    }

    @Override
    public int getCount() {
        return mNavigationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavigationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on each call regardless of convertView, so the tag and both
        // listeners always belong to the view returned here.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View navItem = inflater.inflate(R.layout.navigation_drawer_list_item, null);

        mNavigationViews.add(navItem);

        // The tag holds the boxed position, which the click listener turns back into an index with
        // Integer.parseInt on its string form.
        navItem.setTag(position);
        navItem.setOnTouchListener(new NavigationItemTouchListener());
        navItem.setOnClickListener(new NavigationItemClickListener());

        ImageViewWithUrl imgIcon = (ImageViewWithUrl) navItem.findViewById(R.id.navDrawerIcon);
        imgIcon.setUrl(mNavigationItems.get(position).getImage());

        TextView txtTitle = (TextView) navItem.findViewById(R.id.navDrawerTitle);
        txtTitle.setTextColor(mConfig.getColors().getToolbarText());
        txtTitle.setText(mNavigationItems.get(position).getTitle());
        TypeFaceHelper.setCustomTypeface(mContext, txtTitle);

        ImageViewWithUrl imgIconForAccessoryView = (ImageViewWithUrl) navItem.findViewById(R.id.navDrawerIconForAccessoryView);
        imgIconForAccessoryView.setUrl(mConfig.getIconForAccessoryView());

        // For example, with sLastActivePosition 2, binding position 2 stores that row as
        // mLastActiveItem and paints it in the menu-active colour. Every other row is painted
        // transparent with toolbar text.
        if (sLastActivePosition == position) {
            mLastActiveItem = navItem;
            setItemSelected(mLastActiveItem);
        } else {
            setItemDeselected(navItem);
        }
        // A logout row hides its layout_to_hide section while the user has no access.
        if (mNavigationItems.get(position).getAction() instanceof ActionshowLogout) {
            if (!UserManager.getInstance(mContext).userHasAccess()) {
                navItem.findViewById(R.id.layout_to_hide).setVisibility(View.GONE);
            }
        }

        return navItem;
    }

    /**
     * Pressed look: all tracked rows except the selected one go back to transparent with toolbar
     * text. The touched row then gets the selected-cell background and link text colour, while the
     * selected row keeps its own look.
     */
    private void setItemActive(View view) {
        for (View item : mNavigationViews) {
            if (item != mLastActiveItem) {
                item.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                TextView txtTitle = (TextView) item.findViewById(R.id.navDrawerTitle);
                txtTitle.setTextColor(mConfig.getColors().getToolbarText());
            }
        }

        view.setBackgroundColor(mConfig.getColors().getSelectedTableCellBackground());
        TextView txtTitle = (TextView) view.findViewById(R.id.navDrawerTitle);
        txtTitle.setTextColor(mConfig.getColors().getLinkText());
    }

    /**
     * The selected look uses the menu-active colour, distinct from the pressed colour that
     * setItemActive uses.
     */
    private void setItemSelected(View view) {
        view.setBackgroundColor(mConfig.getColors().getMenuActive());
        TextView txtTitle = (TextView) view.findViewById(R.id.navDrawerTitle);
        txtTitle.setTextColor(mConfig.getColors().getLinkText());
    }

    private void setItemDeselected(View view) {
        view.setBackgroundResource(android.R.color.transparent);
        TextView txtTitle = (TextView) view.findViewById(R.id.navDrawerTitle);
        txtTitle.setTextColor(mConfig.getColors().getToolbarText());
    }

    private class NavigationItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Tapping the already selected row while the last action was a root element only
            // closes the drawer. Any other tap first clears the old selection before the new
            // action runs.
            if (mLastActiveItem != null) {

                if (mLastActiveItem.equals(view) && Action.isWasLastClickedActionRootElement()) {
                    ((ActivityMain) mContext).closeDrawer();
                    return;
                } else {
                    setItemDeselected(mLastActiveItem);
                }
            }

            int navPosition = Integer.parseInt(view.getTag().toString());

            ((ActivityMain) mContext).closeDrawer();

            try {
                // Any exception from the lookup or the action is caught and printed. The drawer
                // stays closed and the highlight stays as last painted.
                Intent clickedIntent = mNavigationItems.get(navPosition).getAction().getIntent();

                // The flag is set before the action runs, so a repeat tap on the same row takes
                // the early close-only path above.
                Action.setWasLastClickedActionRootElement(true);

                // An action without an Intent runs in place via click(null). The previous row gets
                // its selected look back, since the screen does not change and sLastActivePosition
                // stays the same.
                if (clickedIntent == null) {
                    mNavigationItems.get(navPosition).getAction().click(null);
                    setItemSelected(mLastActiveItem);
                } else {
                    // Only here does the selection move. The static position and view are updated
                    // before the fragment switch, and the Intent is marked as a root element with
                    // the clear-top and new-task flags.
                    sLastActivePosition =  navPosition;
                    mLastActiveItem = view;
                    setItemSelected(view);
                    clickedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    clickedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clickedIntent.putExtra("isRootElement", true);
                    ((ActivityMain) mContext).switchFragment(clickedIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private class NavigationItemTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // ACTION_DOWN shows the pressed look. UP or CANCEL restore the selected look on the
            // selected row and the transparent look on any other.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setItemActive(view);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                if (mLastActiveItem != null && mLastActiveItem.equals(view)) {
                    setItemSelected(view);
                } else {
                    setItemDeselected(view);
                }
            }

            // Returning false leaves the event unconsumed, so the click listener still receives
            // the tap.
            return false;
        }
    }
}
