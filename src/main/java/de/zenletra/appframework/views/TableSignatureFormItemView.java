/*
 * Builds a signature form cell showing a stored signature image or a blank white area. injectData
 * sets up the layout, gives the item a form id when it has none, and then looks up the stored
 * bitmap by the item's unique name. When a bitmap is found, it is encoded as PNG and then Base64,
 * and both the bitmap and the string are stored on the item. Otherwise a white placeholder is
 * shown and the item is left unchanged. getFormData returns that string, and checkFormErrors
 * reports an error when it is empty.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableSignatureFormItem;
import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.StoreImageHelper;

import java.io.ByteArrayOutputStream;

@SuppressLint("ViewConstructor")
public class TableSignatureFormItemView extends StyledFrameFormLayout {

	private TableSignatureFormItem mItem;

	public TableSignatureFormItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@SuppressLint("InflateParams")
	@Override
	public void injectData(CustomEntity item) {
		// The entity must be a TableSignatureFormItem, or the cast throws.
		mItem = (TableSignatureFormItem) item;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setLayout((LinearLayout) inflater.inflate(R.layout.table_signature_form_item, null, false));
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		border.setCustomBackground(mColors.getTableCellBackground(), true);
		border.removeIconForAccessoryView();
		ColoredTextView titleView = (ColoredTextView) getLayout().findViewById(R.id.title);
		titleView.setAsTitle();
		titleView.setText(mItem.getTitle());
		// Caps the image at half the display width, for example 540 pixels on a 1080-pixel-wide
		// display.
		int maxHeight = DisplaySizeHelper.getDisplayWidth(mContext)/2;

		ImageView signature = (ImageView) getLayout().findViewById(R.id.signatureImage);
		signature.setMaxHeight(maxHeight);
		// Load the stored signature image, or use a blank white one if none exists.
		if (mItem.getFormId() < 0) {
			// A negative id counts as unset and is taken from the current fragment; this requires
			// mContext to be an ActivityMain.
			mItem.setFormId(((ActivityMain) mContext).getCurrentFragment().getFormId());
		}
		StoreImageHelper helper = new StoreImageHelper(getContext());
		Bitmap bitmap = helper.getStoredImage(mItem.getViewElementUniqueName());
		if (bitmap == null){
			// The placeholder is one third as high as it is wide, for example 1080 by 360 pixels.
			int height =  DisplaySizeHelper.getDisplayWidth(mContext)/3;
			// RGB_565 has no alpha channel, so the white fill below is fully opaque.
			bitmap = Bitmap.createBitmap(
					DisplaySizeHelper.getDisplayWidth(mContext),
					height,
					Bitmap.Config.RGB_565
			);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
		} else {
			ByteArrayOutputStream byteArrayOutputStream;
			byteArrayOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so Bitmap.compress ignores the quality value of 80.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
			String signatureString;
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			// Base64.DEFAULT inserts line breaks into longer output.
			signatureString = Base64.encodeToString(byteArray, Base64.DEFAULT);
			mItem.setBitmap(bitmap);
			mItem.setSignatureString(signatureString);
		}
		signature.setImageBitmap(bitmap);
		addView(getLayout());
	}

	@Override
	public Object getFormData() {
		// The string is set only in injectData when a stored bitmap exists; otherwise the item
		// keeps whatever value it already had.
		return mItem.getSignatureString();
	}

	@Override
	public boolean checkFormErrors() {
		boolean inputError = false;
		ColoredTextView errorText = (ColoredTextView) getLayout().findViewById(R.id.errorText);
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		// The error display is reset first, so a previously shown error disappears once a
		// signature is present.
		errorText.setVisibility(View.GONE);
		border.setBackgroundColor(mColors.getTableCellBackground());
		String signatureDrawing = mItem.getSignatureString();
		// An empty string means no signature was stored, which is reported as an input error.
		if (signatureDrawing.equals("")) {
			errorText.setText(mItem.getErrorMessage());
			errorText.setVisibility(View.VISIBLE);
			errorText.setTextColor(mColors.getTableCellBackgroundError());
			if (getContext().getResources().getBoolean(R.bool.isTablet)) {
				errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
			}
			border.setBackgroundColor(mColors.getTableCellBackgroundError());
			inputError = true;
		}
		return inputError;
	}
}
