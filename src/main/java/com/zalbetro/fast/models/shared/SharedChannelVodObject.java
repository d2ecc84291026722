/*
 * Holds one app-wide, in-memory store of the loaded servers, logins, channels, VOD items,
 * favourites and the current login, plus the channel and VOD category and language names collected
 * while items are processed. Callers get the shared copy through getInstance, fill it with the
 * setters and the add methods, and read it back through the getters. The list getters hand back
 * the stored references, so every holder of the instance sees and shares the same lists. The
 * category and language getters instead build fresh model objects from the collected names on each
 * call.
 */
package com.zalbetro.fast.models.shared;

import android.content.Context;

import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.fav.FavItem;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.login.Login;
import com.zalbetro.fast.models.server.Server;
import com.zalbetro.fast.models.vod.Vod;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SharedChannelVodObject  {

    private Context mContext;
    private List<Server> servers ;
    private List<Login> logins ;
    private List<Channel> channels  ;
    private List<Vod> vods   ;
    private List<FavItem> favChannelList=new ArrayList<>();
    private List<FavItem> favVodList=new ArrayList<>();
    private   Login  login;
    /**
     * LinkedHashSet drops repeated names and keeps first-insertion order, which sets the order of
     * the lists the category and language getters return.
     */
    private   Set<String> channelCategories=new LinkedHashSet<>();
    private   Set<String> channelLanguages=new LinkedHashSet<>();
    private  Set<String> vodLanguages=new LinkedHashSet<>();
    private   Set<String> vodCategories=new LinkedHashSet<>();

    /**
     * Volatile, so a thread that reads a non-null reference also sees a fully built object; mutex
     * guards creation in getInstance.
     */
    private volatile static SharedChannelVodObject instance = null;
    private static Object mutex = new Object();



    public SharedChannelVodObject(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked locking: only the first call builds the object, and only that call's context
     * is stored; contexts passed to later calls are ignored. The local res lets the common path
     * read the volatile field just once.
     */
    public  static SharedChannelVodObject getInstance(Context context) {
        SharedChannelVodObject res = instance;
        if (res == null) {
            synchronized (mutex ) {
                // Read again under the lock because another thread may have created the instance
                // between the unlocked check and entering the block; skipping this could build two
                // objects.
                res = instance;
                if (res == null) {
                    res = new SharedChannelVodObject(context);
                    instance = res;
                }
            }
        }
        return res;
    }

    /**
     * Adding a name that is already present changes nothing, so callers may add the category of
     * every item without checking first.
     */
    public void addChannelCategory(String category){
        this.channelCategories.add(category);

    }

    public void addChannelLanguage(String language){
        this.channelLanguages.add(language);

    }

    public void addVodCategory(String category){
        this.vodCategories.add(category);

    }

    public void addVodLanguage(String language){
        this.vodLanguages.add(language);

    }

    /**
     * Wraps each collected name in a new Category on every call, in insertion order. For example,
     * adding "News", "Sports", "News" gives two entries: News, then Sports.
     */
    public List<Category> getChannelCategories(){
        List<Category> categories=new ArrayList<>();

        for(String category:this.channelCategories){
            categories.add(new Category(category));
        }

        return categories;

    }

    public List<Language> getChannelLanguages(){
        List<Language> languages=new ArrayList<>();
        for(String language:this.channelLanguages){
            languages.add(new Language(language));
        }

        return languages;

    }

    /**
     * Returns the stored list itself, which is null until setChannels is called.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Unlike the other lists, the favourite lists start out empty rather than null, until a setter
     * replaces them.
     */
    public List<FavItem> getFavChannelList() {
        return favChannelList;
    }

    public List<FavItem> getFavVodList() {
        return favVodList;
    }

    public Login getLogin() {
        return login;
    }

    public List<Login> getLogins() {
        return logins;
    }

    public List<Server> getServers() {
        return servers;
    }

    public List<Category> getVodCategories(){
        List<Category> categories=new ArrayList<>();

        for(String category:this.vodCategories){
            categories.add(new Category(category));
        }

        return categories;

    }

    public List<Language> getVodLanguages(){
        List<Language> languages=new ArrayList<>();
        for(String language:this.vodLanguages){
            languages.add(new Language(language));
        }

        return languages;

    }

    public List<Vod> getVods() {
        return vods;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Replaces the whole list and returns this, so calls can be chained with setFavVodList and
     * setLogin.
     */
    public SharedChannelVodObject setFavChannelList(List<FavItem> favChannelList) {
        this.favChannelList = favChannelList;

        return this;
    }

    public SharedChannelVodObject setFavVodList(List<FavItem> favVodList) {
        this.favVodList = favVodList;

        return this;
    }

    public SharedChannelVodObject setLogin(Login login) {
        this.login = login;
        return this;
    }

    public void setLogins(List<Login> logins) {
        this.logins = logins;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public void setVods(List<Vod> vods) {
        this.vods = vods;
    }

    public SharedChannelVodObject setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }
    /**
     * Prints only the four loaded lists; favourites, login and the collected names are left out.
     */
    @Override
    public String toString() {
        return "SharedObject{" +
                "servers=" + servers +
                ", logins=" + logins +
                ", channels=" + channels +
                ", vods=" + vods+
                '}';
    }

}
