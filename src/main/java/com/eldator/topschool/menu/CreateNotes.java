/*
 * Reads all notes once through NotesDBHelper and lists them with NotesListAdapter. The button
 * replaces the host's frame_container content with WriteNewNotes.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.eldator.topschool.R;
import com.eldator.topschool.listadapter.NotesListAdapter;
import com.eldator.topschool.notes.NotesDBHelper;

/**
 * Notes list: the saved notes and reminders, and the way to write a new one.
 */
public class CreateNotes extends Fragment {
	Button newNotesButton;
	ListView notesListView;
	NotesListAdapter notesAdapter;
	NotesDBHelper notesDBHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the XML root's layout parameters are not applied.
		View view = inflater.inflate(R.layout.button_listview_layout, null);
		newNotesButton = (Button) view.findViewById(R.id.new_item_button);
		notesListView = (ListView) view.findViewById(R.id.item_listview);
		newNotesButton.setText("Write New Notes");

		notesDBHelper = new NotesDBHelper(getActivity());
		// The notes are read only when the view is created, so notes saved elsewhere appear the
		// next time this fragment's view is built.
		notesAdapter = new NotesListAdapter(getActivity(),
				notesDBHelper.getAllNotesDetails());
		notesListView.setAdapter(notesAdapter);

		newNotesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Fragment fragment = new WriteNewNotes();
				// The replace is committed without addToBackStack, so Back from WriteNewNotes does
				// not return to this list, unlike the album taps in DateWiseAlbumDisplay.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, fragment).commit();
			}
		});
		return view;
	}
}
