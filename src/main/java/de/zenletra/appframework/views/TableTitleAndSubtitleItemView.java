/*
 * Shows a title row with an optional subtitle. Later, updateData can replace both texts from an
 * ActionparticipateFacebookEvent and swap them for a progress bar. getValue exposes the title
 * under the key "title".
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.actions.ActionparticipateFacebookEvent;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableTitleAndSubtitleItem;

@SuppressLint("ViewConstructor")
public class TableTitleAndSubtitleItemView extends StyledFrameLayout {
	private TableTitleAndSubtitleItem mItem;

	public TableTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void injectData(CustomEntity data) {
		// The data must be a TableTitleAndSubtitleItem, otherwise the cast throws.
		mItem = (TableTitleAndSubtitleItem) data;

		LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setLayout((LinearLayout) factory.inflate(R.layout.table_title_and_subtitle_item, null, false));

		ColoredTextView txtTitle = (ColoredTextView) getLayout().findViewById(R.id.title);
		txtTitle.setText(mItem.getTitle());
		txtTitle.setAsTitle();

		ColoredTextView txtSubtitle = (ColoredTextView) getLayout().findViewById(R.id.subtitle);
		// An empty subtitle is hidden, so the title takes the row alone.
		if (!mItem.getSubtitle().equals("")) {
			txtSubtitle.setText(mItem.getSubtitle());
			txtSubtitle.setAsSubTitle();
		} else {
			txtSubtitle.setVisibility(GONE);
		}
		addView(getLayout());
	}
	
	@Override
	public void updateData(Action action) {
		// Any action passed here must be an ActionparticipateFacebookEvent, or the cast throws.
		ActionparticipateFacebookEvent participateAction = (ActionparticipateFacebookEvent) action;
		
		// Empty strings mean "keep current text", so an update can change only the title or only
		// the subtitle.
		if (!participateAction.getTitle().equals("")) {
			((TextView) getLayout().findViewById(R.id.title)).setText(participateAction.getTitle());
		}
		
		if (!participateAction.getSubtitle().equals("")) {
			((TextView) getLayout().findViewById(R.id.subtitle)).setText(participateAction.getSubtitle());
		}
		
		// The progress bar and the texts are mutually exclusive. Showing the bar hides both texts;
		// hiding it shows both again, including a subtitle that injectData had hidden.
		if (participateAction.isProgressbarVisible()) {
			getLayout().findViewById(R.id.progressbarParticipateFacebookEvent).setVisibility(VISIBLE);
			getLayout().findViewById(R.id.title).setVisibility(GONE);
			if (getLayout().findViewById(R.id.subtitle) != null) {
				getLayout().findViewById(R.id.subtitle).setVisibility(GONE);
			}
		} else {
			getLayout().findViewById(R.id.progressbarParticipateFacebookEvent).setVisibility(GONE);
			getLayout().findViewById(R.id.title).setVisibility(VISIBLE);
			if (getLayout().findViewById(R.id.subtitle) != null) {
				getLayout().findViewById(R.id.subtitle).setVisibility(VISIBLE);
			}
		}
	}

	@Override
	public String getValue(String key) {
		// Only the key "title" is answered; any other key yields an empty string.
		if (key.equals("title")) {
			return mItem.getTitle();
		} else {
			return "";
		}
	}

}
