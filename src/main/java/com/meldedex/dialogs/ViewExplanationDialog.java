/*
 * Shows a dialog with one question's text, its answer options, its explanation, the correct answer
 * and, for exam questions, the option the user chose. The question comes from the
 * "selected_question" argument. An optional "question_list" enables next and previous buttons,
 * which walk that list through currentQuestionIndex and redraw through loadQuestion. loadQuestion
 * also hands this dialog to the model as a callback, and setQuestionData reveals a discussion
 * button when the question has comments. The report and discussion buttons both dismiss the dialog
 * and open a page in ViewWebContentActivity.
 */
package com.meldedex.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.activities.ViewWebContentActivity;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.QuestionViewBuilder;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.QuestionModel;

import java.util.ArrayList;

public class ViewExplanationDialog extends DialogFragment implements QuestionModel.ISetQuestionData {

	private QuestionModel currentQuestionModel;
	private TextView titleTextView;
	private TextView questionNumberTextView;
	private ViewGroup answerContainer;
	private ViewGroup questionDescContainer;
	private ViewGroup questionExplanationContainer;
	private Button discussionButton;
	private TextView correctAnswerTextView, userAnswerTextView;
	private ArrayList<QuestionModel> questionModels;
	private Button nextButton, previousButton;
	/**
	 * Stays -1 until loadQuestion sets it from the list. It also stays -1 when there is no list,
	 * or when indexOf does not find the question in it.
	 */
	private int currentQuestionIndex = -1;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final Bundle args = getArguments();
		QuestionModel questionModel = (QuestionModel) args.getSerializable("selected_question");
		// Without this key the list stays null, which hides both navigation bars and skips index
		// tracking in loadQuestion.
		questionModels = (args.containsKey("question_list") ? (ArrayList<QuestionModel>) args.getSerializable("question_list") : null);
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View parent = inflater.inflate(R.layout.dialog_view_explanation, null);
		titleTextView = (TextView) parent.findViewById(R.id.titleTextView);
		questionNumberTextView = (TextView) parent.findViewById(R.id.questionNumberTextView);
		questionDescContainer = (ViewGroup) parent.findViewById(R.id.questionDescContainer);
		answerContainer = (ViewGroup) parent.findViewById(R.id.answerContainer);
		questionExplanationContainer = (ViewGroup) parent.findViewById(R.id.questionExplanationContainer);
		correctAnswerTextView = (TextView) parent.findViewById(R.id.correctAnswerTextView);
		userAnswerTextView = (TextView) parent.findViewById(R.id.userAnswerTextView);
		discussionButton = (Button) parent.findViewById(R.id.discussionButton);
		final ViewGroup topNavContainer = (ViewGroup) parent.findViewById(R.id.topNavigationContainer);
		final ViewGroup bottomNavContainer = (ViewGroup) parent.findViewById(R.id.bottomNavigationContainer);
		// Both bars get working listeners. Because each call overwrites the nextButton and
		// previousButton fields, those fields end up holding the bottom bar's buttons.
		if (questionModels != null) {
			initializeNavigation(topNavContainer);
			initializeNavigation(bottomNavContainer);
		} else {
			topNavContainer.setVisibility(View.GONE);
			bottomNavContainer.setVisibility(View.GONE);
		}
		// Must run after the view lookups above, because loadQuestion writes into those views.
		loadQuestion(questionModel);
		builder.setView(parent)

				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					// No action is needed here, because an AlertDialog button dismisses the dialog
					// by itself.
					public void onClick(DialogInterface dialog, int id) {

					}
				}).setNeutralButton(R.string.report, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						try {

							Intent intent = new Intent(getActivity(), ViewWebContentActivity.class);
							// currentQuestionModel is updated on every navigation, so the report
							// covers the question currently shown rather than the one the dialog
							// opened with.
							intent.putExtra("web_url", "https://learning-portal.example/classroom/report/" + currentQuestionModel.getQuestion()._id);
							startActivity(intent);
						} catch (Exception e) {
							System.out.print(e.getMessage());
						}
					}
				});

		// Create the AlertDialog object and return it
		return builder.create();
	}

	private void initializeNavigation(ViewGroup container) {
		nextButton = (Button) container.findViewById(R.id.nextButton);
		previousButton = (Button) container.findViewById(R.id.previousButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the last item. With five questions and an index of 4, 4 + 1 >= 5
				// returns at once. An index of -1 moves to item 0.
				if ((currentQuestionIndex + 1) >= questionModels.size()) {
					return;
				}
				currentQuestionIndex++;
				QuestionModel model = questionModels.get(currentQuestionIndex);
				loadQuestion(model);
			}
		});
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indexes 0 and -1 stay where they are. Index 2, for example, moves to 1.
				if (currentQuestionIndex < 1) {
					return;
				}
				currentQuestionIndex--;
				QuestionModel model = questionModels.get(currentQuestionIndex);
				loadQuestion(model);
			}
		});
	}

	private void loadQuestion(QuestionModel questionModel) {
		// Hides any button left over from the previous question. setQuestionData shows it again
		// only when that question has at least one comment.
		discussionButton.setVisibility(View.GONE);
		questionModel.setQuestionData(getActivity(), this);
		currentQuestionModel = questionModel;
		String userAnswer = "";
		if (questionModels != null) {
			// Keeps the index in step with the list, so navigation continues from whichever
			// question is displayed, including the one passed as "selected_question".
			currentQuestionIndex = questionModels.indexOf(questionModel);
		}
		if (questionModel instanceof ExamQuestionModel) {
			ExamQuestionModel examQuestionModel = (ExamQuestionModel) questionModel;
			// For models that are not exam questions, userAnswer stays empty, which hides
			// userAnswerTextView further down.
			userAnswer = UtilityHelper.getAnswerOption(examQuestionModel.getUserAnswerIndex());
		}
		Question question = questionModel.getQuestion();
		ArrayList<String> answerList = UtilityHelper.getAnswerArray(question);
		// The answer lines are joined with HTML line breaks, so the content renderer shows each
		// option on its own line.
		String answerString = TextUtils.join("<br>", answerList);
		QuestionViewBuilder questionDisplayHandler = new QuestionViewBuilder(getActivity(), question.cat_id);
		View questionView = questionDisplayHandler.buildQuestionView(question);
		View explanationView = questionDisplayHandler.contentRenderer.createContentView(UtilityHelper.setEditorImagePath(getActivity(), question, question.explanation));
		View answerView = questionDisplayHandler.contentRenderer.createContentView(answerString);
		// Clearing the containers first stops the views of earlier questions from piling up during
		// navigation.
		questionDescContainer.removeAllViews();
		this.answerContainer.removeAllViews();
		questionExplanationContainer.removeAllViews();
		questionDescContainer.addView(questionView);
		this.answerContainer.addView(answerView);
		questionExplanationContainer.addView(explanationView);
		String correctAnswerString = "Correct Answer: " + question.correct_answer.toUpperCase();
		correctAnswerTextView.setText(correctAnswerString);
		if (!TextUtils.isEmpty(userAnswer)) {
			String userAnswerString = "You Chose: " + userAnswer.toUpperCase();
			userAnswerTextView.setText(userAnswerString);
			userAnswerTextView.setVisibility(View.VISIBLE);
		} else {
			userAnswerTextView.setVisibility(View.GONE);
		}

		Subject subject = questionModel.getQuestion().getSubject();
		if (subject != null) {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(subject.toString());
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		int questionNumber = questionModel.getQuestionNumber();
		// A number of 0 or below hides the label instead of showing it.
		if (questionNumber > 0) {
			questionNumberTextView.setVisibility(View.VISIBLE);
			questionNumberTextView.setText(String.valueOf(questionNumber));
		} else {
			questionNumberTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setQuestionData(final QuestionModel.QuestionData data) {
		// With no comments, the button stays hidden as loadQuestion left it.
		if (data.comment_count < 1) {
			return;
		}
		// With 3 comments, for example, the label reads "View Discussions(3)".
		discussionButton.setText(String.format("View Discussions(%d)", data.comment_count));
		discussionButton.setVisibility(View.VISIBLE);
		discussionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				try {

					Intent intent = new Intent(getActivity(), ViewWebContentActivity.class);
					intent.putExtra("web_url", data.question_url);
					startActivity(intent);
				} catch (Exception e) {
					System.out.print(e.getMessage());
				}
			}
		});
	}
}
