/*
 * Shows one gallery photo with its caption and position counter, as a page created through
 * newInstance. The arguments carry the photo, its index and the total. onCreate reads them,
 * onCreateView binds the views and starts the image load, and onActivityCreated lets
 * PhotoDetailFragmentPresenter set the counter, register for click broadcasts and fill in the
 * caption. Taps on the image or its layout go to the presenter, which has the caption toggled on
 * every registered page. The methods here perform the animated or instant show and hide that the
 * presenter asks for.
 */
package com.welneria.miapp.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.customviews.PinchAndZoomImageView;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.utils.SafeURLSpan;
import com.welneria.miapp.utils.animation.ViewAnimator;

public class PhotoDetailFragment extends Fragment implements PhotoDetailFragmentInterface {
    private TextView captionView;
    private TextView hideCaptionView;
    private TextView showCaptionView;
    private TextView counterView;
    private int position;
    private int totalPhotos;
    /**
     * Length of the fades, taken from the platform's long animation time in onCreate.
     */
    private int animationDuration;
    /**
     * Shared by the image and its surrounding layout, so a tap on either toggles the caption.
     */
    private View.OnClickListener captionToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onCaptionToggled();
        }
    };
    private RelativeLayout captionArea;
    private Photo photo;
    private PhotoDetailFragmentPresenter presenter = new PhotoDetailFragmentPresenter(this);
    private ProgressBar loadingIndicator;
    /**
     * The progress bar is hidden once the image reports that it has loaded.
     */
    private PinchAndZoomImageView.EventsListener imageEventsListener = new PinchAndZoomImageView.EventsListener() {
        @Override
        public void onImageLoaded() {
            hideLoadingIndicator();
        }
    };

    /**
     * Arguments go in a Bundle rather than fields so the system can recreate the fragment with the
     * same photo, index and total.
     */
    public static PhotoDetailFragment newInstance(Photo photo, int position, int totalPhotos) {
        PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("total_photos", totalPhotos);
        bundle.putSerializable("photo", photo);
        photoDetailFragment.setArguments(bundle);
        return photoDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Runs before onCreateView, which needs photo for the image URL.
        photo = (Photo) bundle.getSerializable("photo");
        position = bundle.getInt("position");
        totalPhotos = bundle.getInt("total_photos");

        animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the caption state is restored from the shared preference without animation, so
        // a page coming back into view matches the current visibility choice.
        presenter.restoreViewVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View root = inflater.inflate(R.layout.fragment_detail_photo, container, false);

        loadingIndicator = (ProgressBar) root.findViewById(R.id.loading_indicator);
        RelativeLayout photoLayout = (RelativeLayout) root.findViewById(R.id.photo_layout);
        counterView = (TextView) root.findViewById(R.id.photo_count);
        captionView = (TextView) root.findViewById(R.id.photo_caption);
        // LinkMovementMethod makes links in the caption HTML clickable.
        captionView.setMovementMethod(LinkMovementMethod.getInstance());
        hideCaptionView = (TextView) root.findViewById(R.id.caption_hide_label);
        showCaptionView = (TextView) root.findViewById(R.id.caption_label);
        captionArea = (RelativeLayout) root.findViewById(R.id.caption_area);

        PinchAndZoomImageView image = (PinchAndZoomImageView) root.findViewById(R.id.image);
        image.setImageUrl(photo.getUrl(),
                Volley.getInstance().getImageLoader());
        image.setOnClickListener(captionToggleListener);
        image.setEventsListener(imageEventsListener);

        photoLayout.setOnClickListener(captionToggleListener);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here rather than in onCreate because the presenter writes into the counter and
        // caption views, which exist only after onCreateView.
        presenter.init();

        String caption = PhotoDetailFragmentPresenter.buildCaption(photo);

        presenter.setCaptionText(caption);
    }

    /**
     * Animated counterpart of snapShowCaption, used for taps: the caption area slides in while the
     * hide label fades in and the show label fades out.
     */
    public void showCaption() {
        captionArea.setVisibility(View.VISIBLE);
        captionView.setVisibility(View.VISIBLE);

        new ViewAnimator().on(captionArea).slideIn();
        new ViewAnimator().on(hideCaptionView).fadeIn(animationDuration, 0);
        new ViewAnimator().on(showCaptionView).fadeOut(animationDuration, 0);
    }

    public void snapShowCaption() {
        captionArea.setVisibility(View.VISIBLE);
        captionView.setVisibility(View.VISIBLE);
        hideCaptionView.setVisibility(View.VISIBLE);
        showCaptionView.setVisibility(View.INVISIBLE);
    }

    public void hideCaption() {
        new ViewAnimator().on(showCaptionView).fadeIn(animationDuration, 0);
        new ViewAnimator().on(hideCaptionView).fadeOut(animationDuration, 0);
        new ViewAnimator().on(captionArea).slideOut();
        // The area is marked invisible right away rather than after the slide, so
        // getCaptionVisibility already reports the new state for the next toggle.
        captionArea.setVisibility(View.INVISIBLE);
    }

    public void snapHideCaption() {
        captionArea.setVisibility(View.INVISIBLE);
        hideCaptionView.setVisibility(View.INVISIBLE);
        showCaptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCounterText() {
        // position is zero-based, so the first of five photos passes 1 and 5 to the x_of_x string.
        counterView.setText(getString(R.string.x_of_x, position + 1, totalPhotos));
    }

    @Override
    public void setCaptionText(String caption) {
        captionView.setText(SafeURLSpan.parseSafeHtml(caption));
    }

    @Override
    public Photo getPhoto() {
        return photo;
    }

    @Override
    public int getCaptionVisibility() {
        // The presenter uses the area's visibility to decide whether a tap hides or shows the
        // caption.
        return captionArea.getVisibility();
    }

    @Override
    public void setDefaultCaptionText() {
        captionView.setText(App.getContext().getResources().getString(R.string.no_caption));
    }

    private void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }
}
