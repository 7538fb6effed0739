/*
 * Describes a wheel-picker form row whose choices are stored as an id-to-label SparseArray built
 * from a JSON array. The selected choice is an integer id. setViewContent writes that id and
 * getDefaultViewContent reads it back, so a view can be loaded from and saved to this row. Other
 * settings hold a placeholder id, a required flag and an error message, while the indexes and view
 * are kept in inherited fields.
 */
package de.zenletra.appframework.entities;

import android.util.SparseArray;
import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class TableWheelPickerFormItem extends FormItemEntity implements FormItemInterface {
    private String mErrorMessage;
    /**
     * Created empty in the constructor, so toString and getElements do not meet a null before
     * setElements runs.
     */
    private SparseArray<String> mElements;
    private boolean mRequired = false;
    /**
     * Both ids default to 0 until they are set.
     */
    private int mPlaceholderElementId;
    private int mDefaultElementId;

    public TableWheelPickerFormItem(){
        mElements = new SparseArray<>();
    }

    @Override
    public Set<String> getImagesFromEntity() {
        // Returns a new empty set on each call, because the picker has no images.
        Set<String> imagesToDownload = new HashSet<>();
        return imagesToDownload;
    }

    @Override
    public String toString() {
        String customEntityString = "";

        // The placeholder id is left out of this string. mErrorMessage prints "null" until it is
        // set.
        customEntityString += mDefaultElementId + " - " + mRequired + " - " + mErrorMessage + " - " + mElements.toString();



        return customEntityString;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * Returns the stored SparseArray itself, so changes made by the caller show up in this row.
     */
    public SparseArray<String> getElements() {
        return mElements;
    }

    /**
     * Replaces the whole map with the parsed result rather than merging it, so earlier choices are
     * dropped.
     */
    public void setElements(JSONArray elements) {
        mElements = parseJSONToSparseArray(elements);
    }

    public int getPlaceholderElementId() {
        return mPlaceholderElementId;
    }

    public void setPlaceholderElementId(int placeholderElementId) {
        mPlaceholderElementId = placeholderElementId;
    }

    public int getDefaultElementId() {
        return mDefaultElementId;
    }

    public void setDefaultElementId(int defaultElementId) {
        mDefaultElementId = defaultElementId;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setRequired(boolean required) {
        mRequired = required;
    }

    @Override
    public boolean isListItem() {
        return false;
    }

    @Override
    public boolean isFormElement() {
        return true;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public Action getGroupItemAction() {
        return null;
    }

    @Override
    public void setViewObject(View viewObject) {
        mCustomView = viewObject;
    }

    @Override
    public View getViewObject() {
        return mCustomView;
    }

    /**
     * The content must be an Integer. Another type throws a ClassCastException, and null throws a
     * NullPointerException when it is unboxed into the int field.
     */
    @Override
    public void setViewContent(Object viewContent) {
        mDefaultElementId = (Integer) viewContent;
    }

    @Override
    public Object getDefaultViewContent() {
        // Autoboxed to Integer, which matches getViewElementClass.
        return mDefaultElementId;
    }

    @Override
    public String getViewElementUniqueName() {
        // Uses a fixed prefix instead of a title. For example, group 1, item 3 gives
        // "wheel_picker13".
        return "wheel_picker" + mGroupIndex + mItemIndex;
    }

    @Override
    public Class<?> getViewElementClass() {
        return Integer.class;
    }

    @Override
    public int getGroupIndex() {
        return mGroupIndex;
    }

    @Override
    public void setGroupIndex(int groupIndex) {
        mGroupIndex = groupIndex;
    }

    @Override
    public int getItemIndex() {
        return mItemIndex;
    }

    @Override
    public void setItemIndex(int itemIndex) {
        mItemIndex = itemIndex;
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    @Override
    public boolean hasActionWhenVisible() {
        // Always false, so visibility starts no action.
        return false;
    }

    @Override
    public int getTargetGroupIndex() {
        return mTargetGroupIndex;
    }

    @Override
    public void setTargetGroupIndex(int targetGroupIndex) {
        mTargetGroupIndex = targetGroupIndex;
    }

    @Override
    public int getTargetItemIndex() {
        return mTargetItemIndex;
    }

    @Override
    public void setTargetItemIndex(int targetItemIndex) {
        mTargetItemIndex = targetItemIndex;
    }
}
