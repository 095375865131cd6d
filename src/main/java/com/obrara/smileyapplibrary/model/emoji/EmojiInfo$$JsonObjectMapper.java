/*
 * Converts EmojiInfo objects to and from JSON with a Jackson streaming parser and generator, as a
 * LoganSquare JsonMapper. parse walks the tokens of one JSON object and passes each field's value
 * to parseField, which fills the matching EmojiInfo field and ignores names it does not know.
 * serialize does the reverse: it writes each non-null field, leaves null items out of the two
 * string lists, and writes order every time.
 */
package com.obrara.smileyapplibrary.model.emoji;

import com.bluelinelabs.logansquare.JsonMapper;

public final class EmojiInfo$$JsonObjectMapper extends JsonMapper<EmojiInfo> {

  @Override
  public EmojiInfo parse(com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
    // The instance is created before the token check, so it is thrown away when the input is not
    // an object.
    EmojiInfo instance = new EmojiInfo();
    // A fresh parser has no current token yet, so it is moved to the first token before the check.
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    // Any value other than an object, such as an array or a JSON null, is skipped whole and gives
    // null rather than an empty instance.
    if (parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    // At the top of each pass the current token is a field name; it is read, the parser moves onto
    // the value, and parseField consumes that value.
    while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      parseField(instance, fieldName, parser);
      // If the value was an object or array that parseField did not read, such as an unknown
      // field, this skips to its end so the next nextToken lands on the next field name. For
      // scalars, and for arrays that parseField already read up to END_ARRAY, it does nothing.
      parser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(EmojiInfo instance, String fieldName, com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
    // getValueAsString(null) gives null for a JSON null or an object value, so such input clears
    // the field instead of failing.
    if ("ascii".equals(fieldName)) {
      instance.ascii = parser.getValueAsString(null);
    } else if ("category".equals(fieldName)) {
      instance.category = parser.getValueAsString(null);
    } else if ("code_points".equals(fieldName)) {
      instance.code_points = parser.getValueAsString(null);
    } else if ("diversities".equals(fieldName)) {
      // A value that is not an array, including JSON null, sets the list to null rather than to an
      // empty list; JSON null items inside an array are added as null.
      if (parser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        java.util.ArrayList<String> collection1 = new java.util.ArrayList<String>();
        while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
          String item1;
          item1 = parser.getValueAsString(null);
          collection1.add(item1);
        }
        instance.diversities = collection1;
      } else {
        instance.diversities = null;
      }
    } else if ("diversity".equals(fieldName)) {
      instance.diversity = parser.getValueAsString(null);
    } else if ("key".equals(fieldName)) {
      instance.key = parser.getValueAsString(null);
    } else if ("keyAndroid".equals(fieldName)) {
      instance.keyAndroid = parser.getValueAsString(null);
    } else if ("keywords".equals(fieldName)) {
      if (parser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        java.util.ArrayList<String> collection1 = new java.util.ArrayList<String>();
        while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
          String item1;
          item1 = parser.getValueAsString(null);
          collection1.add(item1);
        }
        instance.keywords = collection1;
      } else {
        instance.keywords = null;
      }
    } else if ("name".equals(fieldName)) {
      instance.name = parser.getValueAsString(null);
    } else if ("order".equals(fieldName)) {
      // getValueAsInt converts numeric text, so "12" gives 12; a value it cannot convert gives 0.
      instance.order = parser.getValueAsInt();
    } else if ("shortname".equals(fieldName)) {
      instance.shortname = parser.getValueAsString(null);
    } else if ("shortname_alternates".equals(fieldName)) {
      instance.shortname_alternates = parser.getValueAsString(null);
    } else if ("unicode_version".equals(fieldName)) {
      instance.unicode_version = parser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(EmojiInfo object, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
    // With false, only the fields are written, so a caller can place them inside an object it has
    // opened itself.
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.ascii != null) {
      generator.writeStringField("ascii", object.ascii);
    }
    if (object.category != null) {
      generator.writeStringField("category", object.category);
    }
    if (object.code_points != null) {
      generator.writeStringField("code_points", object.code_points);
    }
    // A null list leaves the key out and an empty list writes []. Null items are dropped, so
    // ["a",null,"b"] is written as ["a","b"] and the list is shorter after a round trip.
    java.util.List<String> lst = object.diversities;
    if (lst != null) {
      generator.writeFieldName("diversities");
      generator.writeStartArray();
      for (String lstItem : lst) {
        if (lstItem != null) {
          generator.writeString(lstItem);
        }
      }
      generator.writeEndArray();
    }
    if (object.diversity != null) {
      generator.writeStringField("diversity", object.diversity);
    }
    if (object.key != null) {
      generator.writeStringField("key", object.key);
    }
    if (object.keyAndroid != null) {
      generator.writeStringField("keyAndroid", object.keyAndroid);
    }
    java.util.List<String> lst2 = object.keywords;
    if (lst2 != null) {
      generator.writeFieldName("keywords");
      generator.writeStartArray();
      for (String lstItem : lst2) {
        if (lstItem != null) {
          generator.writeString(lstItem);
        }
      }
      generator.writeEndArray();
    }
    if (object.name != null) {
      generator.writeStringField("name", object.name);
    }
    // Unlike the other fields, order has no null check, so it is written even when the input JSON
    // had no order.
    generator.writeNumberField("order", object.order);
    if (object.shortname != null) {
      generator.writeStringField("shortname", object.shortname);
    }
    if (object.shortname_alternates != null) {
      generator.writeStringField("shortname_alternates", object.shortname_alternates);
    }
    if (object.unicode_version != null) {
      generator.writeStringField("unicode_version", object.unicode_version);
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }

}
