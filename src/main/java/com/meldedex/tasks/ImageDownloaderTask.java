/*
 * Downloads the bitmap for the first execute argument off the main thread and shows it in the
 * given ImageView, or shows a placeholder drawable when no bitmap arrives.
 */
package com.meldedex.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.meldedex.cbt.R;
import com.meldedex.api.ApiRequestHandler;

import java.lang.ref.WeakReference;

public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * A weak reference lets the view be collected if it goes away before the download ends; the
     * result is then dropped in onPostExecute.
     */
    private final WeakReference<ImageView> imageViewReference;

    public ImageDownloaderTask(ImageView imageView) {
        this.imageViewReference = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only params[0] is read, so execute must be given at least one URL.
        return ApiRequestHandler.downloadBitmap(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewReference != null) {
            ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                // Cancellation forces bitmap to null, so both a cancelled and a failed download
                // end in the placeholder.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Drawable placeholder = imageView.getContext().getResources().getDrawable(R.drawable.ic_placeholder);
                    imageView.setImageDrawable(placeholder);
                }
            }
        }
    }
}
