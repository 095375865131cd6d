package com.obrara.smileyapplibrary.model.emoji;

import java.util.List;

/**
 * One emoji of the emoji list: its names, code points, category and skin-tone variants. Read and
 * written by EmojiInfo$$JsonObjectMapper through LoganSquare.
 */
public class EmojiInfo {

    public String ascii;
    public String category;
    public String code_points;
    public List<String> diversities;
    public String diversity;
    public String key;
    public String keyAndroid;
    public List<String> keywords;
    public String name;
    public int order;
    public String shortname;
    public String shortname_alternates;
    public String unicode_version;
}
