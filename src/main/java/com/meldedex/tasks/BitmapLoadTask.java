/*
 * Downloads one bitmap from a URL off the main thread and hands it to a callback on the main
 * thread. fetchBitmap does the download through ApiRequestHandler, and deliverBitmap passes the
 * result on.
 */
package com.meldedex.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.meldedex.api.ApiRequestHandler;

public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private Callback callback;
    private final String imageUrl;

    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public BitmapLoadTask(Callback callback, String url) {
        this.callback = callback;
        imageUrl = url;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return fetchBitmap(voids);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    protected Bitmap fetchBitmap(Void... params){
        return ApiRequestHandler.downloadBitmap(imageUrl);
    }

    protected void deliverBitmap(Bitmap bitmap){

        // A cancelled task still calls the callback, but with null in place of any bitmap it
        // downloaded.
        if (isCancelled()) {
            bitmap = null;
        }

        callback.onBitmapLoaded(bitmap);
    }
}
