package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItem;
import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.StoreImageHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItemView extends StyledFrameLayout {
	private List<ImageView> mSliderImages = new ArrayList<ImageView>();
	private TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItem mItem;

	public TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@SuppressLint("InflateParams")
	@Override
	public void injectData(CustomEntity data) {

		// Any failure here is only printed, and the layout is then never added to this view.
		try{
			mItem = (TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItem) data;
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setLayout((LinearLayout) inflater.inflate(R.layout.table_slider_monster_images_landscape_with_title_and_subtitle, null, false));
			RelativeLayout imageContainer = (RelativeLayout) getLayout().findViewById(R.id.imageContainer);
			ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
			border.setPadding(false);
			border.setCustomBackground(Color.TRANSPARENT, false);

			// Stays visible until the first image finishes loading.
			ColoredTextView imagesLoading = new ColoredTextView(getContext());
			imagesLoading.setText(R.string.bilder_laden);
			int paddingValue = (int)getResources().getDimension(R.dimen.paddingSmall);
			imagesLoading.setPadding(paddingValue, paddingValue, 0, 0);

			imageContainer.addView(imagesLoading);


			ColoredTextView imageFooter = new ColoredTextView(getContext());

			int imageViewWidth = 0;

			/**
			 * Bild neu scalieren
			 * 
			 * 	Beachtet wird, dass das Bild in seiner vollen Breite auf dem View zu sehen sein sollte, unabhängig
			 * davon, ob das Gerät gedreht ist oder nicht.
			 */
			int viewWidth = DisplaySizeHelper.getDisplayWidth(getContext()); 
			// In landscape with a navigation drawer, the drawer width is subtracted from the
			// usable width.
			if((mContext instanceof ActivityMain) && (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && ((ActivityMain)mContext).hasNavigationDrawer()) {
				viewWidth = viewWidth - (int)mContext.getResources().getDimension(R.dimen.drawerWidth);
			}

			for (int i = 0; i< mItem.getImages().size() ; i++) {

				ImageView currentImage = new ImageView(getContext());

				imageViewWidth = viewWidth;
				/*
				 * Für die Darstellung in den LandscapeWithTitle und Subtitle Elementen muss geguckt werden,
				 * das der Seitenverhätlnisse der Bilder demjenigen der yaml angegebenen Verhältnissen gleicht.
				 * 
				 * Dies wird im Folgenden durch den Quotienten erzeugt.
				 */
				int imageSizeW = mItem.getImageSizeWidth();
				int imageSizeH = mItem.getImageSizeHeight();
				// The height keeps the item's aspect ratio, rounded by adding 0.5 before
				// truncating. Example: 16 × 9 at width 1080 gives 607.5 + 0.5, so 608. The float
				// cast avoids integer division.
				int imageViewHeight = (int) (imageSizeH / (float) imageSizeW*imageViewWidth + 0.5f);

				// Adapt the Layout Propertie with relative Layout properties
				RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
				// All images and the footer align to the bottom of the same container, so they
				// stack and only the z-order decides which one is seen.
				layoutParamsImageView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//Von unten schieben
				currentImage.setLayoutParams(layoutParamsImageView);
				currentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);  

				// The list position equals the index of the image URL, which the loader runnable
				// relies on.
				mSliderImages.add(i, currentImage);

				final DisplayImageOptions options = StoreImageHelper.getDisplayImageOptions(mCacheImages).build();

				final int index = i;
				((Activity)getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// ImageLoader has to be initialised before displayImage is called.
						if (!ImageLoader.getInstance().isInited()) {
							StoreImageHelper.initImageLoader(mContext);
						}
						ImageLoader.getInstance().displayImage(mItem.getImages().get(index), mSliderImages.get(index), 
								options, new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
								// The first image to finish loading hides the loading text.
								imagesLoading.setVisibility(View.GONE);
							}
						});
					}
				});
				imageContainer.addView(mSliderImages.get(i));
			}

			int paddingTiny = (int)getResources().getDimension(R.dimen.paddingTiny);
			imageFooter.setPadding(paddingTiny, paddingTiny, paddingTiny, paddingTiny);
			imageFooter.setBackgroundColor(mColors.getTableCellBackground());

			String footerTitle = mItem.getTitle();
			String footerSubtitle = mItem.getSubtitle();

			/**
			 * Im Folgenden wird der View-Container für die Beschreibung sowohl für den Titel
			 * als auch für den Subtitle realisiert.
			 */
			if (!(footerTitle.equals("") && footerSubtitle.equals(""))) {

				String text;

				/*
				 * Der Text, der unter dem Bild auftaucht.
				 */
				if(footerSubtitle.equals("")){
					text = "<b>" + "   "+footerTitle + "</b>";
				}else{
					// Title and subtitle go into the HTML unescaped, so any markup in them is
					// rendered.
					text = "<b>" + "   "+footerTitle + "</b>" + " - " +footerSubtitle;
				}

				imageFooter.setTextColor(mColors.getTableCellTitleText());

				imageFooter.setText(Html.fromHtml(text));

				/**
				 * Die Breite der TextView muss abschließend auch noch festgesetzt werden
				 * 
				 */
				if (getContext().getResources().getBoolean(R.bool.isTablet)) {
					imageFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.defaultTextSize));
				}
				// The footer width follows the image width; with no images, imageViewWidth stays
				// 0.
				RelativeLayout.LayoutParams layoutParamsFooterView = new RelativeLayout.LayoutParams(imageViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsFooterView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//Von unten schieben

				imageContainer.addView(imageFooter, layoutParamsFooterView);
			}

			/**
			 * Wenn mehr als ein Bild dargestellt werden soll, muss folgendes gemacht werden:
			 * 
			 * [1] Es werden alle ImageViews mittgeführt
			 * [2] Nach der Zeit in Sekunden des Standardwertes der yaml-Datei muss das nächste Element gesetzt werden,
			 * 		wobei das aktuelle ganz oben steht. 
			 */
			if (mSliderImages.size()>1) {
				// Fades the top image from opaque to transparent. Duration and start offset are
				// both getAnimationTime seconds: with 3, an image stays for 3 s and then fades for
				// 3 s.
				final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
				alphaAnimation.setDuration(mItem.getAnimationTime() * 1000);
				alphaAnimation.setStartOffset(mItem.getAnimationTime() * 1000);

				/**
				 * Diese Animation geht davon aus, das das aufrufende View bereits sichtbar ist.
				 * In der Klasse soll nun das aktuell nachfolgende (active) View bekannt gemacht werden, das anzuführen ist.
				 */
				alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

					// The image that has just faded; null before the first animation ends.
					private ImageView currentImageView = null;

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						/*
						 * Beim ersten Durchlauf ist das erste Bild das aktuelle.
						 */
						if(currentImageView == null){
							currentImageView = mSliderImages.get(0);
						}

						/*
						 * Die Animation stoppen
						 */
						currentImageView.setAnimation(null);
						/*
						 * Mit currentImageView = mSliderImages.get(i+1)
						 * bleibt die Liste "ungefähr" wie gewünscht sortiert.
						 */
						for(int i=0; i<mSliderImages.size();i++){
							// The next image becomes current, wrapping from the last to the first.
							if(mSliderImages.get(i).equals(currentImageView)){

								/*
								 * Das nächste Bild wird zum aktuellen.
								 */
								if(i == mSliderImages.size()-1){
									currentImageView = mSliderImages.get(0);
								}else{
									currentImageView = mSliderImages.get(i+1);
								}

								/*
								 * Die Reihenfolge der Bilder wird wiederhergestellt, indem von i aus
								 * rückwärts alle Bilder nach vorne geholt werden.
								 */
								int index = i;
								// Brings images to the front from i backwards with wrap-around, so
								// the new current image ends on top and the faded one at the
								// bottom. Example with three images and i = 0: the order is 0, 2,
								// 1, leaving 1 on top, then 2, then 0.
								for(int x=0; x<mSliderImages.size();x++){
									mSliderImages.get(index).bringToFront();
									/*
									 * Von unten nach oben
									 */
									if(index == 0){
										index = mSliderImages.size()-1;
									}else{
										index--;
									}
								}
								break;
							}
						}

						/*
						 * Die Alpha-Animation wird wieder gestartet.
						 */
						alphaAnimation.reset();
						// The same animation restarts on the new top image.
						currentImageView.setAnimation(alphaAnimation);
						alphaAnimation.start();    

						/**
						 * Der Footer soll wieder von oben dargestellt werden.
						 */
						imageFooter.bringToFront();
					}
				});
				/**
				 * Die Bilder werden in umgekehrter Reihenfolge nach vorne geholt,
				 * sodass das erste Bild oben liegt.
				 */
				for(int i=mSliderImages.size()-1; i>=0;i--){
					// The reverse order leaves image 0 on top, since it is the one that fades
					// first.
					mSliderImages.get(i).bringToFront();
				}

				mSliderImages.get(0).setAnimation(alphaAnimation);
			}

			this.addView(getLayout());
			// Keeps the footer above the images.
			imageFooter.bringToFront();
		}catch(Exception e){
			e.printStackTrace();
		}


	}

}
