/*
 * Shows stored forms of one type, drafts by default, as the page content. Each load clears the
 * content layout, copies the fragment arguments into the activity intent, and passes the forms
 * read by FormularHelper to setCustomEntity. Subclasses change the type through getFormType.
 */
package de.zenletra.appframework.fragments;

import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.Constants;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.FormularHelper;

import org.json.JSONException;

/**
 * displays drafts or forms in outbox.
 *
 */
public class FragmentshowDrafts extends FragmentgetPage {

	protected boolean mForceReload = false;

	@Override
	public void loadData() {
		if (mView != null && mView.findViewById(R.id.pageContent) != null) {
			((LinearLayout) mView.findViewById(R.id.pageContent)).removeAllViews();
		}
		sActivity.getIntent().replaceExtras(mArguments);
		try {
			// A JSONException is only printed, which leaves the content empty because the old
			// views were already removed.
			setCustomEntity(FormularHelper.getFormContent((ActivityMain) getActivity(), getFormType()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the formType to show.
	 *
	 * @return FormType
	 */
	protected Constants.FormType getFormType() {
		return Constants.FormType.DRAFT;
	}

	@Override
	public void onResume() {
		// drafts are always reloaded
		mPage = null;
		super.onResume();
	}
}
