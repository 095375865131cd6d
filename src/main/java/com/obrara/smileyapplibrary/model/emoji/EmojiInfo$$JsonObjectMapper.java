package com.obrara.smileyapplibrary.model.emoji;

import com.bluelinelabs.logansquare.JsonMapper;

/**
 * Maps EmojiInfo to and from JSON field by field. The string literals are the JSON keys, so
 * renaming one breaks data that already exists.
 */
public final class EmojiInfo$$JsonObjectMapper extends JsonMapper<EmojiInfo> {

  @Override
  public EmojiInfo parse(com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
    EmojiInfo instance = new EmojiInfo();
    if (parser.y() == null) {
      parser.d0();
    }
    // Input that does not start with an object yields null, not an empty EmojiInfo.
    if (parser.y() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      parser.e0();
      return null;
    }
    // Each pass reads one key, moves to its value and hands both to parseField. A key with no
    // branch there sets nothing, so extra keys in the data are tolerated.
    while (parser.d0() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
      String fieldName = parser.t();
      parser.d0();
      parseField(instance, fieldName, parser);
      parser.e0();
    }
    return instance;
  }

  @Override
  public void parseField(EmojiInfo instance, String fieldName, com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
    if ("ascii".equals(fieldName)) {
      instance.ascii = parser.b0(null);
    } else if ("category".equals(fieldName)) {
      instance.category = parser.b0(null);
    } else if ("code_points".equals(fieldName)) {
      instance.code_points = parser.b0(null);
    } else if ("diversities".equals(fieldName)) {
      // A value that is not an array, such as null or a single string, leaves diversities null
      // rather than an empty list.
      if (parser.y() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        java.util.ArrayList<String> collection1 = new java.util.ArrayList<String>();
        while (parser.d0() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
          String item1;
          item1 = parser.b0(null);
          collection1.add(item1);
        }
        instance.diversities = collection1;
      } else {
        instance.diversities = null;
      }
    } else if ("diversity".equals(fieldName)) {
      instance.diversity = parser.b0(null);
    } else if ("key".equals(fieldName)) {
      instance.key = parser.b0(null);
    } else if ("keyAndroid".equals(fieldName)) {
      instance.keyAndroid = parser.b0(null);
    } else if ("keywords".equals(fieldName)) {
      // Same rule as diversities: anything but an array gives null.
      if (parser.y() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        java.util.ArrayList<String> collection1 = new java.util.ArrayList<String>();
        while (parser.d0() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
          String item1;
          item1 = parser.b0(null);
          collection1.add(item1);
        }
        instance.keywords = collection1;
      } else {
        instance.keywords = null;
      }
    } else if ("name".equals(fieldName)) {
      instance.name = parser.b0(null);
    } else if ("order".equals(fieldName)) {
      instance.order = parser.X();
    } else if ("shortname".equals(fieldName)) {
      instance.shortname = parser.b0(null);
    } else if ("shortname_alternates".equals(fieldName)) {
      instance.shortname_alternates = parser.b0(null);
    } else if ("unicode_version".equals(fieldName)) {
      instance.unicode_version = parser.b0(null);
    }
  }

  @Override
  public void serialize(EmojiInfo object, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      generator.Y();
    }
    if (object.ascii != null) {
      generator.a0("ascii", object.ascii);
    }
    if (object.category != null) {
      generator.a0("category", object.category);
    }
    if (object.code_points != null) {
      generator.a0("code_points", object.code_points);
    }
    java.util.List<String> lst = object.diversities;
    if (lst != null) {
      generator.E("diversities");
      generator.X();
      // Null entries are dropped, so a list read back can be shorter than the one written.
      for (String lstItem : lst) {
        if (lstItem != null) {
          generator.Z(lstItem);
        }
      }
      generator.t();
    }
    if (object.diversity != null) {
      generator.a0("diversity", object.diversity);
    }
    if (object.key != null) {
      generator.a0("key", object.key);
    }
    if (object.keyAndroid != null) {
      generator.a0("keyAndroid", object.keyAndroid);
    }
    java.util.List<String> lst2 = object.keywords;
    if (lst2 != null) {
      generator.E("keywords");
      generator.X();
      for (String lstItem : lst2) {
        if (lstItem != null) {
          generator.Z(lstItem);
        }
      }
      generator.t();
    }
    if (object.name != null) {
      generator.a0("name", object.name);
    }
    // order is written on every call, even if it was never set. The string fields and lists are
    // left out when null.
    generator.V("order", object.order);
    if (object.shortname != null) {
      generator.a0("shortname", object.shortname);
    }
    if (object.shortname_alternates != null) {
      generator.a0("shortname_alternates", object.shortname_alternates);
    }
    if (object.unicode_version != null) {
      generator.a0("unicode_version", object.unicode_version);
    }
    if (writeStartAndEnd) {
      generator.y();
    }
  }

}
