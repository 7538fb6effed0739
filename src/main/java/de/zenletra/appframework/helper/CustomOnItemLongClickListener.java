package de.zenletra.appframework.helper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.views.ColoredFrameLayout;

import java.util.ArrayList;

public class CustomOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityMain mActivity;
    private ArrayList<Action> mActions;

    /**
     * Standard constructor which initializes {mActivity} and {mActions}.
     *
     * @param activity
     * @param actions
     */
    public CustomOnItemLongClickListener(ActivityMain activity, ArrayList<Action> actions) {
        this.mActivity = activity;
        this.mActions = actions;
    }

    /**
     * Event which is fired when a list element is long clicked. The Action-instance at the same position
     * in {mActions} gives the ID of the associated form. The element is highlighted, the
     * ActivityMain.toggleDeletableForm-function is called with that ID unless the form is already selected,
     * and the contextual action mode of the Activity is started, so the user can select further elements.
     *
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     *
     * @return Always true, the long click is consumed.
     *
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Same rule as the click listener: the action at this position must belong to the
            // clicked element.
            int formId = mActions.get(position).getParams().getInt("formId");

            // The highlight is always ACTION_DOWN, because after this call the form is always
            // selected.
            MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
            ((ColoredFrameLayout) view).highlightChildren(event, ((ColoredFrameLayout) view));
            event.recycle();

            // Guarded because toggling an already selected form would remove it; a long click only
            // ever adds.
            if (!mActivity.getDeletableForms().contains(formId)) {
                mActivity.toggleDeletableForm(formId);
            }
            mActivity.startContextualActionMode();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Returns true even after a caught exception, so the long click is consumed and no
        // ordinary item click follows.
        return true;
    }
}
