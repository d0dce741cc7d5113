/*
 * Shows one page of the photo detail pager: a photo with its title and caption. The image path,
 * title and caption travel in the arguments bundle. The image comes from ImageCache, either at
 * once from memory or later through an ImageTarget that matches on the view's tag. Whether
 * captions show is kept in one field. That field is saved with the instance state, applied when
 * the view is built, and changed through setCaptionsVisible, which can fade the text views in or
 * out.
 */
package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
  /**
   * Keys of the arguments bundle, which survives when the fragment is recreated.
   */
  private static final String ARG_RES_URI = "resUri";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  /**
   * Key under which the caption choice is saved, so that onCreate can read it back.
   */
  private static final String STATE_CAPTIONS_VISIBLE = "captionsVisible";

  /**
   * Starts true and outlives the view, so the choice holds across onDestroyView and is applied
   * again to the next view.
   */
  private boolean captionsVisible = true;
  /**
   * Not stored in the arguments, so a fragment recreated by the system starts with null here;
   * onCreateView fills it in.
   */
  private ImageCache imageCache;
  /**
   * Set only while the view exists and cleared together in onDestroyView, so checking titleView is
   * enough for both.
   */
  private TextView titleView;
  private TextView captionView;

  /**
   * The strings go into the arguments and survive recreation. captionsVisible and imageCache are
   * plain fields, so a restored instance gets them from the saved state and from
   * ImageCache.getInstance instead.
   */
  public static PhotoViewerFragment newInstance(String resUri, String title, String caption,
      boolean captionsVisible, ImageCache imageCache) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(ARG_RES_URI, resUri);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    fragment.setArguments(args);
    fragment.captionsVisible = captionsVisible;
    fragment.imageCache = imageCache;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // A saved value takes precedence over the current field value; without saved state the field
      // keeps the value set by newInstance.
      captionsVisible = savedInstanceState.getBoolean(STATE_CAPTIONS_VISIBLE, captionsVisible);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
    Bundle args = getArguments();
    String resUri = args.getString(ARG_RES_URI);
    if (imageCache == null) {
      // A page restored by the pager after the screen was recreated.
      imageCache = ImageCache.getInstance(getActivity());
    }

    ImageView photoView = (ImageView) view.findViewById(R.id.photo);
    // The tag must be set before loadBitmap, because ImageTarget only puts the decoded image in
    // while the tag still equals this path.
    photoView.setTag(resUri);
    BitmapDrawable loadedImage = imageCache.loadBitmap(resUri, new ImageTarget(photoView, resUri));
    // A cache hit returns the image at once and queues no callback, so the image is set here and
    // the tag is cleared just as ImageTarget clears it after delivery.
    if (loadedImage != null) {
      photoView.setImageDrawable(loadedImage);
      photoView.setTag(null);
    }
    // Long-pressing the photo opens the screen's context menu; the tests use this to reach the
    // wallpaper and share items.
    registerForContextMenu(photoView);

    titleView = (TextView) view.findViewById(R.id.title);
    titleView.setText(args.getString(ARG_TITLE));
    captionView = (TextView) view.findViewById(R.id.caption);
    captionView.setText(args.getString(ARG_CAPTION));
    // The view is new, so the stored choice is applied without animation.
    setCaptionsVisible(captionsVisible, false);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // With these null, setCaptionsVisible only records the choice until a new view exists.
    titleView = null;
    captionView = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(STATE_CAPTIONS_VISIBLE, captionsVisible);
  }

  /**
   * Shows or hides the title and caption. Before the view exists, the choice is kept for it.
   */
  public void setCaptionsVisible(boolean visible, boolean animate) {
    captionsVisible = visible;
    if (titleView != null) {
      showCaption(titleView, animate);
      showCaption(captionView, animate);
    }
  }

  /**
   * A fade plays only when animate is true and the visibility actually changes. For example,
   * hiding a visible title plays fade_out and then sets GONE; hiding a title that is already GONE
   * plays nothing.
   */
  private void showCaption(View view, boolean animate) {
    int visibility = captionsVisible ? View.VISIBLE : View.GONE;
    if (animate && view.getVisibility() != visibility) {
      view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
          captionsVisible ? android.R.anim.fade_in : android.R.anim.fade_out));
    }
    view.setVisibility(visibility);
  }
}
