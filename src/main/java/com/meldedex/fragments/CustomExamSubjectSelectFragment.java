/*
 * Lets the user pick one or more subjects from all stored Subject rows and hands the chosen list
 * to the host activity. onCreateView builds a multi-choice list with a text header and a footer
 * Next button, and the button calls nextAction. nextAction collects the checked rows and passes
 * them to the listener captured in onAttach. onDetach clears that listener, so nextAction does
 * nothing while the fragment is detached.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.adapters.GenericListAdapter;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.UtilityHelper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class CustomExamSubjectSelectFragment extends BaseFragment
{	
	private OnSubjectSelectFragmentListener mListener;
    private ListView itemsListView;
    
    public CustomExamSubjectSelectFragment() 
    {
        // Required empty public constructor
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.list_view_layout, container, false);
		
		itemsListView = (ListView) view.findViewById(R.id.itemsListView);
    	
    	//setup header
		View header = inflater.inflate(R.layout.list_view_header, null);	
		TextView titleTextView =(TextView) header.findViewById(R.id.titleTextView);
	    TextView descriptionTextView =(TextView)header.findViewById(R.id.descriptionTextView);
	    
	    //set header content
	    titleTextView.setText("Free Test Simulator");
	    descriptionTextView.setText("To start studying past questions, please select the subject(s) to be examined on. After selection, click next to enter exam hall.");
	    descriptionTextView.setVisibility(View.VISIBLE);

	    // Header and footer are added before setAdapter, which older ListView versions require.
	    itemsListView.addHeaderView(header);
        
        // Add a footer with a next button
        View footer = inflater.inflate(R.layout.button_footer, null);	
		((Button) footer.findViewById(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nextAction();
				
			}
		});;
		itemsListView.addFooterView(footer);
    	
        // Loads every Subject row with no filter or ordering, synchronously on the calling thread.
        List<Subject> subjects = SQLite.select().from(Subject.class).queryList();
        
		GenericListAdapter<Subject> adapter = new GenericListAdapter<>(getActivity(), subjects);
		itemsListView.setAdapter(adapter);
		// Multiple choice mode makes the list keep the checked positions that nextAction reads
		// back.
		itemsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		return view;
	}
	
	public void nextAction()
	{
		//return if we don't have an attached listener
    	if(mListener == null) return;
		
		List<Subject> selectedSubjects = new ArrayList<>();
    	
    	// The count includes the header and footer rows, so positions are list positions. For
    	// example, 3 subjects give a count of 5 with subjects at positions 1 to 3, and
    	// getItemAtPosition maps them back to adapter items.
    	int count = itemsListView.getCount();
    	SparseBooleanArray checked = itemsListView.getCheckedItemPositions();
    	
    	for(int i=0; i < count; i++)
    	{
    		// Positions that were never checked read as false.
    		if(checked.get(i))
    		{
    			selectedSubjects.add((Subject)itemsListView.getItemAtPosition(i));
    		}
    	}
    	
    	// With nothing checked, only an error dialog appears and the listener is not called.
    	if(selectedSubjects.size() < 1)
    	{
    		UtilityHelper.showDialog(getActivity(), "Error", "You have to select at least one subject.");
    		return;
    	}					    	
		
		// Notify registered listeners
        mListener.onSubjectSelected(selectedSubjects);
	}
	
	@Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time rather than later on a
        // button press.
        if(context instanceof OnSubjectSelectFragmentListener)
        {
            mListener = (OnSubjectSelectFragmentListener) context;
        }		
        else 
        {
                throw new RuntimeException(context.toString()
                    + " must implement OnSubjectSelectFragmentListener");
        }
    }

    @Override
    public void onDetach() 
    {
        super.onDetach();
        // Dropping the reference means the fragment no longer holds the detached activity.
        mListener = null;
    }

    public interface OnSubjectSelectFragmentListener 
    {
        void onSubjectSelected(List<Subject> subjects); //handle when subjects are selected
    }
}
