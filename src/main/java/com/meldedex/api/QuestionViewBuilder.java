/*
 * Builds views for exam questions: a vertical layout holding an optional photo and the question
 * HTML, drawn by a replaceable ContentRenderer that defaults to WebViewRenderer. A photo is looked
 * up first in bundled assets under exam_images/question with a .jpeg extension, then in
 * app-private storage under exam_images with a .jpg extension. WebViewRenderer also builds answer
 * rows in which a tap on the HTML text selects the row's radio button. getQuestionHtml returns the
 * question and its option list as one HTML string.
 */
package com.meldedex.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.meldedex.customViews.CustomWebView;
import com.meldedex.dataModels.Question;
import com.meldedex.helpers.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QuestionViewBuilder {

    /**
     * Supplies the assets, files dir, resources and view construction for everything below.
     */
    Context context;
    private final String questionImageDir = "exam_images/question/";
    private final String answerImageDir = "exam_images/answer/";

    public interface ContentRenderer{
        View createContentView(String text);

        View createChoiceView(String text);
    }

    /**
     * Public and replaceable; buildQuestionView uses whichever renderer is set when it is called.
     */
    public ContentRenderer contentRenderer;

    public QuestionViewBuilder(Context context, int courseId){
        this.context = context;

        List<Integer> images = new ArrayList<>();
        images.add(Integer.valueOf(1));
        images.add(Integer.valueOf(3));
        images.add(Integer.valueOf(4));
        images.add(Integer.valueOf(9));

        contentRenderer = new WebViewRenderer();
    }

    public View buildQuestionView(Question question){

            LinearLayout outer = new LinearLayout(context);
            outer.setOrientation(LinearLayout.VERTICAL);

            String image = question.photo;
            // A null or empty photo adds no image.
            if(!TextUtils.isEmpty(image)){
                // Example: photo "q12.png" is tried as asset "exam_images/question/q12.jpeg", then
                // as "exam_images/q12.jpg" in the files dir. A name with no dot maps to "", so
                // both lookups fail and no image is added.
                Bitmap bitmap = loadAssetBitmap(questionImageDir + replaceExtension(image, "jpeg"));
                if(bitmap == null){
                    // The question sync saves a downloaded photo as JPEG under a ".jpg" name.
                    bitmap = loadFileBitmap(replaceExtension(image, "jpg"));
                }

                if(bitmap != null){
                    ImageView questionImage = new ImageView(context);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    questionImage.setLayoutParams(params1);
                    // Doubles both sides with filtering off, which gives nearest-neighbour pixels;
                    // e.g. 300×200 becomes 600×400.
                    questionImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, false));
                    questionImage.setAdjustViewBounds(true);
                    outer.addView(questionImage);
                }

            }


        String htmlContent = AppUtils.embedEditorImages(this.context, question, question.question);

        View textView = contentRenderer.createContentView(htmlContent);
        outer.addView(textView);
        return  outer;
    }


    /**
     * The question and its options as HTML, for BookmarkActivity's page. index is not used.
     */
    public String getQuestionHtml(Question question, int index) {
        return AppUtils.embedEditorImages(context, question, question.question) + "<br>" + TextUtils.join("<br>", AppUtils.getOptionList(question));
    }

    /**
     * Swaps whatever follows the last dot: "a.b.png" with "jpg" becomes "a.b.jpg"; a name with no
     * dot returns "".
     */
    private String replaceExtension(String fileName, String newExt){
        int i = fileName.lastIndexOf( "." );
        String retVal = "";
        if( i < 0 ){
            return retVal;
        }

        String baseName = fileName.substring(0, fileName.lastIndexOf("."));
        retVal = baseName + "." + newExt;
        return retVal;
    }


    /**
     * A missing asset leaves the stream null, and decodeStream(null) returns null, so the caller
     * falls back to files.
     */
    private Bitmap loadAssetBitmap(String imagePath){
        AssetManager assetManager = context.getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * imagePath is relative to exam_images in the app's files dir and is decoded as ARGB_8888; a
     * missing file or a decode error returns null.
     */
    public Bitmap loadFileBitmap(String imagePath){
        Bitmap retValue = null;

        try {
            imagePath = "exam_images/"+  imagePath;
            File directory = this.context.getFilesDir();

            File mypath = new File(directory, imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(mypath);
            retValue = BitmapFactory.decodeStream(in, null, options);
            in.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retValue;
    }

    /**
     * Content renderer backed by a CustomWebView
     */
    public class WebViewRenderer implements ContentRenderer{

        /**
         * These fields belong to the renderer, so every choice row it builds shares them; one
         * touch sequence finishes before the next begins.
         */
        private float touchSlop;
        private float touchUpX;
        private float touchDownX;
        private float touchUpY;
        private float touchDownY;

        public WebViewRenderer(){
            // 20 dp converted to pixels: at density 2.0 the slop is 40 px.
            touchSlop = 20 * context.getResources().getDisplayMetrics().density;
        }

        public View createContentView(String htmlText){
            CustomWebView textView = new CustomWebView(context);
            // Null HTML leaves the web view empty.
            if(htmlText != null) {
                textView.setContent(htmlText);
            }

            return textView;
        }

        @Override
        public View createChoiceView(String htmlText){
            LinearLayout retView = new LinearLayout(context);
            retView.setOrientation(LinearLayout.HORIZONTAL);

            CustomWebView textView = (CustomWebView)createContentView(htmlText);
            final RadioButton radioButton = new RadioButton(context);
            radioButton.setId(0);
            retView.addView(radioButton);
            retView.addView(textView);
            // A tap on the text selects the radio button; drags beyond the slop are ignored
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    switch(motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN: {
                            touchDownX = motionEvent.getX();
                            touchDownY = motionEvent.getY();
                            break;
                        }
                        // Example at density 2: down at (100,50) and up at (110,60) give deltas of
                        // 10, under 40, so the button is clicked; an up at (150,50) moves 50 and
                        // is ignored.
                        case MotionEvent.ACTION_UP: {
                            touchUpX = motionEvent.getX();
                            touchUpY = motionEvent.getY();

                            float deltaX = Math.abs(touchUpX - touchDownX);
                            float deltaY = Math.abs(touchUpY - touchDownY);
                            if (deltaX < touchSlop && deltaY < touchSlop) {
                                radioButton.performClick();
                            }
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {

                            break;
                        }
                    }

                    // Returning false lets the web view handle the event too, so scrolling inside
                    // it still works.
                    return false;
                }
            });

            return  retView;
        }
    }

}
