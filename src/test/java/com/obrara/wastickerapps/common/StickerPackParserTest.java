/*
 * Checks StickerPackParser.parseStickerPacks against contents.json text built in memory rather
 * than read from a file. A valid single pack (PACK) is altered by string replacement so that it
 * breaks one rule at a time, and the message of each resulting IllegalStateException is compared
 * with the expected reason. Two more tests cover localized names and their fallback, and custom
 * packs whose image_data_version comes from stored preferences while the top-level store links are
 * copied onto each pack.
 */
package com.obrara.wastickerapps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import lib.core.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The rules contents.json is read by. */
@RunWith(RobolectricTestRunner.class)
public class StickerPackParserTest {

    /**
     * Minimal pack that passes every check. Each failing case removes or alters exactly one of its
     * values with String.replace, so every replaced substring must stay in PACK word for word, or
     * the replace does nothing and the case stops testing its rule.
     */
    private static final String PACK = "{\"identifier\": \"p\", \"name\": \"Pack\", \"publisher\": \"Obrara\", "
            + "\"tray_image_file\": \"tray.png\", \"image_data_version\": \"1\", \"stickers\": [{\"image_file\": \"a.webp\"}]}";

    /**
     * Robolectric application context, used by the parser and by PreferencesHelper in the
     * custom-version test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private List<StickerPack> parse(String json) throws Exception {
        // Encodes the text as UTF-8 bytes so the parser gets an InputStream, the same input it
        // takes for the real file.
        return StickerPackParser.parseStickerPacks(context, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String packs(String... packs) {
        // Wraps pack objects in the top-level object with an android_play_store_link of "play".
        // Called with no packs, it gives an empty sticker_packs array, which the empty-list case
        // relies on.
        return "{\"android_play_store_link\": \"play\", \"sticker_packs\": [" + String.join(", ", packs) + "]}";
    }

    private String error(String json) {
        // Returns only the message, so each assertion compares the exact reason text; no
        // exception, or an exception of another type, fails the test.
        return assertThrows(IllegalStateException.class, () -> parse(json)).getMessage();
    }

    @Test
    public void invalidPacksAreRejectedWithTheirReason() {
        // A missing identifier key and an empty name string get the same kind of "cannot be empty"
        // reason.
        assertEquals("identifier cannot be empty", error(packs(PACK.replace("\"identifier\": \"p\", ", ""))));
        assertEquals("name cannot be empty", error(packs(PACK.replace("\"Pack\"", "\"\""))));
        assertEquals("publisher cannot be empty", error(packs(PACK.replace("\"publisher\": \"Obrara\", ", ""))));
        assertEquals("tray_image_file cannot be empty", error(packs(PACK.replace("\"tray.png\"", "\"\""))));
        assertEquals("sticker list is empty", error(packs(PACK.replace("[{\"image_file\": \"a.webp\"}]", "[]"))));
        assertEquals("identifier should not contain .. or / to prevent directory traversal",
                error(packs(PACK.replace("\"p\"", "\"../p\""))));
        assertEquals("image_data_version should not be empty", error(packs(PACK.replace("\"image_data_version\": \"1\", ", ""))));
        // a.png fails the extension check. In the next case, d/a.webp passes that check but fails
        // the path check; that message has no space after "is:".
        assertEquals("image file for stickers should be webp files, image file is: a.png", error(packs(PACK.replace("a.webp", "a.png"))));
        assertEquals("the file name should not contain .. or / to prevent directory traversal, image file is:d/a.webp",
                error(packs(PACK.replace("a.webp", "d/a.webp"))));
        // Unknown keys are rejected both inside a sticker object and at the top level.
        assertEquals("unknown field in json: size", error(packs(PACK.replace("\"a.webp\"", "\"a.webp\", \"size\": 1"))));
        assertEquals("unknown field in json: extra", error("{\"extra\": 1, \"sticker_packs\": [" + PACK + "]}"));
        assertEquals("sticker pack list cannot be empty", error(packs()));
    }

    @Test
    public void localizedNamesFallBackToTheName() throws Exception {
        // Localized names are given in two key forms, name_fr and title_name_de, and both are
        // found. For "es" neither form exists, so getName falls back to the plain name.
        StickerPack pack = parse(packs(PACK.replace("\"name\": \"Pack\"", "\"name\": \"Pack\", \"name_fr\": \"Paquet\", \"title_name_de\": \"Paket\""))).get(0);
        assertEquals("Paquet", pack.getName("fr"));
        assertEquals("Paket", pack.getName("de"));
        assertEquals("Pack", pack.getName("es"));
    }

    @Test
    public void customPacksTakeTheStoredVersionAndEveryPackTheStoreLinks() throws Exception {
        // The version is stored before parsing because the parser reads it while building the
        // custom pack.
        new PreferencesHelper(context).putInt("package_custo_version_c", 4);
        // The second pack gets identifier c, matching the stored key's suffix, and is_custo true
        // inserted before its stickers.
        List<StickerPack> list = parse(packs(PACK, PACK.replace("\"p\"", "\"c\"").replace("\"stickers\"", "\"is_custo\": true, \"stickers\"")));
        // A pack without is_custo keeps the "1" from the JSON, while the custom pack reports the
        // stored 4 as "4".
        assertEquals("1", list.get(0).imageDataVersion);
        assertEquals("4", list.get(1).imageDataVersion);
        assertEquals("play", list.get(1).androidPlayStoreLink);
        // The top-level object carries no iOS link, so the copied field stays null.
        assertNull(list.get(1).iosAppDownloadLink);
    }
}
