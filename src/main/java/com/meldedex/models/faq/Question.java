/*
 * Models one FAQ question and binds it to a list row. Public fields hold the question data.
 * getViewInstance inflates the question row layout and passes it to setViewValue, which fills the
 * text views, loads the poster's photo when there is one, and attaches one shared click listener
 * to both the answer button and the whole row. setButtonText replaces the answer button's label,
 * but only if it is called before the row is bound, because the label is read only during binding.
 */
package com.meldedex.models.faq;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldedex.cbt.R;
import com.meldedex.fragments.FaqQuestionFragment;
import com.meldedex.models.ListViewItemBaseModel;

import java.io.Serializable;

public class Question extends ListViewItemBaseModel implements Serializable {

    public int question_id;

    public String title;

    public String description;

    public String url;

    public int total_answers;

    public int category_id;

    public String category_title;

    public int item_id;

    public String item_title;

    public String item_url;

    public String date_posted;

    public String user_image_url;

    public boolean send_notification;

    /**
     * Optional label for the answer button; when it is null or empty, the layout's own label
     * stays.
     */
    private String buttonText;

    /**
     * One listener serves both the answer button and the whole row. It casts the clicked view's
     * context, so the host must implement FaqQuestionFragment.QuestionSelectListener; this is
     * checked only on click. The listener is left out of
     * the serialized form.
     */
    private transient View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FaqQuestionFragment.QuestionSelectListener listener;
            listener = (FaqQuestionFragment.QuestionSelectListener) view.getContext();
            listener.onQuestionSelected(Question.this);
        }
    };

    @Override
    public String toString() {
        return title;
    }

    @Override
    public void setViewValue(final Context context, View itemView) {
        ImageView userImageView = (ImageView) itemView.findViewById(R.id.photoImageView);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        TextView totalAnsTextView = (TextView) itemView.findViewById(R.id.numAnswerTextView);
        TextView catTextView = (TextView) itemView.findViewById(R.id.categoryTextView);
        TextView datePostTextView = (TextView) itemView.findViewById(R.id.datePostedTextView);
        Button answerButton  = (Button) itemView.findViewById(R.id.answerButton);

        titleTextView.setText(title);

        // Plain concatenation: 3 answers gives "3 Answers".
        String totalAns = total_answers + " Answers";

        totalAnsTextView.setText(totalAns);

        datePostTextView.setText(date_posted);

        // With no item title, the category line is set to GONE rather than left blank, so it takes
        // no space in the row.
        if(!TextUtils.isEmpty(item_title)) {
            catTextView.setText(item_title);
            catTextView.setVisibility(View.VISIBLE);
        } else {
            catTextView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(buttonText)) {
            answerButton.setText(buttonText);
        }

        answerButton.setOnClickListener(onClickListener);
        itemView.setOnClickListener(onClickListener);

        // With no photo URL, Glide is not called and the image view keeps what the layout gives
        // it. Otherwise the photo is cropped to fill the view, and the user icon shows while it
        // loads.
        if(!TextUtils.isEmpty(user_image_url)) {
            Glide
                    .with(context)
                    .load(user_image_url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user)
                    .into(userImageView);
        }
    }

    @Override
    public View getViewInstance(Context context) {
        View view = getInflater(context).inflate(R.layout.faq_question_item, null);
        setViewValue(context, view);
        return view;
    }

    public void setButtonText(String text) {
        buttonText = text;
    }
}
