package de.zenletra.appframework.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import de.zenletra.apiclient.ApiCallStack;
import de.zenletra.apiclient.enities.Method;
import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.AppFrameworkApplication;
import de.zenletra.appframework.Constants;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.actions.ActioncheckAndSave;
import de.zenletra.appframework.actions.ActionclosePage;
import de.zenletra.appframework.contenthandler.DatabaseManager;
import de.zenletra.appframework.contenthandler.DownloadManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.FormDBEntity;
import de.zenletra.appframework.entities.FormItemInterface;
import de.zenletra.appframework.entities.GroupItemInterface;
import de.zenletra.appframework.entities.GroupMap;
import de.zenletra.appframework.entities.ListTextRowItem;
import de.zenletra.appframework.entities.ListWithMultipleLocalFormItem;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.entities.TableButtonFormItem;
import de.zenletra.appframework.entities.TableSignatureFormItem;
import de.zenletra.appframework.entities.TableSwitchFormItem;
import de.zenletra.appframework.entities.Target;
import de.zenletra.appframework.fragments.FragmentshowDrafts;
import de.zenletra.appframework.fragments.FragmentshowFormOutbox;
import de.zenletra.appframework.views.ColoredTextView;
import de.zenletra.appframework.views.StyledFrameFormLayout;
import de.zenletra.appframework.views.StyledFrameLayout;
import de.zenletra.appframework.views.TablePasswordFormItemView;
import de.zenletra.appframework.views.TableUsernameFormItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains helper functions to handle form data. All form elements come from
 * some {@link de.zenletra.appframework.views.StyledFrameFormLayout}.
 */
public class FormularHelper {

    /**
     * Reads out all data from a given {@link java.util.HashMap} and persist them
     * into the database. The data is picket out of given {@link StyledFrameFormLayout} items.
     *
     * @param formId            The database id of the form.
     * @param formContents      A {@link java.util.HashMap} containing the {@link FormItemInterface} and
     *                          the corresponding {@link StyledFrameFormLayout}.
     * @param pageId            The page db id.
     * @param page              The page itself.
     * @param formType          The form type as {@link Constants.FormType}. Use {@link Constants.FormType#NOT_SEND}
     *                          to start the send job.
     * @param mainactivity      The current main activity.
     * @param currentAction     The action when pressing save.
     * @param checkForFormerror Whether the form data is checked and attached to the send action.
     * @return The result of inserting the form into the database.
     */
    public static int saveFormData(int formId, HashMap<FormItemInterface, StyledFrameFormLayout> formContents,
                                   int pageId, Page page, Constants.FormType formType, ActivityMain mainactivity, JSONObject currentAction, boolean checkForFormerror) {
        // Each field value goes into toContent under a key built by generateKey, so readFormData
        // can find it again; "form_key" holds the form type.
        JSONObject toContent = new JSONObject();
        JSONObject sendAction = null;

        try {
            toContent.put("form_key", formType);

            // HashMap order is unspecified, so if several TableButtonFormItem entries exist,
            // sendAction ends up as whichever one comes last.
            Iterator<Map.Entry<FormItemInterface, StyledFrameFormLayout>> it = formContents.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<FormItemInterface, StyledFrameFormLayout> entry = it.next();

                // Signature items are never written into toContent. Their bitmap is handed to
                // StoreImageHelper under the element's unique name, and only when a signature
                // string is present.
                if (entry.getKey() instanceof TableSignatureFormItem) {
                    TableSignatureFormItem fii = (TableSignatureFormItem) entry.getKey();
                    if (!fii.getSignatureString().equals("")) {
                        Bitmap b = fii.getBitmap();
                        String uniqueName = fii.getViewElementUniqueName();

                        StoreImageHelper storeImageHelper = new StoreImageHelper(mainactivity, uniqueName, b);
                        storeImageHelper.execute();
                        storeImageHelper.deleteFile("Formular-1");
                    }
                } else {

                    // The button's action is stored as JSON. With checkForFormerror, the checked
                    // values are attached as a JSON string under params.apiCall.params.formData.
                    // If that path is missing, the JSONException ends the collection loop.
                    if (entry.getKey() instanceof TableButtonFormItem) {
                        sendAction = entry.getKey().getGroupItemAction().getAsJSON();
                        if (checkForFormerror) {
                            JSONArray formData = checkFormData(page.getTableData(), mainactivity, false);
                            // checkFormData returns null on any invalid field, and then the action
                            // is stored without formData.
                            if (formData != null) {
                                sendAction.getJSONObject("params").getJSONObject("apiCall").getJSONObject("params").put("formData", formData.toString());
                            }
                        }

                    }

                    // Items without a view or without form data are left out. readFormData then
                    // gives them their default content.
                    if (entry.getValue() != null) {
                        if (entry.getValue().getFormData() != null) {

                            String key = entry.getKey().getViewElementUniqueName();
                            Class<?> viewClass = entry.getKey().getViewElementClass();

                            Object value = entry.getValue().getFormData();

                            key = generateKey(viewClass.getSimpleName(), key);

                            toContent.put(key, value);
                        }
                    }

                }

            }
        } catch (Exception e) {
            // Any exception stops collecting, but the form is still saved with whatever toContent
            // holds so far.
            e.printStackTrace();
        }

