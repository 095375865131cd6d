/*
 * Turns a sticker index into a rendered event sticker bitmap. createEventSticker reads the current
 * date from DateProvider and a locale from LocaleUtils, then gets the event caption, a localised
 * name and an alternate-label flag from EventTexts. It combines them with an AdStrings format
 * resource where the case calls for one, and picks one of the template builders. renderTemplate
 * then decodes that template's image and draws the caption onto it. Every builder hands
 * TemplateFactory.fromAsset an image path under assetPackageDir, a fixed TextOptions and one or
 * two RectF values. assetPackageDir is public, static and non-final, and each builder reads it per
 * call, so reassigning it changes where every later template looks for its image.
 */
package com.obrara.wastickerapps.common.custotemplates;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;

import com.obrara.drawautosizedtext.BitmapSaver;
import com.obrara.drawautosizedtext.DrawAutoSizedText;
import com.obrara.drawautosizedtext.TemplateFactory;
import com.obrara.drawautosizedtext.EffectStyle;
import com.obrara.drawautosizedtext.TextOptions;
import com.obrara.wastickerapps.common.AdStrings;
import com.obrara.wastickerapps.common.time.DateProvider;
import com.obrara.wastickerapps.common.support.AssetBitmaps;

import com.obrara.wastickerapps.common.LocaleUtils;
import app.locale.events.EventTexts;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Templates for the special-event custom stickers, and the rendering of one of them by index.
 */
public class EventStickerTemplates {

    /** Asset folder that holds the template images. */
    public static String assetPackageDir = "PACKAGE_SPECIAL_EVENT";
    public static Date cachedDate;

