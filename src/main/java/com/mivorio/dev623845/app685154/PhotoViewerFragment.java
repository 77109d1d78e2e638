/*
 * Path, title, caption and caption visibility travel in the arguments bundle, which the fragment
 * manager keeps across recreation; the CaptionHelper is a plain field and is lost. onCreateView
 * binds the texts and applies the saved caption state without animation. It then asks the cache
 * for the photo, leaving a ThumbnailTask to fill the view later on a miss. The photo's tag holds
 * its path while a load is pending and is cleared once the image is set.
 */
package com.mivorio.dev623845.app685154;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private CaptionHelper captionHelper;
    private View captionPanel;

    public static PhotoViewerFragment create(String path, String title, String caption, boolean captionsVisible,
                                             CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // This is not stored in the arguments, so it lasts only as long as this instance.
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // A page that is being built shows its captions without a fade.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // Long-pressing the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        String path = args.getString(PATH);
        // A page restored after recreation has no helper handed in: it uses the app-wide cache.
        if (captionHelper == null) {
            captionHelper = CaptionHelper.getInstance(getContext());
        }
        // The tag is set before asking the cache, so a load that finishes later sees that this
        // view still waits for this path.
        photo.setTag(path);
        BitmapDrawable drawable = captionHelper.getBitmap(path, new ThumbnailTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit starts no load, so the tag is cleared now to mark the view as filled.
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption, fading when animate; the choice is kept with the page's
     * state.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The choice is written first so it is kept even when the view does not exist yet.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            // Before onCreateView there is no panel; onCreateView applies the stored value when it
            // runs.
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Showing fades opacity from 0 to 1 and hiding from 1 to 0, over 300 ms.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
    }
}
