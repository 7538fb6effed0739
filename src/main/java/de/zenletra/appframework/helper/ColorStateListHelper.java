/*
 * Builds state-dependent text colors and a background drawable from the highlight and selection
 * colors in ActivityMain's configuration. Each nested class computes its value once in its
 * constructor and returns that same object from its getter. The two text-color classes build
 * identical tables and differ only in their names.
 */
package de.zenletra.appframework.helper;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import de.zenletra.appframework.ActivityMain;

public class ColorStateListHelper {

    public static class ColorStateListTitle {
        private ColorStateList mColorListTitle;

        public ColorStateListTitle(int normalColor) {
            // ColorStateList uses the first state set that matches, so pressed wins over focused,
            // and the empty set at the end matches any state. For example, a focused but unpressed
            // view gets the highlight color, and a view with neither state gets normalColor. The
            // highlight is read once here, so a later configuration change does not reach an
            // existing instance.
            mColorListTitle = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[0]
            },
                    new int[]{
                    ActivityMain.getConfig().getColors().getTextHighlight(),
                    ActivityMain.getConfig().getColors().getTextHighlight(),
                    normalColor
                    }
            );
        }

        public ColorStateList getColorStateList() {
            return mColorListTitle;
        }
    }

    public static class ColorStateListSubTitle {
        private ColorStateList mColorListSubTitle;

        public ColorStateListSubTitle(int normalColor) {
            // Same three-entry table as the title variant: pressed or focused gives the configured
            // highlight, and any other state gives normalColor.
            mColorListSubTitle = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[0]
            },
                    new int[]{
                    ActivityMain.getConfig().getColors().getTextHighlight(),
                    ActivityMain.getConfig().getColors().getTextHighlight(),
                    normalColor
                    }
            );
        }

        public ColorStateList getColorStateList() {
            return mColorListSubTitle;
        }
    }

    /**
     * Background selector for image cells that is filled while pressed or selected and transparent
     * otherwise.
     */
    public static class ColorStateListDrawableImageBackground {
        private StateListDrawable mSelector;

        public ColorStateListDrawableImageBackground() {

            ShapeDrawable sdSelected = new ShapeDrawable(new RectShape());
            sdSelected.getPaint().setColor(ActivityMain.getConfig().getColors().getSelectedTableCellBackground());

            ShapeDrawable sdNormal = new ShapeDrawable(new RectShape());
            sdNormal.getPaint().setColor(Color.TRANSPARENT);

            mSelector = new StateListDrawable();
            mSelector.addState(new int[]{android.R.attr.state_pressed}, sdSelected);
            mSelector.addState(new int[]{android.R.attr.state_selected}, sdSelected);
            // StateListDrawable also takes the first matching entry, so this catch-all empty spec
            // has to be added last. Added first, it would match every state and the selected
            // background would never show.
            mSelector.addState(new int[]{}, sdNormal);
        }

        /**
         * Returns the selector built in the constructor, as a StateListDrawable.
         */
        public StateListDrawable getColorStateList() {
            return mSelector;
        }
    }
}
