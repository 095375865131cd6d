// Stand-in for WhatsApp's activity answering com.whatsapp.intent.action.ENABLE_STICKER_PACK: it
// adds the pack named by the extras (records it for StickerWhitelistCheckProvider) and answers
// RESULT_OK, or, when a test set a validation error, answers RESULT_CANCELED with that
// "validation_error" extra, as WhatsApp does for a pack it refuses.
package com.whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class StickerPackEnableActivity extends Activity {

    /** "authority/identifier" of every pack added. */
    static final Set<String> addedPacks = new HashSet<>();

    private static String validationError;

    /** Test hook: the next packs are refused with this error (null accepts them again). */
    public static void setValidationError(String error) {
        validationError = error;
    }

    /** Test hook: forgets the packs added and accepts packs again. */
    public static void reset() {
        addedPacks.clear();
        validationError = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (validationError != null) {
            setResult(RESULT_CANCELED, new Intent().putExtra("validation_error", validationError));
        } else {
            addedPacks.add(intent.getStringExtra("sticker_pack_authority") + "/" + intent.getStringExtra("sticker_pack_id"));
            setResult(RESULT_OK);
        }
        finish();
    }
}
