/*
 * Holds UI flags and the current selections in one lazily created, process-wide instance. Callers
 * read and write it through setters or directly through its public fields. Nothing here validates
 * values or keeps one field in step with another.
 */
package app.ui;

import android.widget.PopupWindow;

import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.zalbetro.fast.models.seriesinfo.SeriesInfo;
import com.zalbetro.fast.models.subtitle.Subtitle;
import com.zalbetro.fast.models.vod.Vod;
import com.zalbetro.fast.models.vodinfo.VodInfo;

/**
 * Process-wide UI state.
 */
public class AppState {

    private static AppState instance;

    /**
     * Only creation is synchronized. Later reads and writes of the fields go through no lock.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** Full-screen player (the TV "search" view). */
    public boolean fullscreen;
    /**
     * setFullScreen, setSearchMode and setFavoritesOnly write the public fullscreen, searching and
     * favoritesOnly fields. Writing a field directly and calling its setter change the same value.
     */
    public boolean searching;
    public boolean favoritesOnly;
    public boolean vodDetailOpen;
    public boolean trailerOnly;

    public boolean searchActive;
    public boolean searchOpen;
    public boolean showingSearchPopup;
    public boolean inFavorite;
    public boolean favoritesHidden;
    public boolean lockFavorites;
    public boolean lockSelection;
    public boolean menuOpen;
    public boolean navigationLocked;
    public boolean overlayVisible;
    public boolean refreshPending;
    public boolean browseOpen;
    public boolean showingEpg;
    public boolean seriesMode;

    private int section;
    private int homeTab;
    /**
     * Width can be set but is not read anywhere in this class, while height has both a setter and
     * a getter.
     */
    private int playerHeight;
    private int playerWidth;
    /**
     * selectionOffset has only a getter here, so it stays 0 unless changed elsewhere.
     */
    private int selectionOffset;
    /**
     * playing has a setter. loading and recentOnly have only getters here, so they keep their
     * default false.
     */
    private boolean playing;
    private boolean loading;
    private boolean recentOnly;
    /**
     * Both text fields start as empty strings, so getSearchText and getChannelNumber return
     * non-null values until a caller sets null.
     */
    private String searchText = "";
    private String channelNumber = "";
    private PopupWindow popupWindow;
    /**
     * Selections are stored as passed, and setting one does not clear the others; for example, a
     * selected channel and a selected vod can both be set at once.
     */
    private Category selectedCategory;
    private Language selectedLanguage;
    private Channel selectedChannel;
    private Vod selectedVod;
    private VodInfo selectedVodInfo;
    private Series selectedSeries;
    private SeriesInfo seriesInfo;
    private Quran selectedQuran;
    private Radio selectedRadio;
    private Subtitle selectedSubtitle;

    public void setSection(int section) { this.section = section; }
    public int getSection() { return section; }

    public void setHomeTab(int homeTab) { this.homeTab = homeTab; }
    public int getHomeTab() { return homeTab; }

    public void setSearchText(String text) { this.searchText = text; }
    public String getSearchText() { return searchText; }

    public void setFullScreen(boolean fullscreen) { this.fullscreen = fullscreen; }
    public boolean isFullScreen() { return fullscreen; }

    public void setSearchMode(boolean searching) { this.searching = searching; }
    public boolean isSearchMode() { return searching; }

    public void setFavoritesOnly(boolean favorites) { this.favoritesOnly = favorites; }
    public boolean isFavoritesOnly() { return favoritesOnly; }
    public boolean isRecentOnly() { return recentOnly; }

    /**
     * vodDetailOpen has no setter, so the value returned here changes only through direct writes
     * to that public field.
     */
    public boolean isDetailOpen() { return vodDetailOpen; }

    public void setPlaying(boolean playing) { this.playing = playing; }
    public boolean isPlaying() { return playing; }
    public boolean isLoading() { return loading; }

    public void setPlayerHeight(int height) { this.playerHeight = height; }
    public int getPlayerHeight() { return playerHeight; }
    public void setPlayerWidth(int width) { this.playerWidth = width; }

    public int getSelectionOffset() { return selectionOffset; }

    public void setPopupWindow(PopupWindow popup) { this.popupWindow = popup; }
    public PopupWindow getPopupWindow() { return popupWindow; }

    public void setSelectedCategory(Category category) { this.selectedCategory = category; }
    public Category getSelectedCategory() { return selectedCategory; }
    /**
     * Returns an empty string instead of null when no category is selected; otherwise it returns
     * whatever the category's getName gives.
     */
    public String getSelectedCategoryName() { return selectedCategory == null ? "" : selectedCategory.getName(); }

    public void setSelectedLanguage(Language language) { this.selectedLanguage = language; }
    public Language getSelectedLanguage() { return selectedLanguage; }

    public void setSelectedChannel(Channel channel) { this.selectedChannel = channel; }
    public Channel getSelectedChannel() { return selectedChannel; }

    public void setChannelNumber(String number) { this.channelNumber = number; }
    public String getChannelNumber() { return channelNumber; }

    public void setSelectedVod(Vod vod) { this.selectedVod = vod; }
    public Vod getSelectedVod() { return selectedVod; }

    public void setSelectedVodInfo(VodInfo vodInfo) { this.selectedVodInfo = vodInfo; }
    public VodInfo getSelectedVodInfo() { return selectedVodInfo; }

    public void setSelectedSeries(Series series) { this.selectedSeries = series; }
    public Series getSelectedSeries() { return selectedSeries; }
    public void updateSelectedSeries() { }

    public void setSeriesInfo(SeriesInfo seriesInfo) { this.seriesInfo = seriesInfo; }
    public SeriesInfo getSeriesInfo() { return seriesInfo; }

    public void setSelectedQuran(Quran quran) { this.selectedQuran = quran; }
    public Quran getSelectedQuran() { return selectedQuran; }

    public void setSelectedRadio(Radio radio) { this.selectedRadio = radio; }
    public Radio getSelectedRadio() { return selectedRadio; }

    public void setSelectedSubtitle(Subtitle subtitle) { this.selectedSubtitle = subtitle; }
    public Subtitle getSelectedSubtitle() { return selectedSubtitle; }
}
