/*
 * Builds a full-width image slider row whose height follows the images' aspect ratio and which
 * advances on its own when it has several images. injectData only inflates the layout and removes
 * the border's padding and background. The slider is sized, filled and added to the view later in
 * addAdditionalData, which therefore must run after injectData.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItem;
import de.zenletra.appframework.helper.CircularHorizontalScrollView;
import de.zenletra.appframework.helper.DisplaySizeHelper;

public class TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItemView extends StyledFrameLayout {

	private TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItem mItem;	
	
	public TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void injectData(CustomEntity data) {
		mItem = (TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItem) data;
		setLayout((LinearLayout) ((LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.table_extended_slider_monster_images_landscape_with_title_and_subtitle_item,null,false));
						
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		border.setPadding(false);
		border.setCustomBackground(Color.TRANSPARENT, false);
	}
	
	@Override
	public void addAdditionalData(ActivityMain mainActivity) {		
		// Starts from the full display width. In landscape with a navigation drawer, the drawer's
		// width is subtracted below.
		int displayWidth = DisplaySizeHelper.getDisplayWidth(getContext());
		final int currentImageWidth = mItem.getImageSizeWidth();
		final int currentImageHeight = mItem.getImageSizeHeight();
		
		// In landscape the navigation drawer takes part of the screen width
		if (mContext instanceof ActivityMain && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && ((ActivityMain) mContext).hasNavigationDrawer()) {
			displayWidth = displayWidth - (int) mContext.getResources().getDimension(R.dimen.drawerWidth);
		}
		
		int imageViewWidth = displayWidth;
		// Scales the item's image height by the width ratio and rounds to nearest. For example, an
		// 800x600 image on a 1080-pixel width gives 0.75 * 1080 + 0.5 = 810.5, which is truncated
		// to 810.
		int imageViewHeight = (int) ((((float) currentImageHeight / (float) currentImageWidth) * imageViewWidth) + 0.5f);
		
		CircularHorizontalScrollView sliderView = (CircularHorizontalScrollView) getLayout().findViewById(R.id.image_container);
		sliderView.initSlideShow(imageViewWidth, imageViewHeight, mItem);
		// Only a slider with more than one image starts the timer, so a single image stays still.
		if(mItem.getContent().size() > 1) {
			sliderView.startSliderTimer();
		}
		
		addView(getLayout());
	}
}
