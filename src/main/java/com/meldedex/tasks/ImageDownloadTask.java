/*
 * Downloads one bitmap from a fixed URL on a background thread and hands it to a callback on the
 * main thread; a cancelled task delivers null instead.
 */
package com.meldedex.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.meldedex.api.ApiRequestHandler;

public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
    private ImageDownloadTaskResponse mSource;
    private final String url;

    public ImageDownloadTask(ImageDownloadTaskResponse source, String url) {
        mSource = source;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return ApiRequestHandler.downloadBitmap(url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (isCancelled()) {
            bitmap = null;
        }

        mSource.setImage(bitmap);
    }

    /**
     * setImage gets null when the task was cancelled or the download produced no bitmap.
     */
    public interface ImageDownloadTaskResponse {
        public void setImage(Bitmap bitmap);
    }
}
