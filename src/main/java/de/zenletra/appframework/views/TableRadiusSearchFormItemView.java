/*
 * Builds a radius-search form cell that keeps a chosen location, an address text and a slider
 * radius. injectData inflates the layout and wires the clear and GPS buttons. addAdditionalData
 * must run after it, because it reads mItem and the inflated layout to add a read-only text field,
 * set up the slider and attach the layout to this view. The position lives in mLatLng, which is
 * filled from the item's stored default text or a geocoding callback and is emptied by the clear
 * button. getFormData joins latitude, longitude, radius and address with semicolons, and that
 * string is written back as the item's default text so setDefaultValueForEditText can restore it
 * later. checkFormErrors flags text that fails the item's regex, or that matches it while no
 * position has been resolved.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.maps.model.LatLng;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.callbacks.GeoCodingCallback;
import de.zenletra.appframework.contenthandler.GeoCodingManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.GeoCodingAddressResult;
import de.zenletra.appframework.entities.TableRadiusSearchFormItem;
import de.zenletra.appframework.helper.ColorStateListHelper;

import java.util.HashMap;

/**
 * Die Klasse ist ein FormItem mit drei Funktionen. In injectData wird das
 * passende xml-Layout geladen. Zum einen wird die Standortsuche gestartet,
 * wenn der Nutzer auf das weiße GPS-Symbol klickt. Zum Zweiten löst ein
 * Klick auf das Suchfeld die hinterlegte Aktion aus, über die der Nutzer
 * einen Ort suchen kann. Als Drittes findet noch eine Überprüfung der
 * Wertangaben statt.
 * Folgende Schritte werden durchgeführt:
 * [1] Laden des xml-Layouts.
 * [2] Laden des GPS-Symbols.
 * [3] Laden des Suchfeldes für die Eingabe des Zielstandorts.
 */
public class TableRadiusSearchFormItemView extends StyledFrameFormLayout implements GeoCodingCallback {

    /**
     * Set only in addAdditionalData; the GPS click handlers and provideLatLngDataSingle use it, so
     * they need that method to have run first.
     */
    private ActivityMain mActivity;
    private TableRadiusSearchFormItem mItem;
    private SeekBar mSeekBar;
    private EditText mEditText;
    private ImageView mGPSSearch;
    /**
     * Single-line form of the last address delivered by the geocoding callback.
     */
    private String mAddress;
    /**
     * Null means no position is known; getFormData then returns an empty string and
     * checkFormErrors may report the missing position.
     */
    private LatLng mLatLng;


