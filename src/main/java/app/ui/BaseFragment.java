/*
 * Base fragment that requires its host to implement ClickListener, inflates the subclass layout,
 * binds it and creates a helper over the child fragment manager. Subclass hooks run in a fixed
 * order: initViews inside onCreateView, then setupViews from onViewCreated with the saved state.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.listeners.ClickListener;


public abstract class BaseFragment extends Fragment {
    public androidx.fragment.app.FragmentActivity hostActivity;
    public View rootView;

    public FragmentBinder childFragments;

    public int pageIndex = 0;
    public String title = null;

    public abstract int getLayoutId();

    public abstract void setupViews(View view, Bundle savedInstanceState);

    public abstract void initViews(View view);



    public ClickListener clickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment fails with a ClassCastException naming the context when the host lacks the
        // interface.
        try {
            clickListener = (ClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement myOnClickListener");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();

         // Built on the child manager, so fragments it handles are nested inside this one.
         childFragments = FragmentBinder.create(this, getChildFragmentManager());

        // attachToRoot is false because the framework adds the returned view to container itself.
        rootView =  inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // Runs after binding, so bound view fields are already set; setupViews comes later.
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to its former host.
        clickListener = null;
    }
}
