/*
 * Walks a signed-in user through the free test set-up as a chain of back-stacked fragments in one
 * container. The subject picker hands its choice to onSubjectsSelected, which wraps it in a new
 * FreeTestContext. Each later step receives that context under "exam_context" and returns it
 * through its listener. The confirmed context leaves this screen as an intent extra for
 * ExamDetailsActivity.
 */
package com.meldedex.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.fragments.CustomExamConfigFragment;
import com.meldedex.fragments.CustomExamDetailsFragment;
import com.meldedex.fragments.SubjectSelectFragment;
import com.meldedex.models.examContext.FreeTestContext;

import java.util.List;

/**
 * The free test set-up: SubjectSelectFragment -> CustomExamConfigFragment ->
 * CustomExamDetailsFragment, then the exam of ExamDetailsActivity.
 */
public class CustomExamActivity extends BaseActivity implements SubjectSelectFragment.SubjectSelectListener,
        CustomExamConfigFragment.ExamConfigListener, CustomExamDetailsFragment.ExamDetailsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a signed-in user, the welcome screen has already opened and this screen is
        // finishing, so no layout is set.
        if (!isAccessAllowed()) return;
        setContentView(R.layout.fragment_container);
        setupToolbar(true);
        // Only on a fresh start: after a restore, the fragment manager brings back the current
        // step, and adding here again would stack a second subject picker over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new SubjectSelectFragment()).commit();
        }
    }

    @Override
    public void onSubjectsSelected(List<Subject> subjects) {
        showStep(new CustomExamConfigFragment(), new FreeTestContext(subjects));
    }

    @Override
    public void onExamConfigured(FreeTestContext examContext) {
        showStep(new CustomExamDetailsFragment(), examContext);
    }

    @Override
    public void onExamConfirmed(FreeTestContext examContext) {
        Intent intent = new Intent(this, ExamDetailsActivity.class);
        intent.putExtra("exam_context", examContext);
        startActivity(intent);
    }

    /**
     * openFragment puts each step on the back stack, so Back returns to the previous step, which
     * still holds its own arguments.
     */
    private void showStep(Fragment fragment, FreeTestContext examContext) {
        Bundle args = new Bundle();
        args.putSerializable("exam_context", examContext);
        openFragment(fragment, args);
    }
}
