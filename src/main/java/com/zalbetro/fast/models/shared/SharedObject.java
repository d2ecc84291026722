/*
 * Keeps app-wide state in one lazily created instance. This state includes lists of servers,
 * logins, channels, vods, series, quran and radio items, update info, four variants each of
 * category and language lists, favourite and watch lists, and what is now playing. Callers get the
 * instance through getInstance and then read or replace each value with plain getters and setters.
 * Getters return the stored list itself, so edits through one are seen by every other holder. Only
 * instance creation is synchronized; field reads and writes are not.
 */
package com.zalbetro.fast.models.shared;

import android.content.Context;

import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.fav.FavItem;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.login.Login;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.zalbetro.fast.models.server.Server;
import com.zalbetro.fast.models.update.Update;
import com.zalbetro.fast.models.vod.Vod;

import java.util.ArrayList;
import java.util.List;

public class SharedObject {
    /**
     * volatile makes the fully built instance visible to other threads once it is assigned, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile SharedObject instance = null;
    /**
     * Lock used only while the instance is being created.
     */
    private static Object mutex = new Object();
    /**
     * servers, login, logins, channels, vods and serieses start null and stay null until their
     * setters run, so callers must check them before use.
     */
    private List<Server> servers;
    private Login login;
    private List<Login> logins;
    private List<Channel> channels;
    private List<Vod> vods;
    private List<Series> serieses;
    /**
     * These start as empty lists, so their getters return a non-null list unless a setter has
     * stored null.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Category> sercategories = new ArrayList<>();
    private List<Category> qurcategories = new ArrayList<>();
    private List<Category> vodcategories = new ArrayList<>();
    private List<Language> languages = new ArrayList<>();
    private List<Language> serlanguages = new ArrayList<>();
    private List<Language> qurlanguages = new ArrayList<>();
    private List<Language> vodlanguages = new ArrayList<>();
    private List<FavItem> favItemList = new ArrayList<>();
    private List<String> serFavItemList = new ArrayList<>();
    private List<String> chnFavItemList = new ArrayList<>();
    private List<String> watchSerItemList = new ArrayList<>();
    /**
     * nowplayingid and isbox start at 0 and the now-playing strings start empty rather than null.
     */
    private int nowplayingid = 0;
    private int isbox = 0;
    private String nowplayingtitle = "";
    private String nowplayingser = "";
    private String nowplayingimg = "";
    /**
     * A String rather than a boolean, starting as "false"; compare it with equals, not ==.
     */
    private String done = "false";
    /**
     * Referenced by the static instance, so the context stored here stays reachable for as long as
     * that instance exists.
     */
    private Context mContext;


    /**
     * Like the first group, these four lists start null.
     */
    private List<Channel> popcorn_channels;
    private List<Quran> qurans;
    private List<Radio> radios;
    private List<Update> updateinfo;

