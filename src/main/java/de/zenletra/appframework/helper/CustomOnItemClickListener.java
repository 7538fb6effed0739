package de.zenletra.appframework.helper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.views.ColoredFrameLayout;

import java.util.ArrayList;

/**
 * Rule: mActions is indexed by adapter position, so it must match the adapter's items in order and
 * length. A mismatch throws inside the try and the click is dropped.
 */
public class CustomOnItemClickListener implements AdapterView.OnItemClickListener {

    private ActivityMain mActivity;
    private ArrayList<Action> mActions;

    /**
     * Standard constructor which initializes {mActivity} and {mActions}.
     *
     * @param activity
     * @param actions
     */
    public CustomOnItemClickListener(ActivityMain activity, ArrayList<Action> actions) {
        this.mActivity = activity;
        this.mActions = actions;
    }

    /**
     * Event which is fired when a list element is clicked. Each element has an Action-instance at the
     * same position in {mActions}. While the action mode is active, the click toggles the element's form
     * in the list of deletable forms and updates its highlight; otherwise the element's Action is run.
     *
     * @param  {android.widget.AdapterView<?>} parent The AdapterView where the click happened.
     * @param  {android.view.View} view The view within the AdapterView that was clicked
     * @param  position The position of the view in the adapter.
     * @param  id The row id of the item that was clicked.
     **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure, such as a view that is not a ColoredFrameLayout or a bad position, is only
        // printed.
        try {
            if(mActivity.isActionModeActive()) {
                // The highlight direction is decided from the selection before it is toggled.
                // ACTION_DOWN highlights a form not yet selected, and ACTION_UP clears one already
                // selected. Moving toggleDeletableForm above this check would invert the
                // highlight.
                int action = MotionEvent.ACTION_DOWN;
                int formId = mActions.get(position).getParams().getInt("formId");

                if(mActivity.getDeletableForms().contains(formId))
                    action = MotionEvent.ACTION_UP;

                // Synthetic event with zero times and coordinates. It is recycled right after use
                // because obtained events come from a shared pool.
                MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
                ((ColoredFrameLayout) view).highlightChildren(event, ((ColoredFrameLayout) view));
                event.recycle();

                mActivity.toggleDeletableForm(formId);
            }
            else {
                // The context is set on the action immediately before every click.
                mActions.get(position).setContext(mActivity);
                mActions.get(position).click(view);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
