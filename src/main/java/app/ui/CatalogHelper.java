/*
 * Keeps the catalog data on the hosting BaseActivity in step with what the UI shows: channels,
 * series, VOD, Quran and radio entries, with their categories and languages. The save methods turn
 * sets of names into Category and Language lists on the activity's sharedObject. The link methods
 * then attach each category to the languages whose items use it. The selectDefault methods pick a
 * starting item from saved preferences and write the item, category and language into appState.
 * The list methods filter items by search text, favourites, language and category, and the login
 * methods turn a Login into a result map. Almost every method casts the stored context to
 * BaseActivity, so any other Context fails with ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.securepreferences.SecurePreferences;

import utils.Analytics;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.login.Login;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.zalbetro.fast.models.vod.Vod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds only a Context; catalog lists live on the activity's sharedObject and selections on its
 * appState, so two helpers bound to the same activity see the same data.
 */
public class CatalogHelper {

    /**
     * Overwritten by every getInstance call, so methods on the shared instance act on whichever
     * activity called getInstance last.
     */
    private Context context;
    private static volatile CatalogHelper instance;
    /**
     * Serves only as the monitor for lazy creation in getInstance; the field is never reassigned,
     * so all threads lock the same object.
     */
    private static Object lock = new Object();

    /**
     * A helper built here is separate from the shared one, but the selectDefault methods still
     * call getInstance, which rebinds the shared instance to this helper's context.
     */
    public CatalogHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call binds the shared instance to the context passed, so a recreated activity replaces
     * the destroyed one. The volatile field plus the second null check inside the lock make sure
     * only one instance is built when several threads race here.
     */
    public static CatalogHelper getInstance(Context context) {
        if (instance == null)
            synchronized (lock) {
                if (instance == null)
                    instance = new CatalogHelper(context);
            }
        // This rebinding runs outside the lock on every call, including the first, so a later
        // caller from another activity replaces the context for all holders of the shared
        // instance.
        instance.context = context;
        return instance;
    }

    /**
     * Always starts from the first series and an "All" language, but linkSeriesCategories at the
     * end replaces the selected language and category with the first series language and first
     * series category whenever those lists are non-empty, so the values set here survive only for
     * empty lists.
     */
    public void selectDefaultSeries() {
        ((BaseActivity)context).dataLoader.getPrefs();
        // This is the shared instance, now bound to this context.
        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);

        // The series list must be non-empty, or get(0) throws IndexOutOfBoundsException.
        Series selectedSeries = ((BaseActivity)context).sharedObject.getSerieses().get(0);
        // On no name match this yields the category already selected in appState, which may be
        // null before anything was chosen.
        Category selectedCategory = catalogHelper.findSeriesCategory(((BaseActivity)context).sharedObject.getSerCategories(), selectedSeries);

