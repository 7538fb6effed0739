/*
 * Shows a Facebook event's attendees as a row of square profile images inside a table cell, with a
 * placeholder image and text until drawUsers is called. injectData stores the item and its event
 * id, builds the placeholder layout, and either runs FacebookSessionCallback.open at once when a
 * session is open or registers that callback with FacebookSessionHandler. open loads the user's
 * friends and then the event's attendees, and fills mUsers with attending friends first and all
 * other attendees after them. drawUsers rebuilds the image row from mUsers. If it runs before the
 * attendees arrive, mHasToDrawFaces makes the attendee callback draw again once they are loaded.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableSliderSmallFacebookEventFacesImagesSquareItem;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.facebook.FacebookEventHelper;
import de.zenletra.appframework.helper.facebook.FacebookSessionHandler;
import de.zenletra.appframework.helper.facebook.FacebookUICallback;
import de.zenletra.appframework.helper.facebook.FacebookUser;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Table view for a small slider as list item for facebook events and faces of attendees
 * separated into friends and others
 */
@SuppressLint("ViewConstructor")
public class TableSliderSmallFacebookEventFacesImagesSquareItemView extends StyledFrameLayout {
	/**
	 * Row inside the inflated layout that drawUsers empties and refills with one image view per
	 * entry of mUsers.
	 */
	private LinearLayout mContainer;
	/**
	 * Created only in FacebookSessionCallback.open; the image click handlers in drawUsers call it
	 * to look up profile links.
	 */
	private FacebookEventHelper mEventHelper;

	private TableSliderSmallFacebookEventFacesImagesSquareItem mItem;
	/**
	 * Copied from the item in injectData and later passed to Long.parseLong for the attendee
	 * request, so it must hold a decimal number by then.
	 */
	String mEventId = "";
	/**
	 * Facebook user objects
	 */
	private List<FacebookUser> mUsers = new ArrayList<FacebookUser>();
	/**
	 * Facebook friend objects
	 */
	private List<FacebookUser> mFriends = new ArrayList<FacebookUser>();
	/**
	 * Set by drawUsers when it finds no users; the attendee callback checks it to redraw once and
	 * then clears it.
	 */
	private boolean mHasToDrawFaces = false;
	Resources mViewResources = getResources();

	public TableSliderSmallFacebookEventFacesImagesSquareItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@Override
	public void injectData(CustomEntity item) {
		// The item must be this entity type, otherwise the cast throws ClassCastException.
		this.mItem = (TableSliderSmallFacebookEventFacesImagesSquareItem) item;
		this.mEventId = this.mItem.getEid();

		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			// The false argument asks the SDK not to show a login screen, so this only reopens a
			// session that can open without user interaction.
			session = Session.openActiveSession((Activity) this.getContext(), false, new FacebookSessionCallback());
		}

		// if active session is available, user is already logged in
		if (session != null && !session.isClosed()) {
			// With a usable session the callback runs right away with no exception, which starts
			// the friends and attendees requests immediately.
			new FacebookSessionCallback().open(session, session.getState(), null);
		} else
		// register for a session callback
		{
			// Without an open session nothing is loaded now; the registered callback's open does
			// the loading later.
			FacebookSessionHandler.registerCallback(new FacebookSessionCallback());
		}

