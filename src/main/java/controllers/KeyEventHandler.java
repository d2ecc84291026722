/*
 * Maps remote-control and keyboard key codes to actions on the TV and Quran screens of the current
 * BaseActivity. Each call looks both screens up by tag and skips any that is absent. TV actions
 * depend on appState's full-screen flag. Enter, channel up and down, and digits act only in full
 * screen, while language switching and the search box act only outside it. Quran actions ignore
 * that flag, and keys not listed do nothing.
 */
package controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;

import com.zalbetro.fast.fragments.QuranHostFragment;
import com.zalbetro.fast.fragments.TvFragment;

import app.ui.BaseActivity;

public class KeyEventHandler {
    /**
     * Rebound on every getInstance call and cast to BaseActivity when handling a key.
     */
    private Context context;
    private static volatile KeyEventHandler instance = null;
    private static Object lock = new Object();

    public KeyEventHandler(Context context) {
        this.context = context;
    }

    /**
     * Only the first call constructs the instance; every call binds it to the context passed, so
     * a recreated activity replaces the destroyed one.
     */
    public static KeyEventHandler getInstance(Context context) {
        KeyEventHandler localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new KeyEventHandler(context);
                }
            }
        }
        localInstance.context = context;
        return localInstance;
    }

    @SuppressLint({"CheckResult", "ResourceType"})
    public void onKeyDispatch(int keyCode, KeyEvent event) {

        System.out.println("kovar keycode: " + keyCode);
        TvFragment tvFragment = (TvFragment) ((BaseActivity)context).preferences.findFragment("fragment_tv");
        QuranHostFragment quranFragment = (QuranHostFragment) ((BaseActivity)context).preferences.findFragment("fragment_quran");
        switch (keyCode) {
            // Centre and Enter only close the TV search, and only in full screen.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (null != tvFragment) {
                    if (((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.closeSearch();
                    }

                }
                break;
            // Play/pause reaches only the Quran screen. TV and radio playback are not toggled by
            // this key.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (null != quranFragment) {

                    quranFragment.togglePlayPause();
                }
                break;
            // Next and previous serve two screens at once. The TV switches language outside full
            // screen, while the Quran moves to another track with no full-screen check.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (null != tvFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.selectNextLanguage();
                    }
                }
                if (null != quranFragment) {

                    quranFragment.selectNextQuran();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (null != tvFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.selectPreviousLanguage();
                    }
                }
                if (null != quranFragment) {

                    quranFragment.selectPreviousQuran();
                }
                break;
            // Up and page-up change channel only in full screen. Outside it this handler does
            // nothing for them.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
                if (null != tvFragment) {
                    if (((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.onChannelUp();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (null != tvFragment) {
                    if (((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.onChannelDown();
                    }
                }
                break;
            // getNumber gives the key's number character, '7' for KEYCODE_7, not the key code.
            // That character is what onDigitEntered receives.
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                if (null != tvFragment) {
                    if (((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.onDigitEntered(event.getNumber());
                    }
                }
                break;
            // Fast forward and rewind act only on the Quran screen, in any mode.
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (null != quranFragment) {

                    quranFragment.fastForward();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (null != quranFragment) {

                    quranFragment.rewind();
                }
                break;
            // The green programme key opens the TV search box, but only outside full screen.
            case KeyEvent.KEYCODE_PROG_GREEN:
                if (null != tvFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.showSearchBox();
                    }
                }
                break;
            case KeyEvent.KEYCODE_PROG_YELLOW:
            case KeyEvent.KEYCODE_PROG_BLUE:
                if (null != tvFragment) {
                    ((BaseActivity)context).appState.isFullScreen();
                }
                break;
        }
    }
}