        // A new Language object, distinct from the "All" entry that saveSeriesLanguages puts in
        // the shared list, carrying the whole series category list.
        Language selectedLanguage = new Language("All");
        selectedLanguage.setCategories(((BaseActivity)context).sharedObject.getSerCategories());
        ((BaseActivity)context).appState.setSelectedSeries(selectedSeries);
        ((BaseActivity)context).appState.setSelectedCategory(selectedCategory);
        ((BaseActivity)context).appState.setSelectedLanguage(selectedLanguage);
        linkSeriesCategories();
    }

    /**
     * Example: with open_from_last_watched_channel true and last_watched_channel_id "0012", the
     * channel whose id equals "0012" ignoring case is chosen; with the flag false and
     * open_from_channel_id "0005", channel "0005" is chosen instead; with both ids at the default,
     * the first channel is used.
     */
    public void selectDefaultChannel() {
        SecurePreferences prefs = ((BaseActivity)context).dataLoader.getPrefs();
        ((BaseActivity)context).dataLoader.getEditor();

        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);

        Channel selectedChannel = null;

        // Each id defaults to "0000" when the key is absent, and the checks below treat "0000" as
        // no saved choice.
        boolean openFromLastWatchedChannel = prefs.getBoolean("open_from_last_watched_channel", false);
        String openFromChannelId = prefs.getString("open_from_channel_id", "0000");
        String lastWatchedChannelId = prefs.getString("last_watched_channel_id", "0000");

        // prefer the last watched channel when enabled, otherwise the configured start channel
        if (openFromLastWatchedChannel && !lastWatchedChannelId.equalsIgnoreCase("0000"))
            selectedChannel = catalogHelper.findChannelById(((BaseActivity)context).sharedObject.getChannels(), lastWatchedChannelId);
        else if (!openFromChannelId.equalsIgnoreCase("0000"))
            selectedChannel = catalogHelper.findChannelById(((BaseActivity)context).sharedObject.getChannels(), openFromChannelId);


        // This runs only when no preference applied, or when the lookups found no match and
        // appState had no channel selected. The channel list must be non-empty, or get(0) throws
        // IndexOutOfBoundsException.
        if (selectedChannel == null) {
            selectedChannel = ((BaseActivity)context).sharedObject.getChannels().get(0);
        }

        // The category is looked up from the chosen channel's category name, falling back to the
        // appState category when none matches.
        Category selectedCategory = catalogHelper.findChannelCategory(((BaseActivity)context).sharedObject.getCategories(), selectedChannel);
        catalogHelper.findChannelLanguage(((BaseActivity)context).sharedObject.getLanguages(), selectedChannel);

        // The "All" language carries the full channel category list, so the UI can show every
        // category before a specific language is picked.
        Language selectedLanguage = new Language("All");
        selectedLanguage.setCategories(((BaseActivity)context).sharedObject.getCategories());
        ((BaseActivity)context).appState.setSelectedChannel(selectedChannel);
        ((BaseActivity)context).appState.setSelectedCategory(selectedCategory);
        ((BaseActivity)context).appState.setSelectedLanguage(selectedLanguage);
        // linkChannelCategories does not touch appState, so the channel, category and language set
        // above stay selected.
        linkChannelCategories();
    }

    /**
     * Builds one Category per name and replaces the whole channel category list; the order follows
     * the Set's iteration order, and names that differ only in case become separate categories.
     */
    public void saveChannelCategories(Set<String> values) {
        List<Category> categories = new ArrayList<Category>();
        for (String s : values) {
            Category category = new Category(s);
            categories.add(category);
        }
        ((BaseActivity)context).sharedObject.setCategories(categories);
    }

    /**
     * The first entry is always an "All" language holding the channel category list as read at
     * this moment, so saveChannelCategories must run first for "All" to see the new categories. A
     * name "All" in values adds a second entry with that name.
     */
    public void saveChannelLanguages(Set<String> values) {
        List<Language> languages = new ArrayList<Language>();
        Language allLanguage = new Language();
        allLanguage.setName("All");
        allLanguage.setCategories(((BaseActivity)context).sharedObject.getCategories());
        languages.add(allLanguage);
        for (String s : values) {
            Language language = new Language(s);
            languages.add(language);
        }
        ((BaseActivity)context).sharedObject.setLanguages(languages);
    }

    /**
     * Same as saveChannelCategories, but the result replaces the Quran category list.
     */
    public void saveQuranCategories(Set<String> values) {
        List<Category> categories = new ArrayList<Category>();
        for (String s : values) {
            Category category = new Category(s);
            categories.add(category);
        }
        ((BaseActivity)context).sharedObject.setQurCategories(categories);
    }

    /**
     * Same pattern as saveChannelLanguages for Quran; saveQuranCategories must run first so the
     * "All" entry gets the new Quran categories.
     */
    public void saveQuranLanguages(Set<String> values) {
        List<Language> languages = new ArrayList<Language>();
        Language allLanguage = new Language();
        allLanguage.setName("All");
        allLanguage.setCategories(((BaseActivity)context).sharedObject.getQurCategories());
        languages.add(allLanguage);
        for (String s : values) {
            Language language = new Language(s);
            languages.add(language);
        }
        ((BaseActivity)context).sharedObject.setQurLanguages(languages);
    }

    /**
     * Same as saveChannelCategories, but the result replaces the series category list.
     */
    public void saveSeriesCategories(Set<String> values) {
        List<Category> categories = new ArrayList<Category>();
        for (String s : values) {
            Category category = new Category(s);
            categories.add(category);
        }
        ((BaseActivity)context).sharedObject.setSerCategories(categories);
    }

    /**
     * Same pattern for series; saveSeriesCategories must run first so the leading "All" entry gets
     * the current series categories.
     */
    public void saveSeriesLanguages(Set<String> values) {
        List<Language> languages = new ArrayList<Language>();
        Language allLanguage = new Language();
        allLanguage.setName("All");
        allLanguage.setCategories(((BaseActivity)context).sharedObject.getSerCategories());
        languages.add(allLanguage);
        for (String s : values) {
            Language language = new Language(s);
            languages.add(language);
        }
        ((BaseActivity)context).sharedObject.setSerLanguages(languages);
    }


    /**
     * Same as saveChannelCategories, but the result replaces the VOD category list.
     */
    public void saveVodCategories(Set<String> values) {
        List<Category> categories = new ArrayList<Category>();
        for (String s : values) {
            Category category = new Category(s);
            categories.add(category);
        }
        ((BaseActivity)context).sharedObject.setVodCategories(categories);
    }

    /**
     * Same pattern for VOD; saveVodCategories must run first so the leading "All" entry gets the
     * current VOD categories.
     */
    public void saveVodLanguages(Set<String> values) {
        List<Language> languages = new ArrayList<Language>();
        Language allLanguage = new Language();
        allLanguage.setName("All");
        allLanguage.setCategories(((BaseActivity)context).sharedObject.getVodCategories());
        languages.add(allLanguage);
        for (String s : values) {
            Language language = new Language(s);
            languages.add(language);
        }
        ((BaseActivity)context).sharedObject.setVodLanguages(languages);
    }

    /**
     * Returns a map with "type" (1 on success, 3 on any failure), "message" (a string resource)
     * and "login" (the Login on success, null otherwise). An inactive status is checked before
     * expiry, so an inactive account reports the inactive message even when it has also expired.
     */
    public HashMap<String, Object> validateLogin(Login login, boolean offlineFallback) {

        // The check date is saved before any outcome is decided, so it is recorded even when the
        // login fails.
        Date todayDate = Calendar.getInstance().getTime();
        ((BaseActivity)context).dataLoader.saveString("last_user_check_date", todayDate.toString());

        HashMap<String, Object> map = new HashMap<>();

        // instanceof is false for null, so a null login takes the login-failed branch.
        if (login instanceof Login) {
            Date expiryDate = DisplayHelper.getInstance(context).parseDate(login.getExpireDate());

            // The status compare ignores case, so "Inactive" and "INACTIVE" both count as
            // inactive; any other status counts as active.
            if (!login.getStatus().equalsIgnoreCase("inactive")) {
                // Expired only when the expiry falls strictly before the current moment; for
                // example, an expiry one day ago gives type 3, while one a day ahead gives type 1.
                if (expiryDate.before(todayDate)) {
                    map.put("type", 3);
                    map.put("message", context.getString(R.string.error_expired_account));
                    map.put("login", null);
                } else {
                    map.put("type", 1);
                    map.put("message", context.getString(R.string.warning_login_success));
                    map.put("login", login);
                }
                // The server message is sent to analytics in both the expired and the success
                // case, as well as in the inactive branch below.
                String message = login.getMessage();
                Analytics.trackLoginMessage((BaseActivity) context, message);
            } else {
                String message = login.getMessage();
                Analytics.trackLoginMessage((BaseActivity) context, message);
                map.put("type", 3);
                map.put("message", context.getString(R.string.error_inactive_account));
                map.put("login", null);
            }
        } else {
            map.put("type", 3);
            map.put("message", context.getString(R.string.warning_login_failed));
            map.put("login", null);
        }

        return map;
    }

    /**
     * Starts from a failure result that has no "login" key, so callers reading "login" get null
     * either way. Only the first Login in the response is used; any further entries are ignored.
     */
    public HashMap<String, Object> resolveLogin(List<Login> response) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", 3);
        map.put("message", context.getString(R.string.warning_login_failed));

        // A null or empty response leaves the failure result unchanged and skips analytics.
        if (response != null) {
            if (response.size() > 0) {
                // The status is tracked before validation, so it is recorded even when validation
                // then rejects the account.
                Analytics.trackLoginStatus(context, response.get(0).getStatus());
                // The map built above is replaced by a fresh one from validateLogin, which also
                // writes the check date.
                map = validateLogin(response.get(0), true);
            }
        }
        return map;
    }

    /**
     * Applies the same status and expiry rules as validateLogin but writes no preference and sends
     * no analytics; for example, an active login expiring tomorrow gives true, and a null login
     * gives false.
     */
    public boolean isLoginActive(Login login) {
        Date todayDate = Calendar.getInstance().getTime();

        if (login instanceof Login) {
            Date expiryDate = DisplayHelper.getInstance(context).parseDate(login.getExpireDate());
            if (!login.getStatus().equalsIgnoreCase("inactive")) {
                return !expiryDate.before(todayDate);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Pads to at least four digits: 7 gives "0007", 42 gives "0042", and 12345 stays "12345"
     * because the pattern sets only the minimum digit count.
     */
    public String padNumber(int number) {
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        return decimalFormat.format(number);
    }

    /**
     * Parses the text as an int first, so "12" gives "0012" while text that is not a whole number,
     * such as "12a", throws NumberFormatException.
     */
    public String padNumberText(String text) {
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        return decimalFormat.format(Integer.valueOf(text));
    }

    /**
     * Matches the id ignoring case and returns the first match in list order; the list must be
     * non-null.
     */
    public Channel findChannelById(List<Channel> channels, String id) {
        for (Channel channel : channels) {
            if (channel.getId().equalsIgnoreCase(id)) {
                return channel;
            }
        }
        // When no id matches, the current selection from appState is returned instead of null.
        // Callers can only see null here if nothing has been selected yet.
        return ((BaseActivity)context).appState.getSelectedChannel();
    }

    /**
     * Numbers are compared as text, ignoring case, so "7" does not match a channel numbered
     * "0007"; on no match the appState channel is returned.
     */
    public Channel findChannelByNumber(List<Channel> channels, String number) {
        for (Channel channel : channels) {
            if (channel.getNumber().equalsIgnoreCase(number)) {
                return channel;
            }
        }
        return ((BaseActivity)context).appState.getSelectedChannel();
    }

    /**
     * First id match ignoring case; otherwise the Quran entry currently selected in appState,
     * which can be null before any selection.
     */
    public Quran findQuranById(List<Quran> qurans, String id) {
        for (Quran quran : qurans) {
            if (quran.getId().equalsIgnoreCase(id)) {
                return quran;
            }
        }
        return ((BaseActivity)context).appState.getSelectedQuran();
    }

    /**
     * Both the id and the category name must match, ignoring case, so an id that exists only under
     * another category falls back to the appState selection.
     */
    public Quran findQuranByIdAndCategory(List<Quran> qurans, String id, String category) {
       for (Quran quran : qurans) {
            if (quran.getId().equalsIgnoreCase(id) && quran.getCategory().equalsIgnoreCase(category)) {
                return quran;
            }
        }
        return ((BaseActivity)context).appState.getSelectedQuran();
    }

    /**
     * With no match by name, the current appState category is returned, not null.
     */
    public Category findChannelCategory(List<Category> categories, Channel channel) {
        String category = channel.getCategory();
        for (Category categoryItem : categories) {
            if (categoryItem.getName().equalsIgnoreCase(category)) {
                return categoryItem;
            }
        }
        return ((BaseActivity)context).appState.getSelectedCategory();

    }

    /**
     * Matches the entry's category name ignoring case; with no match the current appState category
     * is returned instead of null.
     */
    public Category findQuranCategory(List<Category> categories, Quran quran) {
        String category = quran.getCategory();
        for (Category categoryItem : categories) {
            if (categoryItem.getName().equalsIgnoreCase(category)) {
                return categoryItem;
            }
        }
        return ((BaseActivity)context).appState.getSelectedCategory();
    }

    /**
     * Looks up by a raw name rather than an item, and falls back to the appState category when
     * none matches.
     */
    public Category findCategoryByName(List<Category> categories, String name) {
        for (Category category : categories) {
            if (category.getName().equalsIgnoreCase(name)) {
                return category;
            }
        }
        return ((BaseActivity)context).appState.getSelectedCategory();
    }

    /**
     * Matches the entry's language name ignoring case; with no match the current appState language
     * is returned.
     */
    public Language findQuranLanguage(List<Language> languages, Quran quran) {
        String language = quran.getLanguage();
        for (Language languageItem : languages) {
            if (languageItem.getName().equalsIgnoreCase(language)) {
                return languageItem;
            }
        }
        return ((BaseActivity)context).appState.getSelectedLanguage();
    }

    /**
     * With no match by name, the current appState language is returned, not null.
     */
    public Language findChannelLanguage(List<Language> languages, Channel channel) {
        String language = channel.getLanguage();
        for (Language languageItem : languages) {
            if (languageItem.getName().equalsIgnoreCase(language)) {
                return languageItem;
            }
        }
        return ((BaseActivity)context).appState.getSelectedLanguage();
    }

    /**
     * Same lookup as findChannelCategory but for a series, with the same fallback to the appState
     * category.
     */
    public Category findSeriesCategory(List<Category> categories, Series series) {
        String category = series.getCategory();
        for (Category categoryItem : categories) {
            if (categoryItem.getName().equalsIgnoreCase(category)) {
                return categoryItem;
            }
        }
        return  ((BaseActivity)context).appState.getSelectedCategory();
    }

    /**
     * Rules are tried in order: a non-empty search text with isSearching wins and ignores language
     * and category; then isFav keeps favourites only; then language "All" keeps everything,
     * narrowed to the category when one is given; otherwise both language and optional category
     * must match. Example: lang "English" and category "Drama" keep an English Drama series but
     * drop an English Comedy one. These compares are case-sensitive, unlike the link methods.
     */
    public List<Series> listSeries(List<Series> serieses, Language lang, Category category, boolean isFav, boolean isSearching) {
        List<Series> filtered = new ArrayList<>();

        // The search text comes from appState, not a parameter, so isSearching alone does nothing
        // while the stored text is empty.
        String searchQuery = ((BaseActivity)context).appState.getSearchText();
        
        if (isSearching && !TextUtils.isEmpty(searchQuery)) {
            filtered = filterSeriesByName(serieses, searchQuery, isFav);
        } else {
            for (Series series : serieses) {
                if (isFav) {
                    if (series.isFav()) {
                        filtered.add(series);
                    }
                } else {
                    // lang must be non-null whenever isFav is false and no search applies; only
                    // the category may be null.
                    if (lang.getName().equals("All")) {

                        if (category != null) {
                            if (series.getCategory().equals(category.getName())) {
                                filtered.add(series);
                            }
                        } else {
                            filtered.add(series);
                        }
                    } else {
                        boolean matches = false;
                        if (series.getLanguage().equals(lang.getName())) {
                            matches = true;
                            if (category != null) {
                                if (!series.getCategory().equals(category.getName())) {
                                    matches = false;
                                }
                            }
                        }
                        if (matches) {
                            filtered.add(series);
                        }
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Same rules as listSeries, except that the language is matched against each VOD's audio
     * value.
     */
    public List<Vod> listVods(List<Vod> vods, Language lang, Category category, boolean isFav, boolean isSearching) {
        List<Vod> filtered = new ArrayList<>();
        String searchQuery = ((BaseActivity)context).appState.getSearchText();

        if (isSearching && !TextUtils.isEmpty(searchQuery)) {
            filtered = filterVodsByName(vods, searchQuery, isFav);
        } else {
            for (Vod vod : vods) {
                if (isFav) {
                    if (vod.isFav()) {
                        Log.i("Tavrin","vod=="+vod);
                        filtered.add(vod);
                    }
                } else {
                    if (lang.getName().equals("All")) {

                        if (category != null) {
                            if (vod.getCategory().equals(category.getName())) {
                                filtered.add(vod);
                            }
                        } else {
                            filtered.add(vod);
                        }
                    } else {
                        boolean matches = false;
                        if (vod.getAudio().equals(lang.getName())) {
                            matches = true;
                            if (category != null) {
                                if (!vod.getCategory().equals(category.getName())) {
                                    matches = false;
                                }
                            }
                        }
                        if (matches) {
                            filtered.add(vod);
                        }
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Same rules as listSeries, but the favourite test is made once, outside the loop, and each
     * branch walks the iterator separately.
     */
    public List<Quran> listQurans(List<Quran> qurans, Language lang, Category category, boolean isFav, boolean isSearching) {
        List<Quran> filtered = new ArrayList<>();
        String searchQuery = ((BaseActivity)context).appState.getSearchText();

        if (isSearching && !TextUtils.isEmpty(searchQuery)) {
            filtered = filterQuransByName(qurans, searchQuery, isFav);
        } else {
            Iterator<Quran> quranIterator = qurans.iterator();
            Quran quran = null;
            if (isFav) {
                while (quranIterator.hasNext()) {
                    quran = quranIterator.next();
                    if (quran.isFav()) {
                        filtered.add(quran);
                    }
                }
            } else {
                while (quranIterator.hasNext()) {
                    quran = quranIterator.next();
                    if (lang.getName().equals("All")) {
                        if (category != null) {
                            if (quran.getCategory().equals(category.getName())) {
                                filtered.add(quran);
                            }
                        } else {
                            filtered.add(quran);
                        }
                        // Skips the language match below, since "All" has already decided this
                        // entry.
                        continue;
                    }
                    boolean matches = false;
                    if (quran.getLanguage().equals(lang.getName())) {
                        matches = true;
                        if (category != null) {
                            if (!quran.getCategory().equals(category.getName())) {
                                matches = false;
                            }
                        }
                    }
                    if (matches) {
                        filtered.add(quran);
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Same rules as listQurans, applied to radio entries and their language field.
     */
    public List<Radio> listRadios(List<Radio> radios, Language lang, Category category, boolean isFav, boolean isSearching) {
        List<Radio> filtered = new ArrayList<>();
        String searchQuery = ((BaseActivity)context).appState.getSearchText();

        if (isSearching && !TextUtils.isEmpty(searchQuery)) {
            filtered = filterRadiosByName(radios, searchQuery, isFav);
        } else {
            Iterator<Radio> radioIterator = radios.iterator();
            Radio radio = null;
            if (isFav) {
                while (radioIterator.hasNext()) {
                    radio = radioIterator.next();
                    if (radio.isFav()) {
                        filtered.add(radio);
                    }
                }
            } else {
                while (radioIterator.hasNext()) {
                    radio = radioIterator.next();
                    if (lang.getName().equals("All")) {
                        if (category != null) {
                            if (radio.getCategory().equals(category.getName())) {
                                filtered.add(radio);
                            }
                        } else {
                            filtered.add(radio);
                        }
                        continue;
                    }
                    boolean matches = false;
                    if (radio.getLanguage().equals(lang.getName())) {
                        matches = true;
                        if (category != null) {
                            if (!radio.getCategory().equals(category.getName())) {
                                matches = false;
                            }
                        }
                    }
                    if (matches) {
                        filtered.add(radio);
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Same rules as listSeries. channels is null-checked only on the language and category path,
     * so it must be non-null when searching with text or listing favourites; on that path a null
     * list gives an empty result.
     */
    public List<Channel> listChannels(List<Channel> channels, Language lang, Category category, boolean isFav, boolean isSearching) {

        List<Channel> filtered = new ArrayList<>();

        String searchQuery = ((BaseActivity)context).appState.getSearchText();
        if (isSearching && !TextUtils.isEmpty(searchQuery)) {
            filtered = filterChannelsByName(channels, searchQuery, isFav);
        } else {
            if (isFav) {
                for (Channel channel : channels) {
                    if (channel.isFav()) {
                        Log.i("Tavrin","channel=="+channel);
                        filtered.add(channel);
                    }
                }
            } else {
                if (channels != null) {
                    for (Channel channel : channels) {
                        if (lang.getName().equals("All")) {
                            if (category != null) {
                                if (channel.getCategory().equals(category.getName())) {
                                    filtered.add(channel);
                                }
                            } else {
                                filtered.add(channel);
                            }
                        } else {
                            boolean matches = false;
                            if (channel.getLanguage().equals(lang.getName())) {
                                matches = true;
                                if (category != null) {
                                    if (!channel.getCategory().equals(category.getName())) {
                                        matches = false;
                                    }
                                }
                            }
                            if (matches) {
                                filtered.add(channel);
                            }
                        }
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Keeps channels whose name contains the query ignoring case, using the default locale's
     * lowercasing; for example, "news" matches "World News 24". With isFav only favourites among
     * those are kept. Callers here pass only non-empty queries, so the branch that returns the
     * input list itself is not reached from this class.
     */
    private List<Channel> filterChannelsByName(List<Channel> channels, String searchQuery, boolean isFav) {
        List<Channel> filtered = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            for (Channel channel : channels) {
                if (channel.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                    if (isFav) {
                        if (channel.isFav()) {
                            filtered.add(channel);
                        }
                    } else {
                        filtered.add(channel);
                    }
                }
            }
        } else {
            filtered = channels;
        }
        return filtered;
    }

    /**
     * Same name search as filterChannelsByName, applied to Quran entries.
     */
    private List<Quran> filterQuransByName(List<Quran> qurans, String searchQuery, boolean isFav) {
        List<Quran> filtered = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            for (Quran quran : qurans) {
                if (quran.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                    if (isFav) {
                        if (quran.isFav()) {
                            filtered.add(quran);
                        }
                    } else {
                        filtered.add(quran);
                    }
                }
            }
        } else {
            filtered = qurans;
        }

        return filtered;
    }

    /**
     * Same name search as filterChannelsByName, applied to radio entries.
     */
    private List<Radio> filterRadiosByName(List<Radio> radios, String searchQuery, boolean isFav) {
        List<Radio> filtered = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            for (Radio radio : radios) {
                if (radio.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                    if (isFav) {
                        if (radio.isFav()) {
                            filtered.add(radio);
                        }
                    } else {
                        filtered.add(radio);
                    }
                }
            }
        } else {
            filtered = radios;
        }
        return filtered;
    }

    /**
     * Same name search as filterChannelsByName, applied to series.
     */
    private List<Series> filterSeriesByName(List<Series> serieses, String searchQuery, boolean isFav) {
        List<Series> filtered = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            for (Series series : serieses) {
                if (series.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                    if (isFav) {
                        if (series.isFav()) {
                            filtered.add(series);
                        }
                    } else {
                        filtered.add(series);
                    }
                }
            }
        } else {
            filtered = serieses;
        }
        return filtered;
    }

    /**
     * Same name search as filterChannelsByName, applied to VOD entries.
     */
    private List<Vod> filterVodsByName(List<Vod> vods, String searchQuery, boolean isFav) {
        List<Vod> filtered = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            for (Vod vod : vods) {
                if (vod.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                    if (isFav) {
                        if (vod.isFav()) {
                            filtered.add(vod);
                        }
                    } else {
                        filtered.add(vod);
                    }
                }
            }
        } else {
            filtered = vods;
        }
        return filtered;
    }

    /**
     * For each channel and each language, the "All" language gets the whole category list, and any
     * other language gains the categories of channels in that language. Example: channels (Arabic,
     * News), (Arabic, Sports) and (Arabic, News) leave Arabic with [News, Sports]. Cost grows with
     * channels times languages times categories, and appState is left unchanged.
     */
    public void linkChannelCategories() {
        List<Channel> channels =  ((BaseActivity)context).sharedObject.getChannels();
        List<Language> languages =  ((BaseActivity)context).sharedObject.getLanguages();
        List<Category> categories =  ((BaseActivity)context).sharedObject.getCategories();

        for (Channel channel : channels) {
            for (Language language : languages) {
                if (language.getName().equals("All")) {
                    language.setCategories(categories);
                } else {
                    // Language and category names are compared ignoring case here, whereas
                    // listChannels compares them exactly.
                    if (channel.getLanguage().equalsIgnoreCase(language.getName())) {
                        for (Category category : categories) {
                            if (channel.getCategory().equalsIgnoreCase(category.getName())) {
                                List<Category> languageCategories = language.getCategories();
                                // The size test adds nothing to the contains test: a category is
                                // added only when the list does not already contain it, so each
                                // language keeps each category once.
                                if (!(languageCategories.size() > 0 && languageCategories.contains(category))) {
                                    languageCategories.add(category);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike linkChannelCategories, there is no "All" special case: an "All" language gains only
     * categories of entries whose language is literally "all" ignoring case. appState is not
     * changed.
     */
    public void linkQuranCategories() {
        List<Quran> qurans =  ((BaseActivity)context).sharedObject.getQurans();
        List<Language> languages =  ((BaseActivity)context).sharedObject.getQurLanguages();
        List<Category> categories =  ((BaseActivity)context).sharedObject.getQurCategories();
        for (Quran quran : qurans) {
            for (Language language : languages) {

                if (quran.getLanguage().equalsIgnoreCase(language.getName())) {
                    for (Category category : categories) {
                        if (quran.getCategory().equalsIgnoreCase(category.getName())) {
                            List<Category> languageCategories = language.getCategories();
                            if (!(languageCategories.size() > 0 && languageCategories.contains(category))) {
                                languageCategories.add(category);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Before linking, selects the first series language and first series category in appState.
     * After saveSeriesLanguages that first language is the "All" entry, and the chosen category
     * depends on the order saveSeriesCategories produced.
     */
    public void linkSeriesCategories() {
        List<Series> serieses =  ((BaseActivity)context).sharedObject.getSerieses();
        List<Language> languages =  ((BaseActivity)context).sharedObject.getSerLanguages();
        List<Category> categories =  ((BaseActivity)context).sharedObject.getSerCategories();

        // Each guard avoids get(0) on an empty list; with an empty list the earlier appState
        // selection stays.
        if (languages.size() > 0) {
            ((BaseActivity)context).appState.setSelectedLanguage(languages.get(0));
        }

        if (categories.size() > 0) {
            ((BaseActivity)context).appState.setSelectedCategory(categories.get(0));
        }

        for (Series series : serieses) {
            for (Language language : languages) {

                if (series.getLanguage().equalsIgnoreCase(language.getName())) {
                    for (Category category : categories) {
                        if (series.getCategory().equalsIgnoreCase(category.getName())) {
                            List<Category> languageCategories = language.getCategories();
                            if (!(languageCategories.size() > 0 && languageCategories.contains(category))) {
                                languageCategories.add(category);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as linkSeriesCategories for VOD: it selects the first VOD language and category,
     * then links categories to languages through each VOD's audio value.
     */
    public void linkVodCategories() {
        List<Vod> vods =  ((BaseActivity)context).sharedObject.getVods();
        List<Language> languages =  ((BaseActivity)context).sharedObject.getVodLanguages();
        List<Category> categories =  ((BaseActivity)context).sharedObject.getVodCategories();

        if (languages.size() > 0) {
            ((BaseActivity)context).appState.setSelectedLanguage(languages.get(0));
        }

        if (categories.size() > 0) {
            ((BaseActivity)context).appState.setSelectedCategory(categories.get(0));
        }

        for (Vod vod : vods) {
            for (Language language : languages) {

                if (vod.getAudio().equalsIgnoreCase(language.getName())) {
                    for (Category category : categories) {
                        if (vod.getCategory().equalsIgnoreCase(category.getName())) {
                            List<Category> languageCategories = language.getCategories();
                            if (!(languageCategories.size() > 0 && languageCategories.contains(category))) {
                                languageCategories.add(category);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the starting Quran entry from preferences like selectDefaultChannel, but with a saved
     * last-listened category the lookup also needs the category to match. linkQuranCategories does
     * not touch appState, so the entry, category and language chosen here stay selected.
     */
    public void selectDefaultQuran() {
        SecurePreferences prefs = ((BaseActivity)context).dataLoader.getPrefs();
        ((BaseActivity)context).dataLoader.getEditor();

        CatalogHelper catalogHelper = CatalogHelper.getInstance(context);

        Quran selectedQuran = null;

        boolean openFromLastListenedQuran = prefs.getBoolean("open_from_last_listened_quran", false);
        String openFromQuranId = prefs.getString("open_from_quran_id", "0000");
        String lastListenedQuranId = prefs.getString("last_listened_quran_id", "0000");
        // An empty string means no saved category; this value is read whether or not the
        // last-listened option is on.
        String lastListenedQuranCategory = prefs.getString("last_listened_quran_category", "");

        // prefer the last listened entry when enabled, otherwise the configured start entry
        if (openFromLastListenedQuran && !lastListenedQuranId.equalsIgnoreCase("0000")) {
            // With a saved category the id must match within that category, since the same id can
            // appear under several categories.
            if (!lastListenedQuranCategory.equalsIgnoreCase(""))
                selectedQuran = catalogHelper.findQuranByIdAndCategory(((BaseActivity)context).sharedObject.getQurans(), lastListenedQuranId, lastListenedQuranCategory);
            else
                selectedQuran = catalogHelper.findQuranById(((BaseActivity)context).sharedObject.getQurans(), lastListenedQuranId);

        } else if (!openFromQuranId.equalsIgnoreCase("0000"))
            selectedQuran = catalogHelper.findQuranById(((BaseActivity)context).sharedObject.getQurans(), openFromQuranId);


        if (selectedQuran == null) {
            // Reached when no preference applied or the lookups fell back to an empty appState
            // selection; the Quran list must be non-empty, or get(0) throws.
            selectedQuran = ((BaseActivity)context).sharedObject.getQurans().get(0);
        }

        Category selectedCategory = null;
        // A saved category name wins even when the open-from-last option is off, so the category
        // can differ from that of the entry chosen through open_from_quran_id.
        if (!lastListenedQuranCategory.equalsIgnoreCase(""))
            selectedCategory = catalogHelper.findCategoryByName(((BaseActivity)context).sharedObject.getQurCategories(), lastListenedQuranCategory);
        else
            selectedCategory = catalogHelper.findQuranCategory(((BaseActivity)context).sharedObject.getQurCategories(), selectedQuran);

        // Unlike the channel and series paths, the language is the entry's own language rather
        // than a new "All", falling back to the appState language.
        Language selectedLanguage = catalogHelper.findQuranLanguage(((BaseActivity)context).sharedObject.getQurLanguages(), selectedQuran);

        // Logged at info level for every call, showing the category and language about to be
        // selected.
        Log.i("Tavrin"," selectedQuranCategory: "+selectedCategory);
        Log.i("Tavrin"," selectedLanguage: "+selectedLanguage);

        ((BaseActivity)context).appState.setSelectedQuran(selectedQuran);
        ((BaseActivity)context).appState.setSelectedCategory(selectedCategory);
        ((BaseActivity)context).appState.setSelectedLanguage(selectedLanguage);
        linkQuranCategories();
    }
}
