/*
 * Shows a horizontally paging image slider that wraps around endlessly. initSlideShow builds one
 * row holding a copy of the last image, then all images, then a copy of the first, and starts on
 * the first real image. Each slide moves mCurrentImage by one and smooth-scrolls to mCurrentImage
 * times the item width. A check task samples the scroll position every NEW_CHECK ms, and once it
 * stops changing, onScrollStopped jumps without animation from a copy to the real image it
 * mirrors. Touch, fling, tap and an optional fixed-rate Timer all drive the same slide methods,
 * and ImageLoader is paused while sliding and resumed when scrolling stops.
 */
package de.zenletra.appframework.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Image;
import de.zenletra.appframework.entities.TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItem;
import de.zenletra.appframework.views.ColoredTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 *
 * Die Klasse CircularHorizontalScrollView ist für das endlose Scrollen der Top-News-Bilder zuständig.
 *
 *
 */
public class CircularHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener {

	private static final int FIRST_PAGE = 1;
	/**
	 * Default value until setImagesCount or initSlideShow replaces it with the content size.
	 */
	private int mImageCount = 4;
        
	private int mEndlessCount = mImageCount + 2; /** Anzahl der Elemente + 2 für Endless Scrolling, siehe setImagesCount */
	private static final int NEW_CHECK = 50; /** Zeit Abstand in Millisekunden, nach der überprüft wird, ob sich die View nicht mehr bewegt */
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    /**
     * Index of the shown child in the row, copies included, so it ranges from 0 (copy of the last
     * image) to mImageCount + 1 (copy of the first image).
     */
    private int mCurrentImage = FIRST_PAGE;
    /**
     * Scroll X sampled by the check task; two equal samples in a row mean scrolling has stopped.
     */
    private int mInitialPosition;
    private int mLastXCoord = 0;
    
	private Timer mImageTimer = null;
	private Handler mImageHandler;
	private Runnable mScrollerTask; /** Prüft wiederholt, ob das Scrollen beendet ist */
	
	private GestureDetector mGestureDetector;
	/**
	 * Keeps a second repeating task from being scheduled on the same Timer.
	 */
	private boolean mIsTimerRunning = false;
	/**
	 * Set when there is at most one image; the touch handlers then swallow or ignore every event,
	 * so the slider cannot move.
	 */
	private boolean mIsLocked = false;
	
	private TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItem mItem;
	

	
	public CircularHorizontalScrollView(Context context) {
		super(context);
	}

