package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.listeners.ClickListener;

import app.ui.FragmentBinder;

public abstract class BaseFragment extends Fragment {
    public androidx.fragment.app.FragmentActivity hostActivity;
    public View rootView;

    public FragmentBinder viewModel;

    public int pageIndex = 0;
    public String title = null;

    public abstract int getLayoutId();

    public abstract void setupViews(View view, Bundle savedInstanceState);

    public abstract void initViews(View view);



    public ClickListener clickListener;

    @Override
    public void a0(Context context) {
        super.a0(context);
        try {
            // The host context must implement ClickListener; any other host fails with a
            // ClassCastException naming that context.
            clickListener = (ClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement myOnClickListener");
        }

    }

    @Override
    public void d0(@Nullable Bundle savedInstanceState) {
        super.d0(savedInstanceState);
    }

    @Override
    public void i1(Bundle savedInstanceState) {
        super.i1(savedInstanceState);
    }

    @Override
    public View h0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = h();

         viewModel = FragmentBinder.create(this, m());

        // attachToRoot is false, so the view is not added to container here.
        rootView =  inflater.inflate(getLayoutId(), container, false);
        // Binding needs the inflated view, and initViews runs after it so that bound fields are
        // already set.
        ButterKnife.bind(this, rootView);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void A0() {
        super.A0();
    }

    @Override
    public void B0() {
        super.B0();
    }

    @Override
    public void i0() {
        super.i0();
    }

    @Override
    public void k0() {
        super.k0();
    }

    @Override
    public void C0(View view, @Nullable Bundle savedInstanceState) {
        super.C0(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }

    @Override
    public void y0() {
        super.y0();
    }

    @Override
    public void t0() {
        super.t0();
    }

    @Override
    public void l0() {
        super.l0();
        // Cleared so the fragment keeps no reference to the host context after this runs.
        clickListener = null;
    }
}