		// Inflated with no parent and attached to this view only at the end of injectData, after
		// the placeholder parts are filled in.
		this.setLayout((LinearLayout) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.table_slider_small_facebook_event_faces_images_square, null, false));

		this.mContainer = (LinearLayout) this.getLayout().findViewById(R.id.container);
		// The image row starts hidden, so only the placeholder image and text show until drawUsers
		// switches the views.
		this.getLayout().findViewById(R.id.facebook_scrollView).setVisibility(View.GONE);

		((Activity) this.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// runOnUiThread runs the load at once when already on the UI thread and posts it
				// otherwise.
				displayImage(TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mItem.getPlaceholderImage(), (ImageView) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.getLayout().findViewById(R.id.placeholderImage));
			}
		});

		ColoredTextView placeholderText = (ColoredTextView) this.getLayout().findViewById(R.id.placeholderText);
		placeholderText.setAsSubTitle();
		placeholderText.setText(this.mItem.getPlaceholderText());
		this.addView(this.getLayout());
	}

	/**
	 * Returns the cell to its placeholder state; the images already in mContainer are kept but
	 * hidden with the row.
	 */
	public void drawEmptyList() {
		this.getLayout().findViewById(R.id.facebook_scrollView).setVisibility(View.GONE);
		this.getLayout().findViewById(R.id.placeholderImage).setVisibility(View.VISIBLE);
		this.getLayout().findViewById(R.id.placeholderText).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the row and hides the placeholder, then rebuilds mContainer from mUsers in list order.
	 * Because removeAllViews runs first, calling it again replaces the images instead of adding
	 * duplicates.
	 */
	public void drawUsers() {
		this.getLayout().findViewById(R.id.facebook_scrollView).setVisibility(View.VISIBLE);
		this.getLayout().findViewById(R.id.placeholderImage).setVisibility(View.GONE);
		this.getLayout().findViewById(R.id.placeholderText).setVisibility(View.GONE);

		this.mContainer.removeAllViews();

		// users not loaded yet, draw again once the attendees arrive
		if (this.mUsers.size() == 0) {
			this.mHasToDrawFaces = true;
		}

		for (final FacebookUser user : this.mUsers) {
			final ImageView imageView = new ImageView(this.getContext());
			// Each image is a square whose side comes from the imageFacebookPlaceholderSize
			// dimension, truncated to whole pixels by the int cast.
			imageView.setLayoutParams(new ViewGroup.LayoutParams((int) this.getResources().getDimension(R.dimen.imageFacebookPlaceholderSize), (int) this.getResources().getDimension(R.dimen.imageFacebookPlaceholderSize)));

			((Activity) this.getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					displayImage(user.getImageUrl(), imageView);
				}
			});

			// A tap asks mEventHelper for the user's profile link and opens it with an ACTION_VIEW
			// intent; error shows fb_error and cancel shows fb_connect_first as red Croutons in
			// fragmentContainer.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mEventHelper.getProfileLink(user.getFacebookUserId(), new FacebookUICallback() {

						@Override
						public void error(String message) {
							Crouton.makeText((Activity) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext, TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
						}

						@Override
						public void cancel() {
							Crouton.makeText((Activity) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext, TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext.getString(R.string.fb_connect_first), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();

						}

						@Override
						public void complete(String profileLink) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(profileLink));
							TableSliderSmallFacebookEventFacesImagesSquareItemView.this.getContext().startActivity(i);
						}
					});
				}
			});

			this.mContainer.addView(imageView);
		}
	}

	/**
	 * Class to handle facebook session callback
	 */
	private class FacebookSessionCallback extends FacebookSessionHandler {
		@Override
		public void open(Session session, final SessionState state, Exception exception) {
			super.open(session, state, exception);

			// unregister is called right after the base handling and before any request is made.
			unregister();

			// Cleared so that opening again rebuilds the attendee list instead of appending to it.
			TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mUsers.clear();

			// The context must be an ActivityMain, otherwise this cast throws ClassCastException.
			TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mEventHelper = new FacebookEventHelper((ActivityMain) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.getContext());
			// The attendee request is made only inside this complete, so mFriends is filled before
			// attendees are sorted into friends and others.
			TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mEventHelper.getFacebookFriends(new FacebookUICallback() {

				@Override
				public void error(String message) {
					Crouton.makeText((Activity) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext, TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
				}

				@Override
				public void cancel() {
					Crouton.makeText((Activity) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext, TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext.getString(R.string.fb_connect_first), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();

				}

				@Override
				public void complete(String graphPath, GraphObject response, GraphObjectList<GraphObject> data) {
					super.complete(graphPath, response, data);

					// The "data" property is read as a JSONArray, and each element's "id" is read
					// as a long user id.
					JSONArray result = (JSONArray) response.getProperty("data");
					try {
						for (int i = 0; i < result.length(); i++) {
							FacebookUser user = new FacebookUser((ActivityMain) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.getContext(), result.getJSONObject(i).getLong("id"), false);
							TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mFriends.add(user);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// A non-numeric mEventId makes Long.parseLong throw NumberFormatException
					// here.
					TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mEventHelper.getAttending(Long.parseLong(TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mEventId), new FacebookUICallback() {
						@Override
						public void error(String message) {
							Crouton.makeText((Activity) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext, TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
						}

						@Override
						public void cancel() {
							Crouton.makeText((Activity) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext, TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mContext.getString(R.string.fb_connect_first), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
						}

						@Override
						public void complete(String graphPath, GraphObject response, GraphObjectList<GraphObject> data) {
							try {
								// Collects attendees not found in mFriends so they can be appended
								// after the friends. For example, attendees A, B, C with only B a
								// friend give mUsers B, A, C.
								List<FacebookUser> otherUsers = new ArrayList<FacebookUser>();
								JSONArray result = (JSONArray) response.getProperty("data");

								for (int i = 0; i < result.length(); i++) {
									long uid = result.getJSONObject(i).getLong("id");

									FacebookUser user = new FacebookUser((ActivityMain) TableSliderSmallFacebookEventFacesImagesSquareItemView.this.getContext(), uid, false);
									// Whether an attendee counts as a friend depends on how
									// mFriends.contains compares these newly built FacebookUser
									// objects.
									if (!TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mFriends.contains(user)) {
										otherUsers.add(user);
									} else {
										TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mUsers.add(user);
									}
								}
								TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mUsers.addAll(otherUsers);

								// draw now if drawUsers ran before the attendees were loaded
								if (TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mHasToDrawFaces) {
									drawUsers();
									TableSliderSmallFacebookEventFacesImagesSquareItemView.this.mHasToDrawFaces = false;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}
			});

		}

	}
}