    public SharedObject(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. Only the first
     * successful call uses its context; a later call with a different context still returns the
     * object holding the first.
     */
    public static SharedObject getInstance(Context applicationContext) {
        SharedObject result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new SharedObject(applicationContext);
            }
        }
        return result;
    }


    public List<Category> getCategories() {
        return categories;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public List<String> getChnFavItemList() {
        return chnFavItemList;
    }

    public String getDone() {
        return done;
    }

    public List<FavItem> getFavItemList() {
        return favItemList;
    }

    public int getIsBox() {
        return isbox;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public Login getLogin() {
        return login;
    }

    public List<Login> getLogins() {
        return logins;
    }

    public String getNowplayingimg() {
        return nowplayingimg;
    }

    public String getNowplayingser() {
        return nowplayingser;
    }

    public String getNowplayingtitle() {
        return nowplayingtitle;
    }

    public List<Channel> getPopcorn_channels() {
        return popcorn_channels;
    }

    public List<Category> getQurCategories() {
        return qurcategories;
    }

    public List<Language> getQurLanguages() {
        return qurlanguages;
    }

    public List<Quran> getQurans() {
        return qurans;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public List<Category> getSerCategories() {
        return sercategories;
    }

    public List<String> getSerFavItemList() {
        return serFavItemList;
    }

    public List<Language> getSerLanguages() {
        return serlanguages;
    }

    public List<Series> getSerieses() {
        return serieses;
    }

    public List<Server> getServers() {
        return servers;
    }

    public List<Update> getUpdateinfo() {
        return updateinfo;
    }

    public List<Category> getVodCategories() {
        return vodcategories;
    }

    public List<Language> getVodLanguages() {
        return vodlanguages;
    }

    public List<Vod> getVods() {
        return vods;
    }

    public List<String> getWatchSerItemList() {
        return watchSerItemList;
    }

    public Context getmContext() {
        return mContext;
    }

    public int getnowplayingid() {
        return nowplayingid;
    }

    /**
     * Setters store the given reference without copying. Those returning this allow chaining, for
     * example setCategories(a).setLanguages(b).
     */
    public SharedObject setCategories(List<Category> categories) {
        this.categories = categories;
        return this;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Assigns without this because the parameter differs from the field only in case; renaming the
     * parameter to match the field would turn this into a self-assignment.
     */
    public SharedObject setChnFavItemList(List<String> chnfavItemList) {
        chnFavItemList = chnfavItemList;
        return this;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public SharedObject setFavItemList(List<FavItem> favItemList) {
        this.favItemList = favItemList;
        return this;
    }

    public void setIsBox(int isbox) {
        this.isbox = isbox;
    }

    public SharedObject setLanguages(List<Language> languages) {
        this.languages = languages;
        return this;
    }

    public SharedObject setLogin(Login login) {
        this.login = login;
        return this;
    }

    public void setLogins(List<Login> logins) {
        this.logins = logins;
    }

    public void setNowplayingimg(String nowplayingimg) {
        this.nowplayingimg = nowplayingimg;
    }

    public void setNowplayingser(String nowplayingser) {
        this.nowplayingser = nowplayingser;
    }

    public void setNowplayingtitle(String nowplayingtitle) {
        this.nowplayingtitle = nowplayingtitle;
    }

    public void setPopcorn_channels(List<Channel> popcorn_channels) {
        this.popcorn_channels = popcorn_channels;
    }

    public SharedObject setQurCategories(List<Category> qurcategories) {
        this.qurcategories = qurcategories;
        return this;
    }

    public SharedObject setQurLanguages(List<Language> qurlanguages) {
        this.qurlanguages = qurlanguages;
        return this;
    }

    public SharedObject setQurans(List<Quran> qurans) {
        this.qurans = qurans;
        return this;
    }

    public SharedObject setRadios(List<Radio> radios) {
        this.radios = radios;
        return this;
    }

    public SharedObject setSerCategories(List<Category> sercategories) {
        this.sercategories = sercategories;
        return this;
    }

    public SharedObject setSerFavItemList(List<String> serfavItemList) {
        serFavItemList = serfavItemList;
        return this;
    }

    public SharedObject setSerLanguages(List<Language> serlanguages) {
        this.serlanguages = serlanguages;
        return this;
    }

    public void setSerieses(List<Series> serieses) {
        this.serieses = serieses;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public void setUpdateinfo(List<Update> updateinfo) {
        this.updateinfo = updateinfo;
    }

    public SharedObject setVodCategories(List<Category> vodcategories) {
        this.vodcategories = vodcategories;
        return this;
    }

    public SharedObject setVodLanguages(List<Language> vodlanguages) {
        this.vodlanguages = vodlanguages;
        return this;
    }

    public void setVods(List<Vod> vods) {
        this.vods = vods;
    }

    public SharedObject setWatchSerItemList(List<String> watchserItemList) {
        watchSerItemList = watchserItemList;
        return this;
    }

    /**
     * Replaces the held context; getInstance never does.
     */
    public SharedObject setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public void setnowplayingid(int nowplayingid) {
        this.nowplayingid = nowplayingid;
    }

    @Override
    public String toString() {
        // Prints only servers, logins, channels and vods, each through its own toString.
        return "SharedObject{" + "servers=" + servers + ", logins=" + logins + ", channels=" + channels + ", vods=" + vods + '}';
    }
}
