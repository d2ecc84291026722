/*
 * Pins the list rules of CatalogHelper for Quran and radio entries, using hand-built lists and the
 * shared search text in appState. The assertions show the following rules. A null category means
 * no category filter. The language "All" means no language filter. The favourites flag keeps only
 * favourites and ignores language and category. The search flag matches names regardless of case
 * and also ignores language and category. Both flags together require an entry to be a favourite
 * and to match the search. An empty search text behaves like no search.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;

import app.ui.CatalogHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogAudioRulesTest extends AppTestSupport {

    @Test
    public void quranAndRadioFilteringByLanguageCategoryFavouritesAndSearch() {
        MainActivity activity = startMain();
        CatalogHelper helper = CatalogHelper.getInstance(activity);
        Language all = new Language("All");
        Language arabic = new Language("Arabic");
        Category recitation = new Category("Recitation");
        // The search text lives in shared app state, so it is set to empty before the assertions
        // that rely on no search.
        activity.appState.setSearchText("");

        Quran fatiha = quran("Al-Fatiha", "Arabic", "Recitation", false);
        Quran yasin = quran("Yasin", "English", "Recitation", true);
        Quran baqarah = quran("Al-Baqarah", "Arabic", "Tafsir", true);
        List<Quran> qurans = Arrays.asList(fatiha, yasin, baqarah);
        assertEquals(Arrays.asList(fatiha, yasin), helper.listQurans(qurans, all, recitation, false, false));
        assertEquals(qurans, helper.listQurans(qurans, all, null, false, false));
        assertEquals(Arrays.asList(fatiha), helper.listQurans(qurans, arabic, recitation, false, false));
        assertEquals(Arrays.asList(fatiha, baqarah), helper.listQurans(qurans, arabic, null, false, false));
        // Yasin is English and Baqarah is Tafsir, yet both pass: with the favourites flag set,
        // only the favourite field counts.
        assertEquals(Arrays.asList(yasin, baqarah), helper.listQurans(qurans, arabic, recitation, true, false));
        assertEquals(Arrays.asList(fatiha, yasin), helper.listQurans(qurans, all, recitation, false, true));
        activity.appState.setSearchText("AL-");
        // "AL-" matches Al-Fatiha and Al-Baqarah despite the case difference. French matches no
        // entry, so language is not checked under search.
        assertEquals(Arrays.asList(fatiha, baqarah), helper.listQurans(qurans, new Language("French"), null, false, true));
        // Baqarah is the only favourite containing AL-, and its Tafsir category is not checked.
        assertEquals(Arrays.asList(baqarah), helper.listQurans(qurans, all, recitation, true, true));
        // With the search flag off, the stored text has no effect.
        assertEquals(Arrays.asList(fatiha), helper.listQurans(qurans, arabic, recitation, false, false));

        Radio city = radio("City FM", "English", "Music", true);
        Radio coast = radio("Voice of the Coast", "Arabic", "Talk", false);
        Radio jazz = radio("Jazz Hour", "English", "Music", false);
        List<Radio> radios = Arrays.asList(city, coast, jazz);
        Category music = new Category("Music");
        activity.appState.setSearchText("");
        assertEquals(Arrays.asList(city, jazz), helper.listRadios(radios, all, music, false, false));
        assertEquals(radios, helper.listRadios(radios, all, null, false, false));
        assertEquals(Arrays.asList(coast), helper.listRadios(radios, arabic, null, false, false));
        // No entry is both Arabic and Music, so the result is an empty list.
        assertEquals(Collections.emptyList(), helper.listRadios(radios, arabic, music, false, false));
        assertEquals(Arrays.asList(city), helper.listRadios(radios, arabic, music, true, false));
        activity.appState.setSearchText("hour");
        assertEquals(Arrays.asList(jazz), helper.listRadios(radios, arabic, null, false, true));
        // Both conditions must hold: City FM is a favourite without "hour", and Jazz Hour matches
        // but is not a favourite.
        assertEquals(Collections.emptyList(), helper.listRadios(radios, all, null, true, true));
    }

    /**
     * Sets just the four fields the filter assertions vary.
     */
    private static Quran quran(String name, String language, String category, boolean fav) {
        Quran quran = new Quran();
        quran.setName(name);
        quran.setLanguage(language);
        quran.setCategory(category);
        quran.setFav(fav);
        return quran;
    }

    private static Radio radio(String name, String language, String category, boolean fav) {
        Radio radio = new Radio();
        radio.setName(name);
        radio.setLanguage(language);
        radio.setCategory(category);
        radio.setFav(fav);
        return radio;
    }
}
