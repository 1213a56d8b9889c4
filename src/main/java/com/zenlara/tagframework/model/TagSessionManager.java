/*
 * Keeps the app's known Tag objects in memory and mirrors them as one JSON array under a single
 * key in the default shared preferences. The single instance loads the stored list once, on the
 * first getInstance call. Every later insert, update, delete or connection change edits the
 * in-memory list and rewrites the whole array. Lookups scan the list in order and return the first
 * match, or null after logging a warning.
 */
package com.zenlara.tagframework.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TagSessionManager {
    private static final String tagKey = "tag_key";

    private static TagSessionManager instance;
    private final Logger log = Logger.getLogger(TagSessionManager.class);
    private Context context;
    private List<Tag> tagList = new ArrayList<>();

    private TagSessionManager(Context context) {
        this.context = context;
        readStoreTags();
    }

    /**
     * Only the context passed on the first call is kept; later arguments are ignored.
     */
    public static TagSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagSessionManager(context);
        }
        return instance;
    }

    public List<Tag> getTagList() {
        return this.tagList;
    }

    /**
     * A missing key or empty string gives an empty list. Any parse failure is logged and also
     * falls back to an empty list instead of throwing.
     */
    private void readStoreTags() {
        try {
            String tagListJson = PreferenceManager.getDefaultSharedPreferences(context).
                    getString(tagKey, "");

            if (!tagListJson.isEmpty()) {
                Type type = new TypeToken<List<Tag>>() {
                }.getType();
                tagList = new Gson().fromJson(tagListJson, type);
            } else {
                tagList = new ArrayList<>();
            }
        }catch (Exception e){
            log.error("Failed to read the Tag list,"+e.getLocalizedMessage());
            tagList = new ArrayList<>();
        }
    }

    public Tag findBySerialNumber(String serialNumber) {
        for (Tag tag : tagList) {
            if (tag != null && tag.getSerial_number().equals(serialNumber)) return tag;
        }
        log.warn("I couldn't fine a Tag with serial number:"+serialNumber );
        return null;
    }

    public Tag findByMacAddress(String macAddress) {
        for (Tag tag : tagList) {
            if (tag != null && tag.getMac_address().equals(macAddress)) return tag;
        }
        log.warn("I couldn't find a Tag with mac address:" + macAddress);
        return null;
    }

    public void insert(Tag tag) {
        update(tag);
    }

    /**
     * Removes an element equal to the tag and then appends the tag, so an updated tag moves to the
     * end and a new one is simply added. insert uses this same path.
     */
    public void update(Tag tag) {
        tagList.remove(tag);

        tagList.add(tag);

        saveTagList(tagList);
    }

    public void delete(Tag tag) {
        if(tagList.contains(tag)) {
            tagList.remove(tag);
            saveTagList(tagList);
        }
    }

    private void saveTagList(List<Tag> tagList) {
        // Only fields marked with Gson's Expose annotation are written, while reading uses a
        // default Gson, so unmarked fields are not restored after a restart. apply writes
        // asynchronously.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tagKey, gson.
                toJson(tagList)).apply();
    }

    /**
     * Matches by serial number only. An unknown serial is logged and nothing is saved.
     */
    public void changeTagConnectionStatus(String serialNumber, boolean connected) {
        Tag tag = findBySerialNumber(serialNumber);

        if (tag != null) {
            tag.setConnected(connected);
            update(tag);
        } else {
           log.error("Try to change state of tag that has been added!"+serialNumber+" , new state:"+connected);
        }
    }
}
