/*
 * Runs the header bar with clocks, a language label, the current temperature and a network icon.
 * Setting up the views starts a weather request through the host activity's requestManager; the
 * request's callback writes the temperature when a Query arrives. Between onStart and onStop,
 * connectivity changes are observed off the main thread and delivered on it, and each change
 * redraws the network icon through SignalIconUpdater. Other code sets the background and language
 * text through the two public setters.
 */
package com.zalbetro.fast.fragments;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.yahoo.Query;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.SignalIconUpdater;
import callbacks.FavoriteCallback;
import io.reactivex.disposables.Disposable;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HeaderFragment extends BaseFragment {

    @BindView(R.id.time)
    TextClock time;
    @BindView(R.id.date)
    TextClock date;
    @BindView(R.id.day)
    TextClock day;
    @BindView(R.id.header_language)
    TextView headerLanguage;
    @BindView(R.id.header_fragment_container)
    ConstraintLayout headerFragmentContainer;
    @BindView(R.id.weather_text)
    TextView weatherText;
    @BindView(R.id.weather_icon)
    ImageView weatherIcon;
    @BindView(R.id.network_icon)
    ImageView networkIcon;
    /**
     * Holds the connectivity subscription from onStart until onStop; it is null before the first
     * onStart.
     */
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_header;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.overlayVisible = false;
        this.rootView = view;
        this.title = "fragment_header";
        // Weather is requested each time the views are initialised.
        loadWeather();
    }

    @Override
    public void setupViews(View view, Bundle bundle) {}

    public void setHeaderBackground(int drawableId)
    {
        // drawableId must be a drawable resource, and getResources needs the fragment to be
        // attached to its activity.
        headerFragmentContainer.setBackground(getResources().getDrawable(drawableId));
    }

    public void setHeaderLanguage(String text)
    {
        headerLanguage.setText(text);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Connectivity is watched on the io scheduler and handled on the main thread, because the
        // handler changes an ImageView.
        disposable = ReactiveNetwork.observeNetworkConnectivity(hostActivity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNetworkInfo);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // onStart subscribes again.
        if (disposable != null) disposable.dispose();
    }

    private void onNetworkInfo(Connectivity event) throws Exception {
        // Passes the event's state, type and subtype on, so the icon can also be updated directly
        // by other callers.
        updateNetworkIcon(event.state(),event.type(),event.subType());
    }

    public void updateNetworkIcon(final NetworkInfo.State state, final int networkType, final int subtype)
    {
        // Events that arrive before networkIcon is bound are dropped.
        if(networkIcon!=null)
        {
            try {
                // The three setters run before updateIcon, so it works from this event's values.
                SignalIconUpdater iconUpdater = SignalIconUpdater.getInstance(hostActivity, networkIcon);
                iconUpdater.setState(state);
                iconUpdater.setNetworkType(networkType);
                iconUpdater.setSubtype(subtype);
                iconUpdater.updateIcon();
            }
            catch (Exception e)
            {
                // Failures are printed and not rethrown, so one bad event does not end the
                // connectivity subscription.
                e.printStackTrace();
            }
        }
    }

    public void loadWeather()
    {
        // Only onSuccess acts, so a failed or empty load leaves the weather text unchanged. The
        // listener is set on requestManager before loadWeather runs, so the result reaches this
        // callback.
        FavoriteCallback callback = new FavoriteCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onSuccess(Object data) {

                // Data of any other type is ignored.
                if(data instanceof Query)
                {
                    // Walks from query through results, channel, item and condition to the
                    // temperature and adds a degree sign, so a value of 21 shows as "21°".
                    weatherText.setText(((Query) data).getQuery().getResults().getChannel().getItem().getCondition().getTemp()+"°");
                }
            }

            @Override
            public void onComplete() {}

        };

        ((BaseActivity) hostActivity).requestManager.setListener(callback);
        ((BaseActivity) hostActivity).requestManager.loadWeather();
    }
}