    /**
     * Builds the sticker for index 4 and for every index that has no case of its own, negative
     * ones included. Its text box spans 60 across (20 to 80) and 30 down (50 to 80). Like
     * champagneTemplate, heartCustomTemplate and happyBirthdaySmileysTemplate, it passes null as
     * the last argument where most builders pass a second RectF.
     */
    public static DrawAutoSizedText cakeTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                assetPackageDir + "/birthday_custo_cake.webp",
                new TextOptions(
                        Color.parseColor("#FF5CA2D6"),
                        Color.WHITE,
                        "fonts/brusher.ttf",
                        null,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.parseColor("#8BFDCD06"),
                        0,
                        Color.TRANSPARENT,
                        1,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(20, 50, 80, 80),
                null);
    }

    /**
     * Builds the sticker for index 5, captioned with the raw eventText. The text box runs the full
     * width and covers the band from 57.2 to 100, so it is 42.8 deep. The second RectF sets only
     * top 0.9 and bottom 37.7. Its seventh TextOptions argument is -3, which only variantTemplate
     * case 7 also uses.
     */
    public static DrawAutoSizedText birthdayTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/birthday_0.webp",
                new TextOptions(
                        Color.parseColor("#FFEE3919"),
                        Color.parseColor("#FFFFFFFF"),
                        "fonts/marckscript_regular.ttf",
                        null,
                        2,
                        Layout.Alignment.ALIGN_CENTER,
                        -3,
                        0.7f,
                        true,
                        false,
                        EffectStyle.NEON,
                        Color.parseColor("#FFFEA9A9"),
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 57.2f, 100, 100),
                new RectF(0, 0.9f, 0, 37.7f));
    }

    /**
     * One of the two stickers index 29 picks between at random.
     * Both rects are identical to those of yayayoyoSmileyTemplate, but they are separate
     * literals, so editing one does not change the other.
     */
    public static DrawAutoSizedText heartCartoonTemplate(String text, Resources r) {
        // Receives the heartCartoonText resource with no format arguments, so neither eventText
        // nor localisedName reaches this caption. Its text box is 47.7 deep (52.3 to 100) and
        // spans 99.9 across.
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/heart_cartoon3_6.webp",
                new TextOptions(
                        Color.BLACK,
                        Color.BLACK,
                        "fonts/permanent_marker.ttf",
                        null,
                        3,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        0.7f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0.1f, 52.3f, 100, 100),
                new RectF(0, 0, 0, 39.5f));
    }

    /**
     * Builds the sticker for index 28, captioned with emoticonText formatted with localisedName.
     * The text box runs the full width from 59.8 down to 100, giving a 40.2-deep band. The second
     * RectF sets top 13.2 and bottom 32.4.
     */
    public static DrawAutoSizedText emoticonTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/emoticon_8.webp",
                new TextOptions(
                        Color.BLACK,
                        Color.BLACK,
                        "fonts/gloria_hallelujah.ttf",
                        null,
                        4,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NEON,
                        Color.parseColor("#FFA8FBD1"),
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 59.8f, 100, 100),
                new RectF(0, 13.2f, 0, 32.4f));
    }

    /**
     * Builds the other branch of index 29, captioned with yayayoyoText formatted with
     * localisedName. Its TextOptions differ from heartCartoonTemplate's in colours, font and
     * effect, while both rects match.
     */
    public static DrawAutoSizedText yayayoyoSmileyTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/smiley_yayayoyo_1.webp",
                new TextOptions(
                        Color.parseColor("#FF612EF4"),
                        Color.BLACK,
                        "fonts/marckscript_regular.ttf",
                        null,
                        3,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        0.7f,
                        false,
                        false,
                        EffectStyle.STANDARD,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0.1f, 52.3f, 100, 100),
                new RectF(0, 0, 0, 39.5f));
    }

    /**
     * Builds the champagne sticker for index 6. The text area is 92.1 - 5.3 = 86.8 wide and 34.4 -
     * 1.9 = 32.5 tall, near the top of the image.
     */
    public static DrawAutoSizedText champagneTemplate(String text, Resources r) {
        // Takes eventText unchanged, so the champagne caption varies with the date and locale that
        // createEventSticker passes to EventTexts.
        return TemplateFactory.fromAsset(
                text,
                assetPackageDir + "/custo_hny_2020_champagne_glasses.webp",
                new TextOptions(
                        Color.parseColor("#FFF0E6D8"),
                        Color.WHITE,
                        "fonts/brusher.ttf",
                        null,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.parseColor("#FFFBF9F1"),
                        0,
                        Color.parseColor("#FFF4ECDF"),
                        2,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(5.3f, 1.9f, 92.1f, 34.4f),
                null);
    }

    /**
     * Builds the sticker for index 0, captioned with the raw eventText. The text box is inset on
     * every side: 72 across (13.9 to 85.9) and 48 down (20.3 to 68.3). The last argument is null.
     */
    public static DrawAutoSizedText heartCustomTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                assetPackageDir + "/heart_custom_high.webp",
                new TextOptions(
                        Color.WHITE,
                        Color.WHITE,
                        "fonts/yikes.ttf",
                        null,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.2f,
                        false,
                        false,
                        EffectStyle.STANDARD,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(13.9f, 20.3f, 85.9f, 68.3f),
                null);
    }

    /**
     * Builds the sticker for index 7 from eventText. The text box starts at the top edge and spans
     * 85 across (8 to 93) and 54 down (0 to 54). The last argument is null.
     */
    public static DrawAutoSizedText happyBirthdaySmileysTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                assetPackageDir + "/custo_happy_birthday_smileys.webp",
                new TextOptions(
                        Color.parseColor("#FFF1D6AE"),
                        Color.WHITE,
                        "fonts/trashhand.ttf",
                        null,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.parseColor("#FF03133A"),
                        0,
                        Color.parseColor("#FF4CADBE"),
                        2,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(8, 0, 93, 54),
                null);
    }

    /**
     * Loads the template image (from assets or resources) and draws the text on it. Templates with
     * padding go through CustoBitmapFactory; the others get their first text drawn directly.
     */
    private static Bitmap renderTemplate(Context context, DrawAutoSizedText template) {
        // These options reach only the two decodeResource calls below. Asset templates go through
        // AssetBitmaps.loadAsset without them, so whether their bitmap is mutable depends on that
        // helper.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Makes decodeResource return a mutable bitmap, which the drawing step can then paint text
        // onto directly. An immutable decoded bitmap could not be the target of a Canvas.
        opts.inMutable = true;

        // The image comes from getAssetPath when isAsset() is true and from getResources and
        // getResourceId otherwise. That same expression is written out in both branches. A
        // template with padding goes whole to CustoBitmapFactory.drawFromTemplate with 0 as the
        // middle argument. Without padding, only element 0 of the rect, text and option lists is
        // drawn, so extra texts are ignored there. A null template would throw
        // NullPointerException at getPadding.
        return template.getPadding() != null ? CustoBitmapFactory.drawFromTemplate(context, template.isAsset()
                ? AssetBitmaps.loadAsset(context, template.getAssetPath())
                : BitmapFactory.decodeResource(template.getResources(), template.getResourceId(), opts), 0, template) :
                BitmapSaver.drawText(
                        context,
                        template.isAsset()
                                ? AssetBitmaps.loadAsset(context, template.getAssetPath())
                                : BitmapFactory.decodeResource(template.getResources(), template.getResourceId(), opts),
                        template.getTextRects().get(0),
                        template.getTexts().get(0),
                        template.getTextOptions().get(0));
    }

    /**
     * Renders the event sticker for the given index; unknown indexes fall back to the cake template.
     */
    public static Bitmap createEventSticker(Context context, int index) {
        // Declared without an initialiser because every switch branch, default included, assigns
        // it before the return. The compiler's definite-assignment check depends on that, so a new
        // case that forgets to assign will not compile.
        DrawAutoSizedText template;

        // The date comes from DateProvider, so the event text follows whatever time that provider
        // reports rather than being read here from the system clock.
        Calendar calendar = DateProvider.now();

        // Falls back to the device locale when no locale is set
        Locale locale = LocaleUtils.getLocale();
        if (locale == null)
            locale = Locale.getDefault();
        // eventText feeds cases 0 to 7, 10, 11, 18, 19, 22, 23, the standard kiss label and the
        // default. localisedName feeds the other captions. Both are computed on every call, even
        // for case 26 and the heart branch of case 29, which use neither.
        String eventText = EventTexts.getEventText(context, calendar.getTime(), locale);
        // Depends only on the locale, whereas eventText also takes calendar.getTime(). Cases that
        // format with localisedName therefore give the same caption on any date.
        String localisedName = EventTexts.getLocalisedName(locale);
        // Read once per call. Among the shown cases, only 24 to 27 consult it, to pick between
        // standard and alternate caption resources.
        boolean useAlternateLabels = EventTexts.useAlternateLabels();

        // Indexes 0 to 29 each have a case, and anything else reaches default. Every case assigns
        // template and breaks, so nothing falls through. The two-argument getString formats the
        // resource string with the given value, as String.format would.
        switch (index) {
            case 0:
                // Cases 0 to 7 pass eventText as the caption directly, with no AdStrings resource
                // around it.
                template = heartCustomTemplate(eventText, context.getResources());
                break;
            case 1:
                template = cuteTemplate(eventText, context.getResources());
                break;
            case 2:
                template = loveTemplate(eventText, context.getResources());
                break;
            case 3:
                template = flowerTemplate(eventText, context.getResources());
                break;
            case 4:
                template = cakeTemplate(eventText, context.getResources());
                break;
            case 5:
                template = birthdayTemplate(eventText, context.getResources());
                break;
            case 6:
                template = champagneTemplate(eventText, context.getResources());
                break;
            case 7:
                template = happyBirthdaySmileysTemplate(eventText, context.getResources());
                break;
            case 8:
                // Cases 8 and 9 build the same caption, collectionText with localisedName, so only
                // the image and styling tell them apart.
                template = collectionTemplate(context.getString(AdStrings.collectionText, localisedName),
                        context.getResources());
                break;
            case 9:
                template = ws2019Template(context.getString(AdStrings.collectionText, localisedName),
                        context.getResources());
                break;
            case 10:
                // Cases 10 and 11 share packageText formatted with eventText. Unlike cases 8 and
                // 9, their wording follows the date.
                template = packageTemplate(context.getString(AdStrings.packageText, eventText),
                        context.getResources());
                break;
            case 11:
                template = wsCustoTemplate(context.getString(AdStrings.packageText, eventText),
                        context.getResources());
                break;
            case 12:
                // Cases 12 and 13 share smileysText with localisedName, and cases 14 and 15 below
                // share mouthText with localisedName.
                template = smileysBpnTemplate(context.getString(AdStrings.smileysText, localisedName),
                        context.getResources());
                break;
            case 13:
                template = standardWsTemplate(context.getString(AdStrings.smileysText, localisedName),
                        context.getResources());
                break;
            case 14:
                template = mouthTemplate(context.getString(AdStrings.mouthText, localisedName),
                        context.getResources());
                break;
            case 15:
                template = thumbUpTemplate(context.getString(AdStrings.mouthText, localisedName),
                        context.getResources());
                break;
            case 16:
                // Cases 16 to 23 pair draw indexes with captions in the same way for both helpers.
                // Draw indexes 0 and 1 take coupleText with localisedName, and 2 and 3 take
                // carnavalText with eventText.
                template = variantTemplate(0, context.getString(AdStrings.coupleText, localisedName),
                        context.getResources());
                break;
            case 17:
                template = variantTemplate(1, context.getString(AdStrings.coupleText, localisedName),
                        context.getResources());
                break;
            case 18:
                template = variantTemplate(2, context.getString(AdStrings.carnavalText, eventText),
                        context.getResources());
                break;
            case 19:
                template = variantTemplate(3, context.getString(AdStrings.carnavalText, eventText),
                        context.getResources());
                break;
            case 20:
                template = coupleTemplate(0, context.getString(AdStrings.coupleText, localisedName),
                        context.getResources());
                break;
            case 21:
                template = coupleTemplate(1, context.getString(AdStrings.coupleText, localisedName),
                        context.getResources());
                break;
            case 22:
                template = coupleTemplate(2, context.getString(AdStrings.carnavalText, eventText),
                        context.getResources());
                break;
            case 23:
                template = coupleTemplate(3, context.getString(AdStrings.carnavalText, eventText),
                        context.getResources());
                break;
            case 24:
                // With the flag set, loveAlternateText is read without arguments, so localisedName
                // is dropped from the index 24 caption. The same holds for wsAlternateText in case
                // 25.
                template = variantTemplate(4,
                        useAlternateLabels ? context.getString(AdStrings.loveAlternateText)
                                : context.getString(AdStrings.loveText, localisedName),
                        context.getResources());
                break;
            case 25:
                template = variantTemplate(5,
                        useAlternateLabels ? context.getString(AdStrings.wsAlternateText)
                                : context.getString(AdStrings.wsText, localisedName),
                        context.getResources());
                break;
            case 26:
                template = variantTemplate(6,
                        context.getString(useAlternateLabels ? AdStrings.birthdayAlternateText : AdStrings.birthdayText),
                        context.getResources());
                break;
            case 27:
                template = variantTemplate(7,
                        useAlternateLabels ? context.getString(AdStrings.kissAlternateText, localisedName)
                                : context.getString(AdStrings.kissText, eventText),
                        context.getResources());
                break;
            case 28:
                template = emoticonTemplate(context.getString(AdStrings.emoticonText, localisedName),
                        context.getResources());
                break;
            case 29:
                // A new Random is created on every call, and nextInt(2) returns 0 or 1. Two calls
                // with index 29 can therefore yield different stickers.
                if (new Random().nextInt(2) == 0) {
                    template =
                            heartCartoonTemplate(context.getString(AdStrings.heartCartoonText), context.getResources());
                } else {
                    template = yayayoyoSmileyTemplate(context.getString(AdStrings.yayayoyoText, localisedName),
                            context.getResources());
                }
                break;
            default:
                // Any index above 29 or below 0 lands here. Index 30 and index 4, for example,
                // both give the cake sticker with the same eventText.
                template = cakeTemplate(eventText, context.getResources());
                break;
        }
        // The template is never null here, because variantTemplate and coupleTemplate are only
        // called above with draw indexes inside their handled ranges.
        return renderTemplate(context, template);
    }


    /**
     * Builds the sticker for index 1 from eventText. The text box covers the top part of the
     * image: the full width, down to 49.6. The second RectF sets only top 28.7.
     */
    public static DrawAutoSizedText cuteTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/cute_18.webp",
                new TextOptions(
                        Color.parseColor("#FFD70316"),
                        Color.BLACK,
                        "fonts/chewy_regular.ttf",
                        null,
                        4,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        3,
                        0.74f,
                        0.5f,
                        0.87f,
                        1.0f),
                new RectF(0, 0, 100, 49.6f),
                new RectF(0, 28.7f, 0, 0));
    }

    /**
     * Builds the sticker for index 2 from eventText. Its text box covers the whole 0 to 100 range
     * in both directions, the largest box here. The second RectF sets only top 25.4.
     */
    public static DrawAutoSizedText loveTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/nvista_love_39.webp",
                new TextOptions(
                        Color.parseColor("#FFB60F07"),
                        Color.WHITE,
                        "fonts/mulled_wine_season_medium.otf",
                        null,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        0,
                        0.88f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 0, 100, 100),
                new RectF(0, 25.4f, 0, 0));
    }

    /**
     * Builds the sticker for index 3 from eventText. The text box sits on the right, from
     * 46.000004 to 100 across (about 54) and from 0.1 to 71.3 down. The second RectF sets only
     * right 31.1.
     */
    public static DrawAutoSizedText flowerTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/flower_11.webp",
                new TextOptions(
                        Color.parseColor("#FF788000"),
                        Color.WHITE,
                        "fonts/mulled_wine_season_medium.otf",
                        null,
                        5,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        0.7f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        1.0f,
                        0.0f,
                        1.0f),
                new RectF(46.000004f, 0.1f, 100, 71.3f),
                new RectF(0, 0, 31.1f, 0));
    }

    /**
     * Builds the sticker for index 15, captioned with mouthText and localisedName. The text box
     * spans the full width from 56.1 to 100 down, 43.9 deep. The second RectF sets top 11.2 and
     * bottom 43.0.
     */
    public static DrawAutoSizedText thumbUpTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/smiley_thumb_up_0.webp",
                new TextOptions(
                        Color.parseColor("#FFFEF97E"),
                        Color.BLACK,
                        "fonts/luckiest_guy_regular.ttf",
                        null,
                        5,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NEON2,
                        Color.parseColor("#FF0139F4"),
                        0,
                        Color.BLACK,
                        2,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 56.1f, 100, 100),
                new RectF(0, 11.2f, 0, 43.0f));
    }

    /**
     * Builds the sticker for index 14, sharing its caption with thumbUpTemplate. The text box is
     * full width from 52.7 to 100, 47.3 deep. The second RectF sets top 4.0 and bottom 39.2.
     */
    public static DrawAutoSizedText mouthTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/wa_mouth_7.webp",
                new TextOptions(
                        Color.parseColor("#FFFDF36A"),
                        Color.BLACK,
                        "fonts/luckiest_guy_regular.ttf",
                        null,
                        5,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.2f,
                        false,
                        false,
                        EffectStyle.NEON,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 52.7f, 100, 100),
                new RectF(0, 4.0f, 0, 39.2f));
    }

    /**
     * Builds the sticker for index 13, captioned with smileysText and localisedName. The text box
     * is full width from 50.8 to 100, 49.2 deep. The second RectF sets only bottom 35.8.
     */
    public static DrawAutoSizedText standardWsTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/pk_ws_custo_12.webp",
                new TextOptions(
                        Color.parseColor("#FFFDF557"),
                        Color.BLACK,
                        "fonts/chewy_regular.ttf",
                        null,
                        8,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.STANDARD,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        1,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 50.8f, 100, 100),
                new RectF(0, 0, 0, 35.8f));
    }

    /**
     * Builds the sticker for index 12. Its TextOptions and both rects equal those of
     * coupleTemplate case 3, and only the image differs. They are separate literals, so an edit to
     * one leaves the other as it is. These two are the only builders that pass a second font path
     * instead of null.
     */
    public static DrawAutoSizedText smileysBpnTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/pk_smileys_bpn_studio_1.webp",
                new TextOptions(
                        Color.WHITE,
                        Color.parseColor("#FF262826"),
                        "fonts/hey_comic_extrude.ttf",
                        "fonts/hey_comic.ttf",
                        3,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.DKGRAY,
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 52.3f, 95.0f, 100),
                new RectF(0, 0, 0, 37.1f));
    }


    /**
     * Builds the sticker for index 10, captioned with packageText formatted with eventText. The
     * text box is the full-width top band down to 46.2. The second RectF sets only top 44.5.
     */
    public static DrawAutoSizedText packageTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/package_bpn_custo_21.webp",
                new TextOptions(
                        Color.parseColor("#FF7FD7FA"),
                        Color.BLACK,
                        "fonts/chekharda.ttf",
                        null,
                        2,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        0.9f,
                        false,
                        false,
                        EffectStyle.STANDARD,
                        Color.parseColor("#FF35788E"),
                        0,
                        Color.BLACK,
                        1,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 0, 100, 46.2f),
                new RectF(0, 44.5f, 0, 0));
    }

    /**
     * Builds the sticker for index 11. Its TextOptions and rects match coupleTemplate case 2
     * exactly, with a different image, and the two are independent literals.
     */
    public static DrawAutoSizedText wsCustoTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/pk_ws_custo_7.webp",
                new TextOptions(
                        Color.parseColor("#FFFFCA08"),
                        Color.BLACK,
                        "fonts/marckscript_regular.ttf",
                        null,
                        2,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        0.7f,
                        false,
                        false,
                        EffectStyle.NONE,
                        Color.parseColor("#FFD190C0"),
                        0,
                        Color.parseColor("#FFA45E9C"),
                        1,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 0, 100, 43.6f),
                new RectF(0, 36.4f, 0, 0));
    }

    /**
     * Builds the sticker for index 8, captioned with collectionText and localisedName. The text
     * box runs full width from 51.5 to 100. The second RectF sets only bottom 50.0.
     */
    public static DrawAutoSizedText collectionTemplate(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/collection_38.webp",
                new TextOptions(
                        Color.parseColor("#FFF18884"),
                        Color.BLACK,
                        "fonts/luckiest_guy_regular.ttf",
                        null,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        0.9f,
                        false,
                        false,
                        EffectStyle.NEON,
                        Color.parseColor("#FFFAF060"),
                        0,
                        Color.BLACK,
                        1,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 51.5f, 100, 100),
                new RectF(0, 0, 0, 50.0f));
    }

    /**
     * Builds the sticker for index 9, with the same caption as collectionTemplate. The text box is
     * full width from 54.5 to 100, 45.5 deep. The second RectF sets only bottom 43.8.
     */
    public static DrawAutoSizedText ws2019Template(String text, Resources r) {
        return TemplateFactory.fromAsset(
                text,
                EventStickerTemplates.assetPackageDir + "/ws2019_23.webp",
                new TextOptions(
                        Color.parseColor("#FF9E5898"),
                        Color.BLACK,
                        "fonts/quicksand_medium.ttf",
                        null,
                        2,
                        Layout.Alignment.ALIGN_CENTER,
                        0,
                        1.0f,
                        false,
                        false,
                        EffectStyle.STANDARD,
                        Color.parseColor("#FFCE8ABD"),
                        0,
                        Color.BLACK,
                        0,
                        0.0f,
                        0.5f,
                        1.0f,
                        1.0f),
                new RectF(0, 54.5f, 100, 100),
                new RectF(0, 0, 0, 43.8f));
    }

    /** Returns null for an index outside 0..7. */
    public static DrawAutoSizedText variantTemplate(int drawIndex, String text, Resources r) {
        // Draw indexes 0 to 3 come from cases 16 to 19, and 4 to 7 from cases 24 to 27.
        switch (drawIndex) {
            // Built for index 16 with coupleText. The text box spans the full width and 34.4 down
            // (59.8 to 94.2), stopping short of the bottom edge.
            case 0:
                return TemplateFactory
                        .fromAsset(
                                text,
                                assetPackageDir + "/nvista_love_23.webp",
                                new TextOptions(
                                        Color.parseColor("#FF7E2800"),
                                        Color.BLACK,
                                        "fonts/hey_comic_extrude.ttf",
                                        null,
                                        3,
                                        Layout.Alignment.ALIGN_CENTER,
                                        0,
                                        1.0f,
                                        false,
                                        false,
                                        EffectStyle.STANDARD,
                                        Color.DKGRAY,
                                        0,
                                        Color.BLACK,
                                        0,
                                        0.0f,
                                        0.5f,
                                        1.0f,
                                        1.0f),
                                new RectF(0, 59.8f, 100, 94.2f),
                                new RectF(0, 0, 0, 34.9f));
            // Built for index 17. The text box is full width from 50.4 to 100. Its second RectF is
            // one of the few with a non-zero left value (1.3), alongside bottom 40.6.
            case 1:

                return TemplateFactory
                        .fromAsset(
                                text,
                                assetPackageDir + "/smiley_yayayoyo_4.webp",
                                new TextOptions(
                                        Color.parseColor("#FF234E84"),
                                        Color.WHITE,
                                        "fonts/yikes.ttf",
                                        null,
                                        6,
                                        Layout.Alignment.ALIGN_CENTER,
                                        0,
                                        1.0f,
                                        false,
                                        false,
                                        EffectStyle.STANDARD,
                                        Color.DKGRAY,
                                        0,
                                        Color.BLACK,
                                        0,
                                        0.0f,
                                        0.5f,
                                        1.0f,
                                        1.0f),
                                new RectF(0, 50.4f, 100, 100),
                                new RectF(1.3f, 0, 0, 40.6f));
            // Drawn for index 18, with the carnaval caption and eventText. The text area is 80
            // wide (10..90) and 27 tall (8..35).
            case 2:
                return TemplateFactory.fromAsset(
                        text,
                        assetPackageDir + "/smiley_social_talks_smile_empty.webp",
                        new TextOptions(
                                Color.WHITE,
                                Color.WHITE,
                                "fonts/oswald_bold.ttf",
                                null,
                                0,
                                Layout.Alignment.ALIGN_CENTER,
                                0,
                                1.0f,
                                false,
                                true,
                                EffectStyle.STANDARD,
                                Color.DKGRAY,
                                0,
                                Color.TRANSPARENT,
                                0,
                                1.81f,
                                0.5f,
                                1.95f,
                                1.0f),
                        new RectF(10, 8, 90, 35),
                        null);
            // Built for index 19 with carnavalText and eventText. The text box covers nearly the
            // whole image: 98.9 across and 1.1 to 100 down. The second RectF sets only top 15.3.
            case 3:
                return TemplateFactory.fromAsset(
                        text,
                        EventStickerTemplates.assetPackageDir + "/carnaval_3.webp",
                        new TextOptions(
                                Color.parseColor("#FF0375DF"),
                                Color.WHITE,
                                "fonts/trashhand.ttf",
                                null,
                                0,
                                Layout.Alignment.ALIGN_CENTER,
                                0,
                                0.6f,
                                false,
                                false,
                                EffectStyle.STANDARD,
                                Color.parseColor("#FF6295F6"),
                                0,
                                Color.BLACK,
                                0,
                                0.84f,
                                0.5f,
                                1.0f,
                                1.0f),
                        new RectF(0, 1.1f, 98.9f, 100),
                        new RectF(0, 15.3f, 0, 0));
            // Built for index 24. The caption is either loveAlternateText or loveText with
            // localisedName. The text box is 50 across (25.7 to 75.7) and 35.9 down (43.6 to
            // 79.5), and the last argument is null.
            case 4:
                return TemplateFactory.fromAsset(
                        text,
                        EventStickerTemplates.assetPackageDir + "/smiley_love_custom_0.webp",
                        new TextOptions(
                                Color.WHITE,
                                Color.WHITE,
                                "fonts/marckscript_regular.ttf",
                                null,
                                0,
                                Layout.Alignment.ALIGN_CENTER,
                                0,
                                0.8f,
                                false,
                                false,
                                EffectStyle.STANDARD,
                                Color.DKGRAY,
                                0,
                                Color.BLACK,
                                0,
                                0.0f,
                                0.5f,
                                1.0f,
                                1.0f),
                        new RectF(25.7f, 43.6f, 75.7f, 79.5f),
                        null);
            // Built for index 25. The caption is either wsAlternateText or wsText with
            // localisedName. The text box is 71.7 across (15.4 to 87.1) and 37.1 down (62.9 to
            // 100).
            case 5:
                return TemplateFactory.fromAsset(
                        text,
                        EventStickerTemplates.assetPackageDir + "/pk_ws_custo_0.webp",
                        new TextOptions(
                                Color.parseColor("#FF6695F6"),
                                Color.BLACK,
                                "fonts/komikax.ttf",
                                null,
                                3,
                                Layout.Alignment.ALIGN_CENTER,
                                0,
                                0.7f,
                                false,
                                false,
                                EffectStyle.NEON,
                                Color.parseColor("#FFF4AE66"),
                                0,
                                Color.BLACK,
                                0,
                                0.0f,
                                0.5f,
                                1.0f,
                                1.0f),
                        new RectF(15.4f, 62.9f, 87.1f, 100),
                        new RectF(0, 0, 0, 27.4f));
            // Built for index 26 with a birthday label resource. The text box is 80 across (10 to
            // 90) and only 20 down (80 to 100), the shallowest box among these templates.
            case 6:
                return TemplateFactory.fromAsset(
                        text,
                        assetPackageDir + "/birthday_custo_smiley.webp",
                        new TextOptions(
                                Color.parseColor("#FF009CDE"),
                                Color.WHITE,
                                "fonts/gooddog.ttf",
                                null,
                                0,
                                Layout.Alignment.ALIGN_CENTER,
                                0,
                                1.0f,
                                false,
                                false,
                                EffectStyle.STANDARD,
                                Color.parseColor("#FFD296C1"),
                                0,
                                Color.BLACK,
                                0,
                                0.0f,
                                0.5f,
                                1.0f,
                                1.0f),
                        new RectF(10, 80, 90, 100),
                        new RectF(0, 0, 0, 7.0f));
            // Built for index 27 with a kiss label. The text box spans 99.8 across and 48.5 to 100
            // down, 51.5 deep. The second RectF sets only bottom 46.1.
            case 7:
                return TemplateFactory
                        .fromAsset(
                                text,
                                assetPackageDir + "/nsmiley_big_kiss.webp",
                                new TextOptions(
                                        Color.parseColor("#FFEF92E2"),
                                        Color.BLACK,
                                        "fonts/chewy_regular.ttf",
                                        null,
                                        4,
                                        Layout.Alignment.ALIGN_CENTER,
                                        -3,
                                        1.0f,
                                        false,
                                        false,
                                        EffectStyle.STANDARD,
                                        Color.DKGRAY,
                                        0,
                                        Color.BLACK,
                                        0,
                                        0.0f,
                                        0.5f,
                                        1.0f,
                                        1.0f),
                                new RectF(0, 48.5f, 99.8f, 100),
                                new RectF(0, 0, 0, 46.1f));
            default:
                // Only reachable through an outside caller, since createEventSticker passes draw
                // indexes 0 to 7. renderTemplate would throw on the resulting null.
                return null;
        }
    }

    /** Returns null for an index outside 0..3. */
    public static DrawAutoSizedText coupleTemplate(int drawIndex, String text, Resources r) {
        // Draw indexes 0 to 3 come from cases 20 to 23 of createEventSticker.
        switch (drawIndex) {
            case 0:
                // Built for index 20 with coupleText and localisedName. The text box is the
                // full-width top band down to 45.5. The second RectF sets top 23 and right 0.9.
                return TemplateFactory.fromAsset(
                        text,
                        assetPackageDir + "/couple_9.webp",
                        new TextOptions(
                                Color.BLACK,
                                Color.WHITE,
                                "fonts/marckscript_regular.ttf",
                                null,
                                3,
                                Layout.Alignment.ALIGN_CENTER,
                                0,
                                0.7f,
                                false,
                                false,
                                EffectStyle.NONE,
                                Color.DKGRAY,
                                0,
                                Color.BLACK,
                                0,
                                0.0f,
                                0.5f,
                                1.0f,
                                1.0f),
                        new RectF(0, 0, 100, 45.5f),
                        new RectF(0, 23, 0.9f, 0));
            case 1:
                // Built for index 21. It is the only template here aligned with ALIGN_NORMAL
                // rather than ALIGN_CENTER. Its text box sits in the lower left, 42.7 across (4.4
                // to 47.1) and 36.7 down (58.3 to 95), and the last argument is null.
                return TemplateFactory.fromAsset(
                        text,
                        assetPackageDir + "/couple_custom_0.webp",
                        new TextOptions(
                                Color.parseColor("#FF231C02"),
                                Color.WHITE,
                                "fonts/gloria_hallelujah.ttf",
                                null,
                                3,
                                Layout.Alignment.ALIGN_NORMAL,
                                0,
                                0.7f,
                                false,
                                false,
                                EffectStyle.STANDARD,
                                Color.DKGRAY,
                                0,
                                Color.BLACK,
                                0,
                                0.0f,
                                0.5f,
                                1.0f,
                                1.0f),
                        new RectF(4.4f, 58.3f, 47.1f, 95),
                        null);
            case 2:
                // Built for index 22 with carnavalText and eventText. Its options and rects repeat
                // wsCustoTemplate's values with a different image.
                return TemplateFactory
                        .fromAsset(
                                text,
                                assetPackageDir + "/pk_kissingcouples2_25.webp",
                                new TextOptions(
                                        Color.parseColor("#FFFFCA08"),
                                        Color.BLACK,
                                        "fonts/marckscript_regular.ttf",
                                        null,
                                        2,
                                        Layout.Alignment.ALIGN_CENTER,
                                        0,
                                        0.7f,
                                        false,
                                        false,
                                        EffectStyle.NONE,
                                        Color.parseColor("#FFD190C0"),
                                        0,
                                        Color.parseColor("#FFA45E9C"),
                                        1,
                                        0.0f,
                                        0.5f,
                                        1.0f,
                                        1.0f),
                                new RectF(0, 0, 100, 43.6f),
                                new RectF(0, 36.4f, 0, 0));
            case 3:
                // Built for index 23 with carnavalText and eventText. Its styling and rects repeat
                // smileysBpnTemplate's values over a different image.
                return TemplateFactory
                        .fromAsset(
                                text,
                                assetPackageDir + "/pk_smileys_bpn_studio_29.webp",
                                new TextOptions(
                                        Color.WHITE,
                                        Color.parseColor("#FF262826"),
                                        "fonts/hey_comic_extrude.ttf",
                                        "fonts/hey_comic.ttf",
                                        3,
                                        Layout.Alignment.ALIGN_CENTER,
                                        0,
                                        1.0f,
                                        false,
                                        false,
                                        EffectStyle.NONE,
                                        Color.DKGRAY,
                                        0,
                                        Color.BLACK,
                                        0,
                                        0.0f,
                                        0.5f,
                                        1.0f,
                                        1.0f),
                                new RectF(0, 52.3f, 95.0f, 100),
                                new RectF(0, 0, 0, 37.1f));
            default:
                // createEventSticker never reaches this, since it only passes 0 to 3. Any other
                // caller receives null and must check it before rendering.
                return null;
        }
    }
}