    public TableRadiusSearchFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
        super(context, isTableTypeGrouped, cacheImages);
    }

    @Override
    @SuppressLint("InflateParams")
    public void injectData(final CustomEntity data) {

        // The entity must be a TableRadiusSearchFormItem, otherwise the cast throws
        // ClassCastException.
        mItem = (TableRadiusSearchFormItem) data;

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; addAdditionalData attaches it to this view at the end.
        setLayout((LinearLayout) inflater.inflate(R.layout.table_radius_search_form_item, null, false));

        ImageView clearLocation = (ImageView) getLayout().findViewById(R.id.clear_location);
        clearLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEditText is created only in addAdditionalData, so a click before that skips the
                // text reset but still drops the position.
                if (mEditText != null) {
                    mEditText.setText("");
                    // This runs before mLatLng is cleared, so with a known position the stored
                    // default becomes coordinates, radius and an empty address, for example
                    // "52.5;13.4;20;".
                    mItem.setDefaultText(getFormData().toString());
                    if (!mItem.getPlaceholderText().equals(""))
                        mEditText.setHint(mItem.getPlaceholderText().replaceAll("\n", ""));
                }
                mLatLng = null;
            }
        });
        mGPSSearch = (ImageView) getLayout().findViewById(R.id.radius_search_form_gps_button);
        mGPSSearch.setBackgroundDrawable(new ColorStateListHelper.ColorStateListDrawableImageBackground().getColorStateList());

        mGPSSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query is passed; the result arrives through provideLatLngDataSingle,
                // which fills the field and position.
                GeoCodingManager.requestGeoData(mActivity, "", TableRadiusSearchFormItemView.this);
            }
        });
        // Its range and listener are set in addAdditionalData, once the slider limits are read
        // from the item.
        mSeekBar = (SeekBar) getLayout().findViewById(R.id.radius_search_range_bar);

    }

    @Override
    public void addAdditionalData(final ActivityMain activity) {
        mActivity = activity;

        // The field exists only from here on, which is why the clear handler and the geocoding
        // callback test it for null.
        mEditText = new FontEditText(activity);

        mEditText.setId(1337);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mEditText.setLayoutParams(params);

        mEditText.setTextColor(mColors.getTableCellTitleText());
        mEditText.setHintTextColor(mColors.getTableCellSubtitleText());

        mEditText.setVisibility(VISIBLE);
        mEditText.setSingleLine();
        // With focus disabled no keyboard opens; a tap goes to the click listener below, which
        // runs the item's action instead of allowing typing.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception thrown by the action is printed and swallowed, so the cell
                    // stays usable.
                    mItem.getAction().click(TableRadiusSearchFormItemView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Must come after mActivity is set, since restoring a stored address without coordinates
        // starts a geocoding request with it.
        this.setDefaultValueForEditText(mEditText);

        // Container taken from the layout inflated in injectData; the text field is placed inside
        // it.
        LinearLayout ll = (LinearLayout) getLayout().findViewById(R.id.editTextRegex);

        ll.addView(mEditText);

        final int sliderMin = mItem.getSliderMinimumValue();
        final int sliderMax = mItem.getSliderMaximumValue();
        int sliderDefault = mItem.getDefaultSliderValue();

        // -1 marks "no default", so the slider starts at the minimum.
        if (sliderDefault == -1) {
            sliderDefault = sliderMin;
        }

        final ColoredTextView circumference = (ColoredTextView) getLayout().findViewById(R.id.title);
        circumference.setAsTitle();
        circumference.setText(activity.getString(R.string.circumference, sliderDefault));

        final ColoredTextView gpsManually = (ColoredTextView) getLayout().findViewById(R.id.gps_position_manuelly_title);
        gpsManually.setAsTitle();
        gpsManually.setTextColor(new ColorStateListHelper.ColorStateListTitle(gpsManually.getChoosenColor()).getColorStateList());
        gpsManually.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GeoCodingManager.requestGeoData(mActivity, "", TableRadiusSearchFormItemView.this);
            }
        });

        // Slider
        mSeekBar.setMax(sliderMax - sliderMin);
        // SeekBar counts from 0, so values are shifted by sliderMin; with min 5, max 50 and
        // default 20, the bar gets max 45 and progress 15.
        mSeekBar.setProgress(sliderDefault - sliderMin);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same offset as in getFormData: progress 15 with min 5 shows 20.
                circumference.setText(mActivity.getString(R.string.circumference, sliderMin + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Adds the inflated layout only now, after the text field and slider are configured.
        this.addView(getLayout());
    }

    /**
     * Hinterlegt den Standard-Wert für das TextEdit-Feld.
     *
     * @param editText das TextEdit-Feld.
     */
    public void setDefaultValueForEditText(EditText editText) {
		/*
		 * Im Folgenden wird ein Default-Wert vorgegeben.
		 * Anhand der Semikolons wird der Default erkannt. Ist keiner
		 * gegeben, wird der Platzhaltertext als Hinweis gesetzt.
		 */
        try {

            // Tablets get the larger default text size in pixels.
            if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
            }

            // Expected form is "lat;lng;radius;address", as produced by getFormData; the radius
            // part is not read here.
            String[] data = mItem.getDefaultText().replaceAll("\n", "").split(";");

            // Any other count, including an empty default (which splits to a single element),
            // falls through to the placeholder hint.
            if (data.length == 4) {
                // "-1" in either coordinate means no stored position, so mLatLng stays as it was.
                if (!"-1".equals(data[0]) && !"-1".equals(data[1])) {
                    // A value that is not a number throws here, which the catch at the end
                    // absorbs.
                    mLatLng = new LatLng(Double.parseDouble(data[0]),
                            Double.parseDouble(data[1]));
                }
                if (!data[3].equals("")) {
                    editText.setText(data[3]);
                    if (mLatLng == null) {
                        // A stored address without coordinates is geocoded again from the text.
                        GeoCodingManager.requestGeoData(mActivity, editText.getText().toString(), this);
                    }
                } else {
                    if (!mItem.getPlaceholderText().equals(""))
                        editText.setHint(mItem.getPlaceholderText().replaceAll("\n", ""));
                }
            } else {
                if (!mItem.getPlaceholderText().equals(""))
                    editText.setHint(mItem.getPlaceholderText().replaceAll("\n", ""));
            }

        } catch (Exception e) {
            // On failure the field may be only partly filled, for example the text set without a
            // position.
            e.printStackTrace();
        }
    }

    @Override
    public void provideLatLngDataArray(HashMap<GeoCodingAddressResult, LatLng> addresses) {
        // Only logs the call; the result list is not used.
        Log.e("error", "provideLatLngDataArray dürfte hier nicht aufgerufen werden");
    }

    @Override
    public void provideLatLngDataSingle(GeoCodingAddressResult address, LatLng latLng) {
        // Stores the geocoded position and address; the text and default are refreshed only once
        // the field exists.
        mLatLng = latLng;
        mAddress = address.toSingleLineText();

        if (mEditText != null) {
            mEditText.setText(mAddress);
            // Writes the new state back to the item so that rebuilding the view restores the same
            // address and position.
            mItem.setDefaultText(getFormData().toString());
        }

        // Closes the current fragment's dialog; relies on mActivity set in addAdditionalData.
        mActivity.getCurrentFragment().dismissDialog();
    }

    @Override
    public Object getFormData() {
        // Radius is progress plus minimum: at 52.5, 13.4 with progress 15 and minimum 5, the
        // result starts with "52.5;13.4;20;", followed by the field text.
        if (mLatLng != null)
            return mLatLng.latitude + ";" + mLatLng.longitude + ";" + (mSeekBar.getProgress() + mItem.getSliderMinimumValue()) + ";" + mEditText.getText().toString();
        else
            return "";
    }

    @Override
    public boolean checkFormErrors() {
        ColoredTextView errorText;
        ColoredFrameLayout border;
        // Line breaks are removed before matching so they cannot make the regex fail.
        String editTextInput = mEditText.getText().toString().replace("\n", "");

        errorText = (ColoredTextView) getLayout().findViewById(R.id.errorText);
        border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);

        boolean error = false;
        // Empty text or a missing regex never counts as an error; text matching the regex is still
        // rejected while no position exists.
        if (!editTextInput.isEmpty() && mItem.getRegexAndroid() != null &&
                editTextInput.matches(mItem.getRegexAndroid()) && mLatLng == null) {
            // Eingabe gültig, aber keine Position ermittelt
            error = true;
        } else if ((!editTextInput.isEmpty() && mItem.getRegexAndroid() != null) && !editTextInput.matches(mItem.getRegexAndroid())) {
            // mEditText != "" && isARegexForValidationDefined
            error = true;

        } else {
            // Only the success path checks errorText for null; the error path below uses it and
            // the border directly.
            if (errorText != null) {
                errorText.setVisibility(View.GONE);
                border.setBackgroundColor(mColors.getTableCellBackground());
            }
        }

        if (error) {

            errorText.setText(mItem.getRegexErrorMessage());
            errorText.setVisibility(View.VISIBLE);
            errorText.setTextColor(mColors.getTableCellBackgroundError());
            if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
            }
            border.setBackgroundColor(mColors.getTableCellBackgroundError());

            // Rewrites the field without line breaks, the same cleaned text that was validated.
            mEditText.setText(editTextInput.replace("\n", ""));
        }
        return error;
    }

    public TableRadiusSearchFormItem getItem() {
        return mItem;
    }
}
