package com.obrara.smileyapplibrary.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The packages the app can download, by package id, as the server (or the bundled default
 * asset) describes them.
 */
@JsonObject
public class DownloadablePackageDictionary {

    @JsonField
    public Map<String, DownloadablePackageDefinition> packages = new HashMap<>();
}
