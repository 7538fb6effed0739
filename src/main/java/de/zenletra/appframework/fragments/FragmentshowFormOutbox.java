/*
 * Lists forms of type NOT_SEND by reusing the drafts screen and overriding only getFormType.
 */
package de.zenletra.appframework.fragments;

import de.zenletra.appframework.Constants;

/**
 * Displays forms in outbox.
 *
 */
public class FragmentshowFormOutbox extends FragmentshowDrafts {
	@Override
	protected Constants.FormType getFormType() {
		return Constants.FormType.NOT_SEND;
	}
}
