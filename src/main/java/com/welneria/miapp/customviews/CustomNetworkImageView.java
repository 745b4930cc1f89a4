package com.welneria.miapp.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welneria.miapp.App;

/**
 * ImageView that loads a URL through Volley's ImageLoader. It shows default and error images and
 * cross-fades any image that was not cached when its URL was set.
 */
public class CustomNetworkImageView extends ImageView {
    private static final int FADE_IN_DURATION = 250;
    /**
     * A single transparent drawable is shared by all instances as the first layer of every fade.
     */
    private static final ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
    private EventsListener eventsListener;
    private int defaultImageId;
    private int errorImageId;
    private String imageUrl;
    private ImageLoader.ImageContainer imageContainer;
    private ImageLoader imageLoader;
    private boolean shouldFadeIn;

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the listener to notify when an image loads or fails to load
     *
     * @param eventsListener the listener to set
     */
    public void setEventsListener(EventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        errorImageId = errorImage;
    }

    /**
     * Sets the URL of the image that should be loaded into this view. Note that calling this will
     * immediately either set the cached image (if available) or the default image specified by
     * {@link CustomNetworkImageView#setDefaultImageResId(int)} on the view.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // The check uses 0,0 as the maximum size, the same key imageLoader.get(url, listener) uses
        // below. The fade is decided once per setImageUrl, before any request.
        shouldFadeIn = !imageLoader.isCached(url, 0, 0);
        imageUrl = url;
        this.imageLoader = imageLoader;

        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false);
    }

    /**
     * isInLayoutPass is true only when called from onLayout. It decides whether an immediate
     * response must be posted instead of applied.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        // Wrap-content views measure zero until they hold an image, so they must load even without
        // known bounds.
        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // If there is no URL, cancel any pending request and show the default image
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }

            setDefaultImageOrNull();

            return;
        }

        // if we're already loading the request and the requested URL is the same as this request
        // then don't make a new network request, just use the one we already have.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(imageUrl)) {
                return;
            }
            else {
                // if there was a pending request for a different URL, cancel it
                imageContainer.cancelRequest();
                // The old picture is cleared so it does not stay on screen while the new URL
                // loads.
                setDefaultImageOrNull();
            }
        }

        // Trigger the request and pass in a custom implementation object in order to get
        // notification events for when a response comes in.
        imageContainer = imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (eventsListener != null) {
                    eventsListener.onImageFailed();
                }

                // A zero id means no error image was set, so the previous image stays.
                if (errorImageId != 0) {
                    setImageResource(errorImageId);
                }
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // If this was an immediate response that was delivered inside of a layout
                // pass do not set the image immediately as it will trigger a requestLayout
                // inside of a layout. Instead, defer setting the image by posting back to
                // the main thread.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });

                    return;
                }

                // A null bitmap is the immediate response before the network result arrives. It
                // shows the default image and does not notify the listener.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());

                    if (eventsListener != null) {
                        eventsListener.onImageLoaded();
                    }
                }
                else if (defaultImageId != 0) {
                    setImageResource(defaultImageId);
                }
            }
        });
    }

    /**
     * A zero defaultImageId means none was set, so the view is cleared instead.
     */
    private void setDefaultImageOrNull() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        }
        else {
            setImageBitmap(null);
        }
    }

    /**
     * Serves as a listener to notify when an image loads or fails to load
     */
    public interface EventsListener {
        void onImageLoaded();

        void onImageFailed();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // While shouldFadeIn is true, every bitmap passes through the fade, including null from
        // setDefaultImageOrNull and onDetachedFromWindow.
        if (shouldFadeIn) {
            Drawable[] layers = new Drawable[2];
            layers[0] = colorDrawable;
            layers[1] = new BitmapDrawable(App.getContext().getResources(), bitmap);

            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
            transitionDrawable.setCrossFadeEnabled(true);

            setImageDrawable(transitionDrawable);

            // Cross-fades from transparent to the bitmap over 250 ms.
            transitionDrawable.startTransition(FADE_IN_DURATION);
        }
        else {
            super.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are known here, so a load skipped earlier for zero size starts now.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach keeps a late response out of a detached view. Nulling the container
        // makes onLayout request the URL again after reattach.
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
