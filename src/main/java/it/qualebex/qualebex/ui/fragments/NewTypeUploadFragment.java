/*
 * Shows a two-column grid of upload types for either content or products. The upload type passed
 * in the arguments picks both the toolbar title and the endpoint, and the type list is then
 * requested from that endpoint through ContentController, with NewTypeListResponse handling the
 * reply. Taps are passed to the host activity's NewTypeUploadEventListener, which is null when the
 * activity does not implement it.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.NewTypeListResponse;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreFragment;

public class NewTypeUploadFragment extends CoreFragment {

	public static final String UPLOAD_TYPE = "TYPE_KEY";
	public static final String ID_KEY = "ID_KEY";
	public static final String TITLE_KEY = "TITLE";
	public ContentController contentController;
	public UploadFragment.UploadType uploadType;
	public NewTypeUploadAdapter adapter;
	public NewTypeUploadEventListener eventListener;
	public View progressContainer;
	public String uploadEndpoint;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			eventListener = (NewTypeUploadEventListener) context;
		} catch (Exception e) {
			eventListener = null;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upload_type, container, false);
		if (getArguments() != null) {
			// The arguments must hold the exact name of an UploadType constant. valueOf throws if
			// the name does not match, and uploadType stays null when there are no arguments.
			uploadType = UploadFragment.UploadType.valueOf(getArguments().getString(UPLOAD_TYPE));
		}
		CNToolbar toolbar = CNToolbar.build(getActivity(), view);
		if (toolbar != null) {
			// The endpoint is picked alongside the title: CONTENT requests "notifications" and
			// PRODUCT requests "ads-and-deals".
			if (uploadType.equals(UploadFragment.UploadType.CONTENT)) {
				uploadEndpoint = "notifications";
				toolbar.setTitle(R.string.typology, CNToolbar.GRAVITY_CENTER)
					.showBack();
			}
			if (uploadType.equals(UploadFragment.UploadType.PRODUCT)) {
				uploadEndpoint = "ads-and-deals";
				toolbar.setTitle(R.string.feed_bottom_menu_title_3, CNToolbar.GRAVITY_CENTER)
					.showBack();
			}
		}
		progressContainer = view.findViewById(R.id.progress_container);
		// The listener can be null here if the host activity did not implement the interface.
		adapter = new NewTypeUploadAdapter(eventListener);
		RecyclerView recycler = view.findViewById(R.id.upload_type_recycler);
		recycler.setAdapter(adapter);
		recycler.setLayoutManager(new GridLayoutManager(recycler.getContext(), 2));
		contentController = new ContentController(this);
		// The progress view is shown before the request starts, and nothing in this method hides
		// it again.
		progressContainer.setVisibility(View.VISIBLE);
		contentController.getContentTypes(uploadEndpoint, new NewTypeListResponse(this));
		return view;
	}

}
