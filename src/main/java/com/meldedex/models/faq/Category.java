/*
 * Binds one FAQ category to a list row and sends its two buttons to the hosting screen.
 * getViewInstance inflates the category row layout and hands it to setViewValue, which fills in
 * the title and the HTML description and wires both buttons. Each button casts the binding context
 * to FaqCategoriesFragment.FaqCategoriesListener when clicked, so that context must implement it,
 * and the category passes itself to the callback.
 */
package com.meldedex.models.faq;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.fragments.FaqCategoriesFragment;
import com.meldedex.models.ListViewItemBaseModel;

import java.io.Serializable;

/**
 * Category model that is used to represent a faq category.
 */

public class Category extends ListViewItemBaseModel implements Serializable {

    public int id;

    public String title;

    public String slug;

    public String description;

    @Override
    public String toString() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void setViewValue(final Context context, View itemView) {
        TextView titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        TextView descTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);

        titleTextView.setText(getTitle());

        // Paragraph tags are removed before HTML parsing so the description shows as inline text
        // without the paragraph spacing Html.fromHtml adds. The description must not be null, or
        // this line throws.
        descTextView.setText(
                Html.fromHtml(getDescription().replace("<p>", "").replace("</p>", ""))
        );

        Button viewQuestionButton  = (Button) itemView.findViewById(R.id.viewQuesionsButton);
        Button postQuestionButton  = (Button) itemView.findViewById(R.id.postQuestionButton);

        viewQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaqCategoriesFragment.FaqCategoriesListener listener;
                // The cast runs on each click, so a host that does not implement the listener
                // fails only when a button is pressed, with a ClassCastException.
                listener = (FaqCategoriesFragment.FaqCategoriesListener) context;
                listener.onCategoryQuestionsRequested(Category.this);
            }
        });

        postQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaqCategoriesFragment.FaqCategoriesListener listener;
                listener = (FaqCategoriesFragment.FaqCategoriesListener) context;
                listener.onPostQuestionRequested(Category.this);
            }
        });

    }

    @Override
    public View getViewInstance(Context context) {
        View view = getInflater(context).inflate(R.layout.faq_category_item, null);
        setViewValue(context, view);
        return view;
    }
}