	public CircularHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CircularHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * After this the view holds no row until initSlideShow builds it again.
	 */
	public void clear() {
		this.removeAllViews();
		mCurrentImage = FIRST_PAGE;
	}
	/**
	 * Übergibt die Items zu einem CircularHorizontalScrollView Objekt.
	 * 
	 * @param sizeX
	 * @param sizeY
	 * @param item
	 *
	 */
	public void initSlideShow(int sizeX, int sizeY, TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItem item) {
		mItem = item;
		
		// Also sets mEndlessCount, before the row is built.
		setImagesCount(item.getContent().size());
		
		try {    		
			removeAllViews();
		    mScrollerTask = new Runnable() { 	    	  
		        @Override
		        public void run() {
		        	int newPosition = getScrollX();
		            // Compares with the sample taken NEW_CHECK ms earlier; while the position
		            // keeps changing, the task takes a fresh sample and re-posts itself.
		            if(mInitialPosition - newPosition == 0){//has stopped
		                onScrollStopped();
		            } else {
		            	mInitialPosition = getScrollX();
		                postDelayed(mScrollerTask, NEW_CHECK);
		            }
		        }
		    };  
		    // Width and height are set before any createImageElement call, which sizes each image
		    // and text line from them.
		    mItemHeight = sizeY;
		    mItemWidth = sizeX;
		    // The Handler binds to the calling thread's looper, so timer ticks posted through it
		    // run slideForwards there rather than on the Timer thread.
		    mImageHandler = new Handler();
		    mEndlessCount = mImageCount + 2;
		    final LinearLayout internalWrapper = new LinearLayout(getContext());
		    internalWrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		    internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		    addView(internalWrapper);
		    
		    // Leading copy of the last image at child 0, so sliding back from the first image has
		    // something to show before onScrollStopped jumps.
		    RelativeLayout rl = createImageElement(mImageCount-1);
		    
		    if(rl != null) {
		        internalWrapper.addView(rl);
		    }
		  
		    final int size = mImageCount;
		    
			
			for (int i = 0; i < size; i++) {
				rl = createImageElement(i);
			    if(rl != null) {
			        internalWrapper.addView(rl);	
				}
			}
			
			// Trailing copy of the first image at child mImageCount + 1; with 3 images the row is
			// last, 0, 1, 2, first.
			RelativeLayout firstImageElement = createImageElement(0);
			
			if(firstImageElement != null) {
				internalWrapper.addView(firstImageElement);
			}
			// setting the scrollbar on the first position
			post(new Runnable() {
			    @Override
			    public void run() {
			        // Posted so it runs after the row has been added and laid out, leaving room to
			        // scroll to the first real image.
			        scrollTo(FIRST_PAGE * sizeX, 0);
			    }   
			});
		    
		    if(item.getContent().size() <= 1) {
		    	mIsLocked = true;
		    }
		    
		    setOnTouchListener(this);
		    mGestureDetector = new GestureDetector(getContext(), new ImageGestureDetector());
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Neuer Bildschirm durch Slide, je nachdem wo man zugreift im Images Slider.
	 *
	 */
	public void slideOnTouch() {	
		// A negative mLastXCoord slides back; any other value, including the initial 0, slides
		// forward and restarts the timer.
		if(mLastXCoord < 0) {
			slideBackwards();
		}else {
			slideForwards(true);
		}
	}
	
	/**
	 * InitialPosition ist im Wesentlichen der initiale Start des Slides.
	 * Zeitabhängige Überprüfung der View, die sich nicht mehr bewegt
	 *
	 */
	public void startScrollCheckTask() {
		// The first sample is taken right after smoothScrollTo starts, and the task compares
		// against it NEW_CHECK ms later.
		mInitialPosition = getScrollX();
		postDelayed(mScrollerTask, NEW_CHECK);
	}
	
	
	/**
	 *  Erzeugt das RelativeLayout für das Bild an der angegebenen Position.
	 *  @param position
	 *
	 */
	public RelativeLayout createImageElement(int position) {
		RelativeLayout rl = null;
		// Returns null when the item has no content; otherwise position has to be a valid content
		// index.
		if(mItem.getContent() != null && mItem.getContent().size() > 0) {

			rl = (RelativeLayout) View.inflate(getContext(), R.layout.topnews_container_item, null);
			Image image = (Image) mItem.getContent().get(position);
			if(image != null) {
				// The text box is hidden only when both title and subtitle are null or empty;
				// otherwise each non-empty one is shown at the item width.
				if((image.getTitle() == null || image.getTitle().isEmpty()) && (image.getSubtitle() == null || image.getSubtitle().isEmpty())) {
					rl.findViewById(R.id.slider_text_box).setVisibility(View.GONE);
				}else {
					if(image.getTitle() != null && !image.getTitle().isEmpty()) {
						ColoredTextView title = (ColoredTextView) rl.findViewById(R.id.slider_title);
						title.setText(image.getTitle());
						title.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						textParams.width = mItemWidth;
						title.setLayoutParams(textParams);  
					}
					if(image.getSubtitle() != null && !image.getSubtitle().isEmpty()) {
						ColoredTextView subTitle = (ColoredTextView) rl.findViewById(R.id.slider_subtitle);
						subTitle.setText(image.getSubtitle());
						subTitle.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						textParams.width = mItemWidth;
						subTitle.setLayoutParams(textParams); 
					}
				}
				
				

				final ImageView img = (ImageView) rl.findViewById(R.id.slider_image);
				// Every image gets the same fixed page size, which keeps page i at scroll position
				// i times mItemWidth.
				img.getLayoutParams().width = mItemWidth;
				img.getLayoutParams().height = mItemHeight;
				
				// Initialises the shared ImageLoader lazily if it is not yet initialised.
				if(!ImageLoader.getInstance().isInited()) {
					StoreImageHelper.initImageLoader(getContext());
				}
				ImageLoader.getInstance().displayImage(image.getImage(), img, new SimpleImageLoadingListener() {
				@Override
				    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					   // The scale type switches to CENTER_CROP only once the bitmap has arrived.
					   img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    }
				});
			}
		}
		return rl;
	}
	
	
	public void setImagesCount(int imagesCount) {
		mImageCount = imagesCount;
		mEndlessCount = mImageCount + 2;
	}
	
	public void onScrollStopped(){  
		
	    // At the trailing copy, jump to the real first image; with 3 images mEndlessCount is 5, so
	    // index 4 becomes 1 at scroll X = mItemWidth.
	    if(mCurrentImage >= mEndlessCount - 1) {
	    	mCurrentImage = FIRST_PAGE;
	    	this.scrollTo(mCurrentImage * mItemWidth, 0);
	    }
	    
	    // At the leading copy, jump to the real last image at index mImageCount.
	    if(mCurrentImage <= 0) {
	    	mCurrentImage = mImageCount;	    	
	    	this.scrollTo(mCurrentImage * mItemWidth, 0);
	    }

	    // Resumes the image loading that was paused when the slide began.
	    ImageLoader.getInstance().resume();
	}
	
	/**
	 * Scrollt zum nächsten Bild.
	 * 
	 * @param resetTimer gibt an, ob der Slider-Timer neu gestartet wird
	 */
	public void slideForwards(boolean resetTimer) {
		// Image loading stays paused during the animation and is resumed in onScrollStopped.
		ImageLoader.getInstance().pause();
		mCurrentImage++;
		
		int scrollPosition = mCurrentImage * mItemWidth;
		this.smoothScrollTo(scrollPosition, 0);
		this.startScrollCheckTask();
		// Timer ticks pass false so the timer is not rebuilt from its own task; user-driven slides
		// pass true to restart the countdown.
		if(resetTimer) {
			resetSliderTimer();
		}
		
	}
	
	/**
	 * Scrollt zum vorherigen Bild.
	 *
	 */
	public void slideBackwards() {
		ImageLoader.getInstance().pause();
		mCurrentImage--;
		
		final int scrollPosition = mCurrentImage * mItemWidth;
		this.smoothScrollTo(scrollPosition, 0);
		this.startScrollCheckTask();
		resetSliderTimer();
	}
	
	/**
	 * Startet den Timer für das automatische Weiterschalten der Bilder.
	 *
	 */
	public void startSliderTimer() {
		// A cancelled Timer cannot take new tasks, so stopSliderTimer drops it and a new one is
		// created here.
		if(mImageTimer == null) {
			mImageTimer = new Timer();
		}
		
		if(!mIsTimerRunning) {
			mIsTimerRunning = true;
			
			// The animation time is in seconds; 5 gives a first slide after 5000 ms and then one
			// every 5000 ms. Zero or less schedules nothing, although the timer is still marked
			// running.
			if(mItem.getAnimationTime() > 0) {
				mImageTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						mImageHandler.post(new Runnable() {
							@Override
							public void run() {
								slideForwards(false);
							}
						});
					}
				}, mItem.getAnimationTime() * 1000, mItem.getAnimationTime() * 1000);
			}

		}
	}
	
	/**
	 * Setzt die Scrollposition auf das erste Bild zurück.
	 *
	 */
	public void resetImagePosition() {
			// Posted so the measured width is available; here the view's own width serves as the
			// page width.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					int itemWidth = getMeasuredWidth();
					scrollTo(FIRST_PAGE * itemWidth, 0);
					mCurrentImage = FIRST_PAGE;
				}
			});
	}
	
	public void resetSliderTimer () {
		stopSliderTimer();
		startSliderTimer();
	}
	
	
	public void stopSliderTimer() {
		mIsTimerRunning = false;
		if(mImageTimer != null) {
			mImageTimer.cancel();
			mImageTimer = null;
		}
	}
	
	/**
	 * @return true, wenn der Slider-Timer läuft
	 */
	public boolean isTimerRunning() {
		return mIsTimerRunning;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Gestures the detector handles (fling, confirmed tap) and every event while locked end
		// here.
		if(mGestureDetector.onTouchEvent(event) || mIsLocked) {
			return true;
		}
		
		// On release, snap to the page whose area holds the viewport's centre; width 400 and
		// scrollX 620 give centre 820, so page 2 at 800.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			ImageLoader.getInstance().pause();
			int scrollX = getScrollX();
			
			int halfItemWidth = mItemWidth/2;
			int centerX = scrollX + halfItemWidth;
			
			mCurrentImage = centerX / mItemWidth;
			
			int scrollPosition = mCurrentImage * mItemWidth;
			this.smoothScrollTo(scrollPosition, 0);
			startScrollCheckTask();
			resetSliderTimer();
			return true;
		}else {
			// Any other action, such as a drag, restarts the countdown and is left to the scroll
			// view's own handling by returning false.
			resetSliderTimer();
			return false;
		}
		
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While locked, the view neither scrolls nor intercepts touches from its children.
		if(mIsLocked) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(mIsLocked) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * @class		ImageGestureDetector
	 * 
	 * @details		Smartphone Gesten Events (S.O.)
	 * 
	 *
	 */
	private class ImageGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if(mIsLocked) {
				return false;
			}
			try {  
	            // A fling needs more than 5 px of travel and more than 300 px/s; moving the finger
	            // left goes forward, moving it right goes back.
	            if(e1.getX() - e2.getX() > 5 && Math.abs(velocityX) > 300){
	                slideForwards(true);
	                return true;
	            } else if(e2.getX() - e1.getX() > 5 && Math.abs(velocityX) > 300){
	                slideBackwards();
	                return true;
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(mItem.getContent().size() > 0) {
				try {
					// while sliding, positions 0 and size + 1 show the copies of the last and the first image
					int index = (mCurrentImage - 1 + mItem.getContent().size()) % mItem.getContent().size();
					// With 3 images, index 0 maps to content 2, index 1 to content 0, and index 4
					// to content 0.
					if(((Image) mItem.getContent().get(index)).getAction() != null) {
						((Image) mItem.getContent().get(index)).getAction().click(null);
					}
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A tap counts as handled whenever there is content, whether or not the image has
				// an action.
				return true;
			}
			return false;
		}

		
	}
}