        FormDBEntity fdbe;
        // A non-negative id is passed into the entity. A negative one, such as -1 from the
        // overload, builds an entity without an id. The timestamp is the save time.
        if (formId >= 0) {
            fdbe = new FormDBEntity(formId, System.currentTimeMillis(), pageId, formType, toContent, page.getAsJsonObject(), currentAction, sendAction);
        } else {
            fdbe = new FormDBEntity(System.currentTimeMillis(), pageId, formType, toContent, page.getAsJsonObject(), currentAction, sendAction);
        }

        DatabaseManager dbm = new DatabaseManager(mainactivity);

        // Only NOT_SEND starts the repeating outbox alarm. AsyncDataLoader stops it again once no
        // NOT_SEND form remains.
        if (formType.equals(Constants.FormType.NOT_SEND)) {
            OutboxReceiverStarter.start(mainactivity);
        }

        return dbm.insertForm(fdbe);
    }

    /**
     * Reads out all data from a given {@link java.util.HashMap} and persist them
     * into the database as a new form. The data is picket out of given {@link StyledFrameFormLayout} items.
     *
     * @param formContents      A {@link java.util.HashMap} containing the {@link FormItemInterface} and
     *                          the corresponding {@link StyledFrameFormLayout}.
     * @param pageId            The page db id.
     * @param page              The page itself.
     * @param formType          The form type as {@link Constants.FormType}. Use {@link Constants.FormType#NOT_SEND}
     *                          to start the send job.
     * @param mainActivity      The current main activity.
     * @param currentAction     The action when pressing save.
     * @param checkForFormerror Whether the form data is checked and attached to the send action.
     * @return The result of inserting the form into the database.
     */
    public static int saveFormData(HashMap<FormItemInterface, StyledFrameFormLayout> formContents, int pageId, Page page, Constants.FormType formType, ActivityMain mainActivity, JSONObject currentAction, boolean checkForFormerror) {
        // -1 means the form is stored as a new entity.
        return saveFormData(-1, formContents, pageId, page, formType, mainActivity, currentAction, checkForFormerror);
    }

    /**
     * Reads out all data from the database and passes it to a list of
     * {@link GroupMap}.
     * <p/>
     * Pass -1 as form database id to use the latest form stored for the page.
     *
     * @param page      The page which should always be passed as
     *                  parameter.
     * @param pageId    The page db id.
     * @param formId    The form db id.
     * @param context   The context used to access the database.
     * @return Returns the page content with the stored form data.
     */
    public static Page readFormData(Page page, int pageId, int formId, Context context) {
        FormDBEntity fdbe = null;
        try {

            DatabaseManager dbm = new DatabaseManager(context);
            // A negative formId loads the latest form stored for pageId instead of a specific one.
            if (formId >= 0) {
                fdbe = dbm.getForm(formId);
            } else {
                fdbe = dbm.getLatestFormForPageId(pageId);
            }

            // Missing content, or content that serializes to "{}", leaves the page untouched,
            // including its form type.
            if (fdbe != null && fdbe.getContent() != null
                    && !fdbe.getContent().toString().equals("{}")) {

                page.setFormType(fdbe.getFormType());

                if (page != null) {
                    for (GroupMap viewGroup : page.getTableData()) {
                        ArrayList<CustomEntity> toSetContentTo = viewGroup.getGroupItems();
                        for (CustomEntity group : toSetContentTo) {

                            if (group == null) {
                                continue;
                            }

                            if (group instanceof GroupItemInterface) {
                                GroupItemInterface item = (GroupItemInterface) group;

                                if (item.isFormElement()) {

                                    FormItemInterface formElement = (FormItemInterface) item;

                                    // Signature items get the requested formId, which is -1 when
                                    // the latest form was loaded.
                                    if (formElement instanceof TableSignatureFormItem) {
                                        TableSignatureFormItem signatureItem = (TableSignatureFormItem) formElement;
                                        signatureItem.setFormId(formId);
                                    }

                                    String key = formElement.getViewElementUniqueName();
                                    Class<?> viewClass = formElement.getViewElementClass();

                                    // The key must be built exactly as in saveFormData, or stored
                                    // values are not found.
                                    key = generateKey(viewClass.getSimpleName(), key);

                                    // Fields without a stored value are reset to their default
                                    // content, so no earlier value stays on the page.
                                    if (fdbe.getContent().opt(key) != null) {
                                        formElement.setViewContent(fdbe.getContent().opt(key));
                                    } else {
                                        formElement.setViewContent(formElement.getDefaultViewContent());
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // On any exception the page is returned as far as it was filled.
            e.printStackTrace();
        }

        return page;
    }

    /**
     * Reads out all data from the database and passes it to a list of
     * {@link GroupMap}.
     *
     * @param page      The page which should always be passed as
     *                  parameter.
     * @param pageId    The page db id.
     * @param activity  The current main activity.
     * @return Returns the page content with the stored form data.
     */
    public static Page readFormData(Page page, int pageId, ActivityMain activity) {
        // -1 selects the latest form stored for the page.
        return readFormData(page, pageId, -1, activity);
    }

    /**
     * Example: ("TableTextView", "email") gives "Formular_TableTextView_email". Changing this
     * format makes forms already stored unreadable by readFormData.
     */
    private static String generateKey(String className, String key) {
        return "Formular_" + className + "_" + key;
    }

    /**
     * All forms of the given type are displayed.
     *
     * @param activity The main activity
     * @throws JSONException may throw
     */
    public static Page getFormContent(ActivityMain activity, Constants.FormType formStatus) throws JSONException {

        ArrayList<ListTextRowItem> textRows = new ArrayList<ListTextRowItem>();

        DatabaseManager dbm = new DatabaseManager(activity);

        textRows = dbm.getAllForms(formStatus);

        // An empty result still returns a page, only with a yellow notice shown.
        if (textRows.isEmpty()) {
            activity.getCurrentFragment().showCrouton(CroutonColorsHelper.getYellowStyle(), activity.getString(R.string.no_local_data), false);
        }

        ListWithMultipleLocalFormItem list = new ListWithMultipleLocalFormItem();
        list.setRows(textRows);

        // The returned page holds one unnamed group containing a single list item with all rows.
        GroupMap map = new GroupMap("");
        map.addGroupItems(list);

        Page page = new Page();
        page.setFormType(formStatus);
        page.addTableDataItem(map);

        return page;
    }

    /**
     * Sends all local stored {@link Constants.FormType#NOT_SEND} forms via
     * an {@link ApiCallStack}.
     *
     * @param context The application context.
     * @throws JSONException May throw.
     */
    public static void sendOutboxContent(Context context) throws JSONException {

        // Runs on each OutboxReceiver alarm. Every NOT_SEND form is rebuilt from its stored page
        // JSON and its saved values.
        DatabaseManager dbm = new DatabaseManager(context);
        DatabaseManager.FormContentCursor cursor = dbm.getAllFormsAsCursor(Constants.FormType.NOT_SEND);
        // On an empty cursor isAfterLast is already true, so the loop does not run.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            FormDBEntity fdbe = cursor.getContent();
            if (fdbe != null) {

                Page page = (Page) EntityManager.getInstance(context).initWithData(
                        fdbe.getPageContent());

                page = readFormData(page, fdbe.getPageId(), fdbe.getId(), context);

                Action actionWithApiCall = null;

                // The last TableButtonFormItem on the page wins. A page without one is skipped and
                // its form stays in the outbox.
                for (GroupMap map : page.getTableData()) {
                    for (CustomEntity entity : map.getGroupItems()) {
                        if (entity instanceof TableButtonFormItem) {
                            TableButtonFormItem buttons = (TableButtonFormItem) entity;
                            actionWithApiCall = buttons.getAction();
                        }
                    }
                }

                if (actionWithApiCall != null) {
                    // The params come from the sendAction stored at save time, including formData
                    // if it was attached then.
                    JSONObject params = fdbe.getSendAction().getJSONObject("params");
                    actionWithApiCall.setParams(params);

                    actionWithApiCall.setGroupMap(page.getTableData());

                    // Only these two action types are sent; forms with any other action stay
                    // NOT_SEND.
                    if (actionWithApiCall instanceof ActioncheckAndSave || actionWithApiCall instanceof ActionclosePage) {
                        DownloadManager dm = new DownloadManager(context);
                        ApiCallStack stack = dm.initApiCallStack();

                        Method method = new Method();
                        method.setName(actionWithApiCall.getParams().getJSONObject("apiCall").getString("method"));

                        JSONObject p = actionWithApiCall.getParams().getJSONObject("apiCall").getJSONObject("params");

                        // Every value is read with getString, so non-string params are sent as
                        // their string form. formData is already a string.
                        @SuppressWarnings("unchecked")
                        Iterator<String> it = p.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = p.getString(key);
                            method.putParam(key, value);
                        }

                        method.putParam("os", "android");
                        method.putParam("deviceType", DisplaySizeHelper.getDeviceType(context));

                        // The literal "[{}]" is treated as no login data, and loginData is then
                        // left out.
                        if (!UserManager.getInstance(context).getAuthentificationData()
                                .equals("[{}]")) {

                            method.putParam("loginData",
                                    UserManager.getInstance(context).getAuthentificationData());
                        }

                        stack.addCallToStackWithMethod(method);

                        AsyncDataLoader dataLoader = new AsyncDataLoader(context, stack,
                                fdbe.getId());

                        // When offline nothing is sent; the form stays NOT_SEND and is tried again
                        // on the next alarm.
                        if (ConnectionHelper.isOnline(context)) {
                            dataLoader.execute();
                        }
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
    }

    /**
     * Sends one form's call stack. The form is deleted only when the answer carries an action
     * other than showFormError.
     */
    private static class AsyncDataLoader extends AsyncTask<Void, Void, JSONObject> {

        private Context mContext;
        private ApiCallStack mApiCallStack;
        /**
         * Shared by all loaders: ids of forms whose send is running, so overlapping alarm runs
         * skip a form already being sent.
         */
        private static List<Integer> sFormIdsInProgress = Collections.synchronizedList(new ArrayList<Integer>());
        private int mFormId;
        /**
         * Set only by the loader that added its id, so only that loader removes it again.
         */
        private boolean mInProgress = false;

        public AsyncDataLoader(Context context, ApiCallStack apiCallStack,
                               int formId) {
            super();
            mContext = context;
            mApiCallStack = apiCallStack;
            mFormId = formId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject result = null;

            if (mApiCallStack != null && !sFormIdsInProgress.contains(mFormId)) {
                sFormIdsInProgress.add(mFormId);
                mInProgress = true;
                result = mApiCallStack
                        .loadData(
                                true,
                                SharedPreferenceHelper.getInstance(mContext)
                                        .getShouldBypassVarnish());
            }

            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // A null result, a result without data.action, or showFormError keeps the form in
                // the outbox.
                if (result != null && result.has("data")
                        && result.getJSONObject("data").has("action")
                        && !result.getJSONObject("data").getJSONObject("action")
                        .getString("name").equals("showFormError")) {

                    DatabaseManager dm = new DatabaseManager(mContext);
                    dm.removeFormular(mFormId);

                    Activity current = ((AppFrameworkApplication) mContext
                            .getApplicationContext()).getCurrentActivity();
                    // the gallery or the signature screen may be the one shown
                    ActivityMain activity = current instanceof ActivityMain ? (ActivityMain) current : null;
                    if (activity != null && activity.getCurrentFragment() != null
                            && (activity.getCurrentFragment() instanceof FragmentshowFormOutbox || activity.getCurrentFragment() instanceof FragmentshowDrafts)) {
                        activity.getCurrentFragment().refreshData();
                    }

                    ArrayList<ListTextRowItem> forms = dm
                            .getAllForms(Constants.FormType.NOT_SEND);
                    // When the outbox is empty the alarm is stopped. The next NOT_SEND save starts
                    // it again.
                    if (forms.size() <= 0) {
                        OutboxReceiverStarter.stop(mContext);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // done: a form not sent goes out with the next outbox run
            if (mInProgress) {
                // Integer.valueOf makes this remove(Object) rather than remove(int index), which
                // would remove by position.
                sFormIdsInProgress.remove(Integer.valueOf(mFormId));
            }

        }

    }

    /**
     * Checks all form data and shows some error messages if any field is invalid.
     *
     * @param tableData            The data which should be checked as list of {@link GroupMap}.
     * @param context              The context used to access the shared preferences.
     * @param sendAllFormElements  Whether hidden form elements are included as well.
     * @return Returns the collected form data or
     * {@code null} if any data is missing or invalid.
     */
    public static JSONArray checkFormData(ArrayList<GroupMap> tableData,
                                          Context context, boolean sendAllFormElements) {
        JSONArray formData = new JSONArray();

        boolean errors = false;

        for (GroupMap viewGroup : tableData) {
            ArrayList<CustomEntity> toSetContentTo = viewGroup.getGroupItems();
            for (CustomEntity groupItem : toSetContentTo) {
                try {
                    // Items that are not GroupItemInterface throw ClassCastException here. The
                    // catch below skips just that item.
                    GroupItemInterface item = (GroupItemInterface) groupItem;

                    if (item == null || item.getViewObject() == null)
                        continue;


                    // Form elements whose data is null are neither checked nor collected.
                    if (item.isFormElement() && ((StyledFrameFormLayout) item.getViewObject()).getFormData() != null) {

                        StyledFrameFormLayout view = (StyledFrameFormLayout) item.getViewObject();

                        // The username and password positions are saved on every check, replacing
                        // values from earlier checks.
                        if(view instanceof TableUsernameFormItemView) {
                            //Remember group and item index of the username field
                            int itemGroupIndex = ((FormItemInterface) item).getGroupIndex();
                            int itemItemIndex = ((FormItemInterface) item).getItemIndex();

                            SharedPreferenceHelper.getInstance(context).saveInteger("usernameFormGroupIndex", itemGroupIndex);
                            SharedPreferenceHelper.getInstance(context).saveInteger("usernameFormItemIndex", itemItemIndex);
                        }

                        if(view instanceof  TablePasswordFormItemView) {
                            //Remember group and item index of the password field
                            int itemGroupIndex = ((FormItemInterface) item).getGroupIndex();
                            int itemItemIndex = ((FormItemInterface) item).getItemIndex();

                            SharedPreferenceHelper.getInstance(context).saveInteger("passwordFormGroupIndex", itemGroupIndex);
                            SharedPreferenceHelper.getInstance(context).saveInteger("passwordFormItemIndex", itemItemIndex);
                        }

                        // Errors count only for items flagged visible. The loop keeps going, so
                        // every visible field is checked. Items that are not visible skip the
                        // check and are collected when sendAllFormElements is set or their view is
                        // VISIBLE.
                        if(((FormItemInterface) item).isVisible() && view.checkFormErrors()) {
                            errors = true;
                        } else if(sendAllFormElements || view.getVisibility() == View.VISIBLE) {

                            Object value = view.getFormData();

                            JSONObject valueObject = new JSONObject();

                            // Each entry looks like {"groupIndex":1,"itemIndex":3,"value":...}.
                            valueObject.put("groupIndex", ((FormItemInterface) item).getGroupIndex());
                            valueObject.put("itemIndex", ((FormItemInterface) item).getItemIndex());
                            valueObject.put("value", value);

                            formData.put(valueObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A single invalid field drops all collected data, and callers get null.
        if (errors)
            formData = null;

        return formData;
    }

    /**
     * Checks if a form item visibility should be changed and changes it.
     *
     * @param pageGroupMaps    A list of {@link GroupMap}.
     * @param targetGroupIndex The group index of the target item.
     * @param targetItemIndex  The item index of the target item.
     * @param isChecked        Whether the target items are shown or hidden.
     */
    public static void showDependingFormItems(ArrayList<GroupMap> pageGroupMaps, int targetGroupIndex, int targetItemIndex, boolean isChecked) {

        // targets grows during the walk. Each hidden item adds its own targets, so items after it
        // that depend on it are hidden too. Items earlier in the walk are not revisited.
        HashSet<Target> targets = new HashSet<Target>();
        targets.add(new Target(targetGroupIndex, targetItemIndex));

        // -1 in either index means there is no target.
        if (targetGroupIndex == -1 || targetItemIndex == -1) {
            return;
        }

        for (GroupMap viewGroup : pageGroupMaps) {
            ArrayList<CustomEntity> list = viewGroup.getGroupItems();

            // lastItem is the first visible or non-form item of the current group, and lastName is
            // the last non-empty group name seen. Both reset per group.
            GroupItemInterface lastItem = null;
            String lastName = null;

            for (CustomEntity viewItem : list) {
                GroupItemInterface item = (GroupItemInterface) viewItem;

                // Every item must be a GroupItemInterface whose view is a StyledFrameLayout. This
                // method has no catch, so a failed cast ends it.
                ColoredTextView groupName = (ColoredTextView) ((StyledFrameLayout) item.getViewObject()).findViewById(R.id.groupName);

                if (item instanceof FormItemInterface) {

                    if (groupName != null && groupName.getText() != null && !groupName.getText().equals("")) {
                        lastName = groupName.getText().toString();
                    }

                    // Form items always lose their own group label. The name is put onto lastItem
                    // below.
                    if (item.getViewObject().findViewById(R.id.groupName) != null) {
                        item.getViewObject().findViewById(R.id.groupName)
                                .setVisibility(View.GONE);
                    }

                    FormItemInterface fii = (FormItemInterface) item;

                    boolean targetArrayContainsGroupIndex = targetArrayContainsGroupIndex(targets, fii.getGroupIndex());

                    Target compare = new Target(fii.getGroupIndex(), fii.getItemIndex());

                    // In a list-type group, every item is affected as soon as any target has that
                    // group index.
                    if (targets.contains(compare) || (targetArrayContainsGroupIndex && viewGroup.isListType())) {

                        // Showing does not cascade; only hiding adds the item's own targets.
                        if (isChecked) {
                            item.getViewObject().setVisibility(View.VISIBLE);
                            if (lastItem == null) {
                                lastItem = item;
                            }
                            fii.setIsVisible(true);
                        } else {
                            item.getViewObject().setVisibility(View.GONE);
                            fii.setIsVisible(false);

                            // Both target indexes must be set, since -1 in either means no target.
                            if (fii.getTargetGroupIndex() != -1 && fii.getTargetItemIndex() != -1) {
                                targets.add(new Target(fii.getTargetGroupIndex(), fii.getTargetItemIndex()));
                            }

                            if (fii instanceof TableSwitchFormItem) {
                                TableSwitchFormItem tsfi = (TableSwitchFormItem) fii;

                                if (tsfi.getActiveTargetGroupIndex() != -1 && tsfi.getActiveTargetItemIndex() != -1) {
                                    targets.add(new Target(tsfi.getActiveTargetGroupIndex(), tsfi.getActiveTargetItemIndex()));
                                }

                                if (tsfi.getInactiveTargetGroupIndex() != -1 && tsfi.getInactiveTargetItemIndex() != -1) {
                                    targets.add(new Target(tsfi.getInactiveTargetGroupIndex(), tsfi.getInactiveTargetItemIndex()));
                                }
                            }
                        }

                    } else if (item.getViewObject().getVisibility() == View.VISIBLE) {
                        if (lastItem == null) {
                            lastItem = item;
                        }
                    }
                } else {
                    if (lastItem == null) {
                        lastItem = item;
                    }
                }

                // When this item's label is empty, lastItem gets the remembered group name.
                if (lastItem != null && groupName != null && groupName.getText() != null && groupName.getText().equals("")) {
                    ((StyledFrameLayout) lastItem.getViewObject()).setGroupName(lastName);
                }
            }
        }

        targets.clear();
    }

    /**
     * Checks if any {@link Target} in the given set has the given group index.
     *
     * @param targets    The {@link HashSet} to check for the value.
     * @param checkIndex The group index to check for.
     * @return Returns if value is present.
     */
    private static boolean targetArrayContainsGroupIndex(HashSet<Target> targets, int checkIndex) {
        // Matches on group index only and ignores the item index.
        for (Target target : targets) {
            if (target.getGroupIndex() == checkIndex) {
                return true;
            }
        }

        return false;
    }
}
