/*
 * Builds sticker preview bitmaps with a caption drawn on them, and keeps two lazily built text
 * templates in a static cache. Each draw method reads a border rectangle as percentages of the
 * sampled preview, crops the preview to it with BitmapSaver.cropBitmap and the given orientation,
 * then passes the cropped bitmap, a position rectangle, a caption and a TextOptions to
 * BitmapSaver.drawText. drawFromTemplate takes these from the first entry of a TextSpec.
 * drawDefinition and drawTemplate read slot index of a DownloadablePackageDefinition or a
 * CustoTemplate and rebuild the TextOptions, putting the fonts/ folder back in front of font
 * names. getTemplate fills the cache on first use: one template comes from localized string
 * resources and thirty TextSpecs, the other from inline translations and per-slot rectangles. It
 * then returns the entry stored under the key it was given.
 */
package com.obrara.wastickerapps.common.custotemplates;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;

import com.obrara.drawautosizedtext.BitmapSaver;
import com.obrara.drawautosizedtext.EffectStyle;
import com.obrara.drawautosizedtext.TextOptions;
import com.obrara.drawautosizedtext.TextRenderer;
import com.obrara.drawautosizedtext.TextSpec;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.CustoTemplate;

import com.obrara.wastickerapps.common.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class directly without creating an instance;
 * templateCache is the only state shared between calls.
 */
public class CustoBitmapFactory {
	
	/**
	 * Maps a template key to a built CustoTemplate. It stays null until getTemplate first runs,
	 * and getTemplate stores entries only under "ws_custo" and "bpn_custo". Once an entry is
	 * stored, every later caller gets that same object back, and the code never removes or
	 * replaces it. The strings read from resources at build time therefore stay as they were, even
	 * if the app's locale changes later in the same process.
	 */
	private static Map<String, CustoTemplate> templateCache;

    /**
     * Only the top field is set (Rect(0, top, 0, 0)), and the other three stay 0.
     */
    protected static List<Float> topOffsetRect(int top) {
        // For example, topOffsetRect(20), which several bpn image slots use, yields Rect(0, 20, 0,
        // 0) before CustoTemplate.rectToList converts it.
        return CustoTemplate.rectToList(new Rect(0, top, 0, 0));
    }
    /**
     * Sets top to yMin and bottom to yMax and leaves left and right at 0. The Rect constructor
     * stores its arguments as given and does not sort them, so a bottom above the top or a
     * negative value is kept. For example, verticalRangeRect(10, -10) gives top 10 and bottom -10,
     * and verticalRangeRect(-5, 20) gives top -5 and bottom 20; the bpn image list uses both.
     */
    protected static List<Float> verticalRangeRect(int yMin, int yMax) {
        return CustoTemplate.rectToList(new Rect(0, yMin, 0, yMax));
    }

    /**
     * Only the bottom field is set (Rect(0, 0, 0, bottom)), and the others stay 0.
     */
    protected static List<Float> bottomOffsetRect(int bottom) {
        // bottomOffsetRect(-30), used for bpn image slot 13, yields Rect(0, 0, 0, -30). The minus
        // sign survives because Rect keeps the value unchanged.
        return CustoTemplate.rectToList(new Rect(0, 0, 0, bottom));
    }

    /**
     * Spans 5 to 95 horizontally and runs from 0 down to yMax. With yMax 30 it gives Rect(5, 0,
     * 95, 30), which is topBandRect made five units deeper; only bpn area slot 12 uses it.
     */
    protected static List<Float> topBandRectToOffset(int yMax) {
        return CustoTemplate.rectToList(new Rect(5, 0, 95, yMax));
    }

    /**
     * Band from 10 to 40 vertically over the usual 5 to 95 horizontal span, so it is 30 units
     * tall. Only bpn area slot 13 uses it.
     */
    protected static List<Float> middleBandRect() {
        return CustoTemplate.rectToList(new Rect(5, 10, 95, 40));
    }

    /**
     * Band from 0 to 25 vertically over the same 5 to 95 horizontal span as the other band
     * helpers. It is the most used area rectangle and fills 18 of the 30 bpn area slots, so
     * changing it moves most of that template's captions at once.
     */
    protected static List<Float> topBandRect() {
        return CustoTemplate.rectToList(new Rect(5, 0, 95, 25));
    }

    /**
     * Gives the same coordinates as lowerBandRect, Rect(5, 70, 95, 98). Bpn area slots 26 and 27
     * call this helper, so editing it moves only those two slots.
     */
    protected static List<Float> bottomBandRect() {
        return CustoTemplate.rectToList(new Rect(5, 70, 95, 98));
    }

    /**
     * Band from 70 to 98 vertically. Bpn area slots 0, 7, 8, 21 and 28 call this helper, and
     * changing it leaves bottomBandRect and its two slots as they are.
     */
    protected static List<Float> lowerBandRect() {
        return CustoTemplate.rectToList(new Rect(5, 70, 95, 98));
    }

    /**
     * Band from 0 to 35 vertically, ten units deeper than topBandRect. Only bpn area slot 20 uses
     * it.
     */
    protected static List<Float> upperHalfRect() {
        return CustoTemplate.rectToList(new Rect(5, 0, 95, 35));
    }
	
	/**
	 * Reads index 0 of each TextSpec list: image rects, position rects, texts and text options.
	 * Any further entries are ignored, and an empty list makes get(0) throw
	 * IndexOutOfBoundsException. The image rect is taken as percentages of the sampled preview,
	 * not as pixels.
	 */
	public static Bitmap drawFromTemplate(Context context, Bitmap sampledPreview, int orientation, TextSpec textSpec) {

		// Without a preview, an empty bitmap is returned instead.
		if (null == sampledPreview) {
			// The placeholder is always 128 by 128 ARGB_8888 and starts fully transparent. It is
			// returned before textSpec is read, so a null preview skips both the crop and the text
			// drawing.
			return Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		}

		RectF imageRect = textSpec.getImageRects().get(0);
		int sampledWidth = sampledPreview.getWidth();
		int sampledHeight = sampledPreview.getHeight();
		// Each edge is a percentage of the matching sampled dimension. The product is computed in
		// float and the int cast truncates toward zero. For a 512 by 384 preview and a rect of
		// (10, 20, 90, 80), the crop is left 51 (from 51.2), top 76 (from 76.8), right 460 (from
		// 460.8) and bottom 307 (from 307.2). Because the percentages scale with whatever size the
		// preview was sampled to, the same TextSpec works at any sampling.
		int imageLeft = (int) (sampledWidth * imageRect.left / 100);
		int imageTop = (int) (sampledHeight * imageRect.top / 100);
		int imageRight = (int) (sampledWidth * imageRect.right / 100);
		int imageBottom = (int) (sampledHeight * imageRect.bottom / 100);

		// The crop box and orientation go to BitmapSaver.cropBitmap. The text is drawn on the
		// cropped result, not on the original preview.
		Bitmap templatedPreview = BitmapSaver.cropBitmap(sampledPreview, new Rect(imageLeft, imageTop, imageRight, imageBottom), orientation);
		
		// The first entry's position rect, text and options are passed to BitmapSaver.drawText,
		// and its bitmap is returned as it is.
		return BitmapSaver.drawText(context, templatedPreview, textSpec.getPositionRects().get(0), textSpec.getTexts().get(0), textSpec.getTextOptions().get(0));
		
	}
	
	/**
	 * Same crop-then-draw steps as drawFromTemplate, but every value comes from slot index of the
	 * definition. The method passes index straight to each getter without checking its range, so
	 * the caller must keep it within the definition's lists.
	 */
	public static Bitmap drawDefinition(Context context, Bitmap sampledPreview, int orientation, int index, DownloadablePackageDefinition definition) {

		// Without a preview, an empty bitmap is returned instead.
		if (null == sampledPreview) {
			// The definition and index are not touched on this path.
			return Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		}

		// The border rect from the definition is scaled exactly as in drawFromTemplate. Each edge
		// is a percentage of the sampled width or height, cast down to int.
		RectF imageRect = definition.getCustoBordersRect(index);
		int sampledWidth = sampledPreview.getWidth();
		int sampledHeight = sampledPreview.getHeight();
		int imageLeft = (int) (sampledWidth * imageRect.left / 100);
		int imageTop = (int) (sampledHeight * imageRect.top / 100);
		int imageRight = (int) (sampledWidth * imageRect.right / 100);
		int imageBottom = (int) (sampledHeight * imageRect.bottom / 100);

		Bitmap templatedPreview = BitmapSaver.cropBitmap(sampledPreview, new Rect(imageLeft, imageTop, imageRight, imageBottom), orientation);
		
		// The second font name is read once, so the null check and the path built from it use the
		// same value. A null stays null instead of becoming a folder path. Any other name gets the
		// same fonts/ prefix that the first font always gets.
		String textFont2 = definition.getCustoTextFont2(index);
		// The caption comes from LocaleUtils.getCurrentLanguage and the slot index. TextOptions
		// takes its arguments by position: colors, font paths, margins, alignment, rotation,
		// spacing, single-line, upper case, shadow type and color, a literal 0, outline color and
		// width, then four curved-text values. The stored shadow int goes through
		// EffectStyleConverter to get an EffectStyle. The 0 in the thirteenth position matches the
		// 0 that every spec built in getTemplate uses in that position.
		return BitmapSaver.drawText(context, templatedPreview, definition.getCustoPositionsRect(index), definition.getTranslatedCusto(LocaleUtils.getCurrentLanguage(), index), 
				new TextOptions(
						definition.getCustoTextColor(index),
						definition.getCustoTextColor2(index),
						"fonts/" + definition.getCustoTextFont(index),
						(textFont2 == null) ? null : ("fonts/" + textFont2),
						definition.getCustoMargins(index),
						definition.getCustoTextAlign(index),
						definition.getCustoTextRotation(index),
						definition.getCustoTextSpacingMults(index),
						definition.getCustoSingleLine(index),
						definition.getCustoUpperCase(index),
						new TextOptions.EffectStyleConverter().getFromInt(definition.getCustoShadowType(index)),
						definition.getCustoShadowColor(index),
						 0,
						definition.getCustoOutlineColor(index),
						definition.getCustoOutlineWidth(index),
						definition.getCustoCurvedRadius(index),
						definition.getCustoCurvedXPos(index),
						definition.getCustoCurvedYPos(index),
						definition.getCustoCurvedTextPositionFactor(index)
						));
	}
	
	/**
	 * Mirrors drawDefinition step by step, but reads from a CustoTemplate such as one returned by
	 * getTemplate. Both methods build TextOptions with the same positional order, so a change to
	 * that constructor's parameters has to be made in both places.
	 */
	public static Bitmap drawTemplate(Context context, Bitmap sampledPreview, int orientation, int index, CustoTemplate template) {

		// Without a preview, an empty bitmap is returned instead.
		if (null == sampledPreview) {
			return Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		}

		// Negative percentages scale to negative pixel edges, and the int cast truncates toward
		// zero. With a sampled width of 512, -5 becomes -25.6 and then -25, not -26.
		RectF imageRect = template.getCustoBordersRect(index);
		int sampledWidth = sampledPreview.getWidth();
		int sampledHeight = sampledPreview.getHeight();
		int imageLeft = (int) (sampledWidth * imageRect.left / 100);
		int imageTop = (int) (sampledHeight * imageRect.top / 100);
		int imageRight = (int) (sampledWidth * imageRect.right / 100);
		int imageBottom = (int) (sampledHeight * imageRect.bottom / 100);

		Bitmap templatedPreview = BitmapSaver.cropBitmap(sampledPreview, new Rect(imageLeft, imageTop, imageRight, imageBottom), orientation);
		
		// For a template from getTemplate, the ws_custo font names were stored with the fonts/
		// folder removed, and the bpn_custo names were written without it. The concatenation below
		// restores the path: chewy_regular.ttf becomes fonts/chewy_regular.ttf. Every ws_custo
		// spec has a null second font, so for that template the ternary keeps null.
		String textFont2 = template.getCustoTextFont2(index);
		// Every getter receives the same index, so all options and the caption are read for one
		// slot. getTranslatedCusto picks the caption by the current language, as in
		// drawDefinition.
		return BitmapSaver.drawText(context, templatedPreview, template.getCustoPositionsRect(index), template.getTranslatedCusto(LocaleUtils.getCurrentLanguage(), index), 
				new TextOptions(
						template.getCustoTextColor(index),
						template.getCustoTextColor2(index),
						"fonts/" + template.getCustoTextFont(index),
						(textFont2 == null) ? null : ("fonts/" + textFont2),
						template.getCustoMargins(index),
						template.getCustoTextAlign(index),
						template.getCustoTextRotation(index),
						template.getCustoTextSpacingMults(index),
						template.getCustoSingleLine(index),
						template.getCustoUpperCase(index),
						new TextOptions.EffectStyleConverter().getFromInt(template.getCustoShadowType(index)),
						template.getCustoShadowColor(index),
						 0,
						template.getCustoOutlineColor(index),
						template.getCustoOutlineWidth(index),
						template.getCustoCurvedRadius(index),
						template.getCustoCurvedXPos(index),
						template.getCustoCurvedYPos(index),
						template.getCustoCurvedTextPositionFactor(index)
						));
	}
	
	/**
	 * Builds each missing cache entry first, then looks up languageCode as the map key. Both
	 * templates are built on the first call, whatever key is asked for. Only "ws_custo" and
	 * "bpn_custo" are ever stored, so any other value returns null. Only the ws_custo build uses
	 * context, to read string resources; the bpn_custo build works from literals alone.
	 */
	public static CustoTemplate getTemplate(Context context, String languageCode) {
		
		
		// The map is created lazily on the first call and kept for every later call.
		if (templateCache == null) {
			templateCache = new HashMap<String, CustoTemplate>();
		}
		
		
		// The ws_custo build runs only while the key is absent. It reads 13 languages times 30
		// string ids, which is 390 getString calls, all done once and then served from the cache.
		if (!templateCache.containsKey("ws_custo")) {
			Map<String, ArrayList<String>> translations = new HashMap<String, ArrayList<String>>();

			// Each of these 13 codes becomes one key in translations, holding thirty strings. This
			// set differs from the bpn_custo keys: "nl" appears only here, while bpn_custo has 11
			// codes that are missing here, among them "tr", "hi" and "sv".
			ArrayList<String> translationLanguages = new ArrayList<>(Arrays.asList(
					"en", // English
					"fr", // French
					"nl", // Dutch
					"pt", // Portugese
					"de", // German
					"it", // Italian
					"es", // Spanish
					"ru", // Russian
					"pl", // Polish
					"ar", // Arabic
					"zh", // Chinese
					"iw", // Hebrew
					"fa" // Persian
					));

			// There are thirty resource ids, one per text spec below. Position i here pairs with
			// position i of textSpecs and of every translation list. getIdentifier returns
			// 0 for a name it cannot find, and getString(0) then throws
			// Resources.NotFoundException, which aborts the whole build. Repeated names are
			// allowed because each slot has its own style.
			ArrayList<Integer> stringIds = new ArrayList<>(Arrays.asList(
                    context.getResources().getIdentifier("custo_hello", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_hello", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_kiss", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_great", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_its_super", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_have_a_good_day", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_good_morning", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_relax", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_cheers", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_i_cant_take_it_any_more", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_really_upset", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_really_upset", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_its_sad", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_no", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_morale_is_low", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_i_dont_feel_well", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_i_think_of_you", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_i_miss_you", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_love_you_very_much", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_good_night", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_so_funny", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_no_problem", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_im_so_tired", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_good_night", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_dinner", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_have_a_drink", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_call_you_later", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_i_am_crazy_about_you", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_thats_weird", "string", context.getPackageName()),
                    context.getResources().getIdentifier("custo_how_are_you", "string", context.getPackageName())
                    
					));

			// The outer loop runs once per language and the inner loop once per string id, so
			// every language list gets thirty entries in stringIds order.
			for (String translationLanguage : translationLanguages) {
				// The Configuration for the language comes from LocaleUtils.
				// createConfigurationContext returns a separate Context and leaves the caller's
				// context and its resources as they were, so these lookups do not change the app's
				// current locale.
				Configuration configuration = LocaleUtils.getLocalizedConfiguration(context, translationLanguage);
			
				ArrayList<String> localizedStrings = new ArrayList<>();
				
				Context localContext = context.createConfigurationContext(configuration);
				Resources localResources = localContext.getResources();
				
				// Ids are read in list order, so localizedStrings.get(i) holds the text for spec
				// i. Under Android's resource fallback, a language without its own value for a
				// name gets the default resource, so the list still reaches thirty entries.
				// Repeated ids, such as the two custo_hello entries, add the same string twice.
				for (Integer stringId: stringIds) {
					localizedStrings.add(localResources.getString(stringId));
				}
				
				// The key is the code exactly as listed, for example "iw", so a lookup with
				// another spelling of the same language finds nothing.
				translations.put(translationLanguage, localizedStrings);
			}
			
			
			// Thirty specs, one for each string id and in the same order. Each createTextSpec call
			// gets null, 0 and null, then the TextOptions and two RectFs. The loop below reads the
			// rects back through getPositionRects and getImageRects.
			ArrayList<TextSpec> textSpecs = new ArrayList<>();
			
			// Spec 0, read by the argument order that drawDefinition uses: color, second color,
			// font, no second font, margins 4, centered, rotation 0, spacing 1, not single-line,
			// not upper case, NEON2 effect with its own shadow color, 0, black outline of width 2,
			// then curved values 0.8, .51, .99 and 1. Its first rect covers the top 52.3 of a 0 to
			// 100 range. Only this spec and the next one set a nonzero curved radius.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FF72A7F7"), Color.BLACK, "fonts/chewy_regular.ttf",
	                        null,
	                        4,
	                        Layout.Alignment.ALIGN_CENTER,
	                        0,
	                        1,
	                        false,
	                        false,
	                        EffectStyle.NEON2,
	                        Color.parseColor("#FFF4AE66"),
	                        0,
	                        Color.BLACK,
	                        2,
	                        0.8f,
	                        .51f,
	                        .99f,
	                        1
	                ),
	                new RectF(0, 0, 100, 52.3f),
	                new RectF(0, 34.4f, 0, 0)
	        ));
	        
	        // Spec 1 uses the STANDARD effect, outline width 0 and a curved radius of 0.83. Its
	        // first rect starts at 51.5, just above where spec 0's first rect ends at 52.3. Like
	        // spec 0, its second rect sets only the top value.
	        textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FFFFA813"), Color.BLACK, "fonts/chewy_regular.ttf",
	                        null,
	                        4,
	                        Layout.Alignment.ALIGN_CENTER,
	                        0,
	                        1,
	                        false,
	                        false,
	                        EffectStyle.STANDARD,
	                        Color.DKGRAY,
	                        0,
	                        Color.BLACK,
	                        0,
	                        0.83f,
	                        .5f,
	                        1,
	                        1
	                ),
	                new RectF(0, 51.5f, 100, 100),
	                new RectF(0, 32.7f, 0, 0)
	        ));

			// Spec 2, whose text is custo_kiss in stringIds, is the one the ws_custo order list
			// places first. It passes its curved radius as the int literal 0, while later specs
			// write 0f; both widen to the same float.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFCE2621"), Color.BLACK, "fonts/chewy_regular.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0,
							.5f,
							1,
							1
					),
					new RectF(0, 43.2f, 100, 100),
					new RectF(0, 1.7f, 0, 45.2f)
			));

			// Rotation is the seventh argument, -12 here. Nine of the thirty specs use a nonzero
			// rotation, and all of those values are negative, between -4 and -12. This spec also
			// has the widest margins, 9, and is one of the five single-line specs: indexes 3, 8,
			// 11, 19 and 22.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FF1E92CD"), Color.BLACK, "fonts/luckiest_guy_regular.ttf",
	                        null,
	                        9,
	                        Layout.Alignment.ALIGN_CENTER,
	                        -12,
	                        1,
	                        true,
	                        false,
	                        EffectStyle.NEON2,
	                        Color.parseColor("#FFFFA40F"),
	                        0,
	                        Color.BLACK,
	                        0,
	                        0f,
	                        .5f,
	                        1,
	                        1
	                ),
	                new RectF(0, 61, 100, 100),
	                new RectF(0f, 0f, 26.8f, 31.8f)
	        ));
	        
	        textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FF7978F6"), Color.BLACK, "fonts/yikes.ttf",
	                        null,
	                        3,
	                        Layout.Alignment.ALIGN_CENTER,
	                        -7,
	                        1,
	                        false,
	                        false,
	                        EffectStyle.NEON,
	                        Color.parseColor("#FFF1B1E8"),
	                        0,
	                        Color.BLACK,
	                        2,
	                        0f,
	                        .5f,
	                        1,
	                        1
	                ),
	                new RectF(0, 72.3f, 100, 98.1f),
	                new RectF(0, 1.5f, 25.4f, 24.3f)
	        ));
	        
			// Spec 5 has a spacing multiplier of .7, which is below the default 1. Its first rect
			// is inset to 15.4 and 87.1 horizontally, while most specs span the full 0 to 100
			// width.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FF6695F6"), Color.BLACK, "fonts/komikax.ttf",
	                        null,
	                        3,
	                        Layout.Alignment.ALIGN_CENTER,
	                        0,
	                        .7f,
	                        false,
	                        false,
	                        EffectStyle.NEON,
	                        Color.parseColor("#FFF4AE66"),
	                        0,
	                        Color.BLACK,
	                        0,
	                        0f,
	                        .5f,
	                        1,
	                        1
	                ),
	                new RectF(15.4f, 62.9f, 87.1f, 100f),
	                new RectF(0, 0, 0, 27.4f)
	        ));
	        
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FFFDF557"), Color.BLACK, "fonts/chewy_regular.ttf",
	                        null,
	                        8,
	                        Layout.Alignment.ALIGN_CENTER,
	                        0,
	                        1,
	                        false,
	                        false,
	                        EffectStyle.STANDARD,
	                        Color.DKGRAY,
	                        0,
	                        Color.BLACK,
	                        1,
	                        0f,
	                        .5f,
	                        1,
	                        1
	                ),
	                new RectF(0, 50.8f, 100, 100),
	                new RectF(0, 0, 0, 35.8f)
	        ));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF0172A4"), Color.BLACK, "fonts/chewy_regular.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							false,
							false,
							EffectStyle.STANDARD,
							Color.parseColor("#FFA6F980"),
							0,
							Color.BLACK,
							4,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 58.0f, 100, 100),
					new RectF(0, 0, 0, 35.3f)
			));
	        
	        // Spec 8 is the only spec with upper case set, and it is also single-line. It uses the
	        // NONE effect while still supplying a shadow color, which the extraction loop copies
	        // into shadowColors like any other.
	        textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FFF0A230"), Color.BLACK, "fonts/permanent_marker.ttf",
	                        null,
	                        4,
	                        Layout.Alignment.ALIGN_CENTER,
	                        0,
	                        .8f,
	                        true,
	                        true,
	                        EffectStyle.NONE,
	                        Color.parseColor("#FFA30900"),
	                        0,
	                        Color.BLACK,
	                        0,
	                        0f,
	                        .5f,
	                        1,
	                        1
	                ),
	                new RectF(0, 59.5f, 100, 100),
	                new RectF(0, 0, 0, 29.4f)
	        ));
	        
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
	                new TextOptions(Color.parseColor("#FFFF9F06"), Color.BLACK, "fonts/mulled_wine_season_medium.otf",
	                        null,
	                        4,
	                        Layout.Alignment.ALIGN_CENTER,
	                        0,
	                        .7f,
	                        false,
	                        false,
	                        EffectStyle.STANDARD,
	                        Color.DKGRAY,
	                        0,
	                        Color.BLACK,
	                        0,
	                        0f,
	                        .5f,
	                        1,
	                        1
	                ),
	                new RectF(0, 57.9f, 100, 100),
	                new RectF(0, 0, 0, 33.8f)
	        ));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFD4D5D3"), Color.BLACK, "fonts/luckiest_guy_regular.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							false,
							false,
							EffectStyle.NEON,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 68.9f, 100, 100),
					new RectF(0, 0, 0, 28.5f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFB60E03"), Color.BLACK, "fonts/little_brushy.otf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							true,
							false,
							EffectStyle.NEON,
							Color.parseColor("#FFEE7E54"),
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 62.9f, 100, 100),
					new RectF(0, 0, 9.0f, 29.8f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF1488C2"), Color.BLACK, "fonts/little_brushy.otf",
							null,
							8,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(.1f, 59.5f, 100, 100),
					new RectF(0, 0.7f, 0.0f, 32.0f)
			));

			// Text color and second color are both black here, and the NEON effect supplies the
			// contrasting color through the shadow-color argument.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.BLACK, Color.BLACK, "fonts/chewy_regular.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							false,
							false,
							EffectStyle.NEON,
							Color.parseColor("#FF94DEFF"),
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 58.3f, 100, 100),
					new RectF(0, 0, 0, 32.0f)
			));

			// Spec 14 combines margins 7, rotation -4, spacing .9 and outline width 2 with the
			// NONE effect.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF59BAEB"), Color.BLACK, "fonts/chekharda.ttf",
							null,
							7,
							Layout.Alignment.ALIGN_CENTER,
							-4,
							.9f,
							false,
							false,
							EffectStyle.NONE,
							Color.parseColor("#FF56BCF8"),
							0,
							Color.BLACK,
							2,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 50.8f, 100, 100),
					new RectF(0, 0, 0, 38.2f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF688D04"), Color.BLACK, "fonts/mulled_wine_season_medium.otf",
							null,
							6,
							Layout.Alignment.ALIGN_CENTER,
							0,
							.8f,
							false,
							false,
							EffectStyle.NEON,
							Color.parseColor("#FFDFFEFC"),
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 59.8f, 100, 100),
					new RectF(0, 0, 0, 29.8f)
			));

			// Spec 16's second rect is the only one here with a nonzero first value, 10.7,
			// alongside a bottom of 31.6.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFAF1D1D"), Color.BLACK, "fonts/knewave_regular.ttf",
							null,
							2,
							Layout.Alignment.ALIGN_CENTER,
							0,
							.7f,
							false,
							false,
							EffectStyle.NONE,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 63.3f, 100, 98.4f),
					new RectF(10.7f, 0, 0, 31.6f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFC0D5FA"), Color.BLACK, "fonts/mulled_wine_season_medium.otf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							-5,
							.8f,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 54.9f, 100, 100),
					new RectF(0, 0, 0, 36.6f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.BLACK, Color.BLACK, "fonts/gloria_hallelujah.ttf",
							null,
							5,
							Layout.Alignment.ALIGN_CENTER,
							0,
							.6f,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 47.3f, 100, 100),
					new RectF(0, 0, 0, 41.7f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.BLACK, Color.BLACK, "fonts/greatvibes_regular.otf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							.8f,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 52.7f, 100, 100),
					new RectF(0, 0, 0, 38.4f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFEC628A"), Color.BLACK, "fonts/mulled_wine_season_medium.otf",
							null,
							5,
							Layout.Alignment.ALIGN_CENTER,
							-12,
							.9f,
							true,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 50.7f, 100, 98.0f),
					new RectF(0, 0, 0, 38.1f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.BLACK, Color.BLACK, "fonts/komikax.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 51.1f, 100, 100),
					new RectF(0, 0, 0, 40.6f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.DKGRAY, Color.BLACK, "fonts/amatic_bold.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							-4,
							.8f,
							false,
							false,
							EffectStyle.NEON2,
							Color.parseColor("#FFFEF87E"),
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 58, 100, 100),
					new RectF(0, 0, 0, 32.5f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF0167CD"), Color.BLACK, "fonts/little_brushy.otf",
							null,
							6,
							Layout.Alignment.ALIGN_CENTER,
							-10,
							.9f,
							true,
							false,
							EffectStyle.NONE,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(.8f, 59.8f, 95.3f, 97.3f),
					new RectF(0, 0, 16.9f, 31.4f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF84FBF8"), Color.BLACK, "fonts/komikax.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							-11,
							1,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							2,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 60.3f, 100, 93.9f),
					new RectF(0, 0, 0, 32.4f)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF622C83"), Color.BLACK, "fonts/gooddog.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							1,
							false,
							false,
							EffectStyle.NONE,
							Color.DKGRAY,
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 54.9f, 100, 100),
					new RectF(0, 0, 0, 39.2f)
			));

			// Spec 25 is the only spec whose second color and outline color are not black; both
			// are given as hex values. Its first rect stops at 99.8 instead of 100.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFF3B858"), Color.parseColor("#FFFFD440"), "fonts/komikax.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							0.8f,
							false,
							false,
							EffectStyle.STANDARD,
							Color.parseColor("#FF0D8602"),
							0,
							Color.parseColor("#FF1E9109"),
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 45.5f, 99.8f, 100),
					new RectF(0, 0, 0, 47.1f)
			));

			// Specs 27 and 28 place the first rect in the upper part of the 0 to 100 range: from
			// 3.2 to 39.9 here and from 0 to 50 in the next spec. Like specs 0 and 1, their second
			// rect sets only the top value.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFAB5790"), Color.BLACK, "fonts/little_brushy.otf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							-9,
							1,
							false,
							false,
							EffectStyle.STANDARD,
							Color.parseColor("#FFFFBE3C"),
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 3.2f, 100, 39.9f),
					new RectF(0, 34f, 0, 0)
			));

			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FFFF9F07"), Color.BLACK, "fonts/permanent_marker.ttf",
							null,
							4,
							Layout.Alignment.ALIGN_CENTER,
							0,
							.6f,
							false,
							false,
							EffectStyle.STANDARD,
							Color.DKGRAY,
							0,
							Color.BLACK,
							1,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 0, 98.5f, 50),
					new RectF(0, 41.5f, 0, 0)
			));

			// Spec 29, the last one, pairs with the final string id, custo_how_are_you. Both its
			// first rect (from 43.6) and its second rect (to 47.8) reach further than most specs.
			textSpecs.add(TextRenderer.createTextSpec(null, 0, null,
					new TextOptions(Color.parseColor("#FF004EB3"), Color.BLACK, "fonts/knewave_regular.ttf",
							null,
							5,
							Layout.Alignment.ALIGN_CENTER,
							0,
							.6f,
							false,
							false,
							EffectStyle.STANDARD,
							Color.parseColor("#FFF6FDBF"),
							0,
							Color.BLACK,
							0,
							0f,
							.5f,
							1,
							1
					),
					new RectF(0, 43.6f, 100, 100),
					new RectF(0, 0, 0, 47.8f)
			));
			
			
			// The specs are flattened into parallel lists, one list per property, because the
			// CustoTemplate constructor takes lists rather than TextSpecs.
			List<List<Float>> imageRects = new ArrayList<List<Float>>();
			List<List<Float>> positionRects = new ArrayList<List<Float>>();

			
			List<Integer> textColors = new ArrayList<Integer>();
			List<Integer> textColors2 = new ArrayList<Integer>();
			List<String> typefaceNames = new ArrayList<String>();
			List<String> typefaceNames2 = new ArrayList<String>();
			List<Integer> alignments = new ArrayList<Integer>();
			List<Integer> rotationDegrees = new ArrayList<Integer>();
			List<Float> spacingMultipliers = new ArrayList<Float>();
			List<Boolean> singleLines = new ArrayList<Boolean>();
			List<Boolean> upperCases = new ArrayList<Boolean>();
			List<Integer> margins = new ArrayList<Integer>();
			List<Integer> outlineWidths = new ArrayList<Integer>();
			List<Integer> outlineColors = new ArrayList<Integer>();
			List<Integer> shadows = new ArrayList<Integer>();
			List<Integer> shadowColors = new ArrayList<Integer>();
			List<String> typefacesComplete = new ArrayList<String>();
			List<String> typefaces2Complete = new ArrayList<String>();
			
			List<Float> curvedRadii = new ArrayList<Float>();
			List<Float> curvedXPositions = new ArrayList<Float>();
			List<Float> curvedYPositions = new ArrayList<Float>();
			List<Float> curvedTextPositionFactors = new ArrayList<Float>();
			
			// Each pass adds exactly one entry to every one of the 22 lists, so after the loop
			// each list holds thirty entries and index i always describes spec i. Only get(0) of
			// each spec's options is read.
			for (TextSpec textSpec: textSpecs) {
				// Each spec contributes one entry built from all of its rects through
				// CustoTemplate.rectsToList, not just from the first rect.
				imageRects.add(CustoTemplate.rectsToList(textSpec.getImageRects()));
				positionRects.add(CustoTemplate.rectsToList(textSpec.getPositionRects()));

				// replace removes every occurrence of "fonts/" from the path, not only a leading
				// one. "fonts/chewy_regular.ttf" becomes "chewy_regular.ttf", and drawTemplate
				// adds the prefix back. A null path stays null instead of calling replace on it.
				String typeface1 =  textSpec.getTextOptions().get(0).getTypefacePath();
				
				typefacesComplete.add((typeface1 == null) ? null : typeface1.replace("fonts/", ""));
				
				String typeface2 =  textSpec.getTextOptions().get(0).getTypefacePath2();
				
				typefaces2Complete.add((typeface2 == null) ? null : typeface2.replace("fonts/", ""));
				
				textColors.add(textSpec.getTextOptions().get(0).getTextColor());
				textColors2.add(textSpec.getTextOptions().get(0).getTextColor2());
				typefaceNames.add(textSpec.getTextOptions().get(0).getTypefaceName());
				typefaceNames2.add(textSpec.getTextOptions().get(0).getTypefaceName2());
				// The alignment is stored as its enum ordinal, so the value depends on the
				// declaration order of Layout.Alignment.
				alignments.add(textSpec.getTextOptions().get(0).getAlignment().ordinal());
				rotationDegrees.add(textSpec.getTextOptions().get(0).getRotation());
				spacingMultipliers.add(textSpec.getTextOptions().get(0).getSpacingMultiplier());
				singleLines.add(textSpec.getTextOptions().get(0).isSingleLine());
				upperCases.add(textSpec.getTextOptions().get(0).isUpperCase());
				margins.add(textSpec.getTextOptions().get(0).getMargins());
				outlineWidths.add(textSpec.getTextOptions().get(0).getOutlineWidth());
				outlineColors.add(textSpec.getTextOptions().get(0).getOutlineColor());
				// The effect style is stored as its ordinal. The draw methods pass the stored int
				// to EffectStyleConverter.getFromInt to get an EffectStyle back.
				shadows.add(textSpec.getTextOptions().get(0).getShadowType().ordinal());
				shadowColors.add(textSpec.getTextOptions().get(0).getShadowColor());
				curvedRadii.add(textSpec.getTextOptions().get(0).getCurvedRadius());
				curvedXPositions.add(textSpec.getTextOptions().get(0).getCurvedXPos());
				curvedYPositions.add(textSpec.getTextOptions().get(0).getCurvedYPos());
				curvedTextPositionFactors.add(textSpec.getTextOptions().get(0).getCurvedTextPositionFactor());
			}
			
			// Order
			List<Integer> order = new ArrayList<Integer>();
			// The list holds each index from 0 to 29 exactly once. Only its first three entries
			// differ from ascending order: spec 2 comes before specs 0 and 1. A spec added above
			// also needs its index added here, or this list stays at thirty while the others grow.
			order.add(2);
			order.add(0);
			order.add(1);
			order.add(3);
			order.add(4);
			order.add(5);
			order.add(6);
			order.add(7);
			order.add(8);
			order.add(9);
			order.add(10);
			order.add(11);
			order.add(12);
			order.add(13);
			order.add(14);
			order.add(15);
			order.add(16);
			order.add(17);
			order.add(18);
			order.add(19);
			order.add(20);
			order.add(21);
			order.add(22);
			order.add(23);
			order.add(24);
			order.add(25);
			order.add(26);
			order.add(27);
			order.add(28);
			order.add(29);

			// Both CustoTemplate constructor calls use one 24-argument signature and the arguments
			// are positional. The template reads each list by its slot, so reordering these
			// arguments changes what the template sees.
			CustoTemplate originalDef = new CustoTemplate(translations, positionRects,
					imageRects, textColors, typefacesComplete, alignments, rotationDegrees, spacingMultipliers,
					typefaces2Complete, textColors2, order, singleLines, upperCases, margins, outlineWidths,
					outlineColors, shadows, shadowColors, typefaceNames, typefaceNames2, curvedRadii, curvedXPositions, curvedYPositions, curvedTextPositionFactors);
			
			// The entry is stored only after every string and spec has been built. If any step
			// throws, for example a Resources.NotFoundException, no ws_custo entry exists, the
			// bpn_custo build is not reached either, and the next call starts the whole build
			// again.
			templateCache.put("ws_custo", originalDef);
		}
		
		// The bpn_custo build uses no resources. Its texts are inline literals, and its layout
		// comes from the rectangle helpers and hand-filled lists.
		if (!templateCache.containsKey("bpn_custo")) {
			Map<String, ArrayList<String>> translations = new HashMap<String, ArrayList<String>>();

			ArrayList<String> textStrings = new ArrayList<>();
			// BEGIN English translations
			textStrings.add("Hello");
			textStrings.add("Let's go");
			textStrings.add("Good morning");
			textStrings.add("Have a good day");
			textStrings.add("Good afternoon");
			textStrings.add("Good afternoon");
			textStrings.add("Have a good day");
			textStrings.add("Good night");
			textStrings.add("Sweet Dreams");
			textStrings.add("I love you");
			textStrings.add("I love you");
			textStrings.add("I am crazy\nabout you");
			textStrings.add("I miss you");
			textStrings.add("Kiss");
			textStrings.add("Have a drink?");
			textStrings.add("Have a drink?");
			textStrings.add("Coffee?");
			textStrings.add("Thank you");
			textStrings.add("Awesome");
			textStrings.add("Cool");
			textStrings.add("Great!");
			textStrings.add("Terrific!");
			textStrings.add("Excuse me");
			textStrings.add("Happy birthday");
			textStrings.add("Happy birthday");
			textStrings.add("Happy birthday");
			textStrings.add("Congratulations");
			textStrings.add("Do you love me?");
			textStrings.add("Dinner?");
			textStrings.add("No!");
			translations.put("en", textStrings);
			// END English translations

			textStrings = new ArrayList<>();
			// BEGIN French translations
			textStrings.add("Coucou");
			textStrings.add("C'est parti");
			textStrings.add("Bonjour");
			textStrings.add("Bonne journée");
			textStrings.add("Bonne apr\u00e9s midi");
			textStrings.add("Bonne apr\u00e9s midi");
			textStrings.add("Bonne journée");
			textStrings.add("Bonne nuit");
			textStrings.add("Fais de beaux rêves");
			textStrings.add("Je t'aime");
			textStrings.add("Je t'aime");
			textStrings.add("Je suis fou\nde toi");
			textStrings.add("Tu me manques");
			textStrings.add("Bisou");
			textStrings.add("On boit un verre ?");
			textStrings.add("On boit un verre ?");
			textStrings.add("Café ?");
			textStrings.add("Merci");
			textStrings.add("Impressionant");
			textStrings.add("Cool");
			textStrings.add("Génial !");
			textStrings.add("Fantastique !");
			textStrings.add("Excuse-moi");
			textStrings.add("Joyeux anniversaire");
			textStrings.add("Joyeux anniversaire");
			textStrings.add("Joyeux anniversaire");
			textStrings.add("Félicitations");
			textStrings.add("Est-ce que tu m'aimes ?");
			textStrings.add("Dîner ?");
			textStrings.add("Non !");
			translations.put("fr", textStrings);
			// END French translations

			textStrings = new ArrayList<>();
			// BEGIN Portuguese translations
			textStrings.add("Olá");
			textStrings.add("Se foi");
			textStrings.add("Bom Dia");
			textStrings.add("Tenha um bom dia");
			textStrings.add("Boa Tarde");
			textStrings.add("Boa Tarde");
			textStrings.add("Tenha um bom dia");
			textStrings.add("Boa noite");
			textStrings.add("Sonhos doces");
			textStrings.add("Eu te amo");
			textStrings.add("Eu te amo");
			textStrings.add("Sou louco\npor você");
			textStrings.add("Estou Com Saudades");
			textStrings.add("Bejo");
			textStrings.add("Tome uma bebida?");
			textStrings.add("Tome uma bebida?");
			textStrings.add("Café ?");
			textStrings.add("Obrigado");
			textStrings.add("Impressionante");
			textStrings.add("Legal");
			textStrings.add("Ótimo!");
			textStrings.add("Fantástico!");
			textStrings.add("Com licença");
			textStrings.add("Feliz aniversário");
			textStrings.add("Feliz aniversário");
			textStrings.add("Feliz aniversário");
			textStrings.add("Parabéns");
			textStrings.add("Você me ama?");
			textStrings.add("Jantar ?");
			textStrings.add("Não!");
			translations.put("pt", textStrings);
			// END Portuguese translations

			textStrings = new ArrayList<>();
			// BEGIN German translations
			textStrings.add("Hallo");
			textStrings.add("Es ist weg");
			textStrings.add("Guten Morgen");
			textStrings.add("Haben Sie einen guten Tag");
			textStrings.add("Guten Tag");
			textStrings.add("Guten Tag");
			textStrings.add("Haben Sie einen guten Tag");
			textStrings.add("Gute Nacht");
			textStrings.add("Schöne Träume");
			textStrings.add("Ich liebe dich");
			textStrings.add("Ich liebe dich");
			textStrings.add("Ich bin verrückt\nnach dir");
			textStrings.add("Ich vermisse dich");
			textStrings.add("Kuss");
			textStrings.add("Einen Drink trinken?");
			textStrings.add("Einen Drink trinken?");
			textStrings.add("Kaffee?");
			textStrings.add("Vielen Dank");
			textStrings.add("Genial");
			textStrings.add("Cool");
			textStrings.add("Groß!");
			textStrings.add("Großartig!");
			textStrings.add("Entschuldigen Sie mich");
			textStrings.add("Alles Gute zum Geburtstag");
			textStrings.add("Alles Gute zum Geburtstag");
			textStrings.add("Alles Gute zum Geburtstag");
			textStrings.add("Glückwünsche");
			textStrings.add("Liebst du mich?");
			textStrings.add("Abendessen?");
			textStrings.add("Nein!");
			translations.put("de", textStrings);
			// END German translations

			textStrings = new ArrayList<>();
			// BEGIN Italian translations
			textStrings.add("Ciao");
			textStrings.add("Se n'è andato");
			textStrings.add("Buongiorno");
			textStrings.add("Buona giornata");
			textStrings.add("Buon pomeriggio");
			textStrings.add("Buon pomeriggio");
			textStrings.add("Buona giornata");
			textStrings.add("Buona notte");
			textStrings.add("Sogni d'oro");
			textStrings.add("Ti amo");
			textStrings.add("Ti amo");
			textStrings.add("Sono pazzo\ndi te");
			textStrings.add("Mi manchi");
			textStrings.add("Bacio");
			textStrings.add("Bere un drink?");
			textStrings.add("Bere un drink?");
			textStrings.add("Caffè?");
			textStrings.add("Grazie");
			textStrings.add("Eccezionale");
			textStrings.add("Freddo");
			textStrings.add("Grande!");
			textStrings.add("Terrific!");
			textStrings.add("Scusami");
			textStrings.add("Buon compleanno");
			textStrings.add("Buon compleanno");
			textStrings.add("Buon compleanno");
			textStrings.add("Complimenti");
			textStrings.add("Ma tu mi ami ?");
			textStrings.add("Cena?");
			textStrings.add("No!");
			translations.put("it", textStrings);
			// END Italian translations

			textStrings = new ArrayList<>();
			// BEGIN Spanish translations
			textStrings.add("Hola");
			textStrings.add("Se fue");
			textStrings.add("Buenos días");
			textStrings.add("Tenga un buen día");
			textStrings.add("Buenas tardes");
			textStrings.add("Buenas tardes");
			textStrings.add("Tenga un buen día");
			textStrings.add("Buenas noches");
			textStrings.add("Dulces sueños");
			textStrings.add("Te amo");
			textStrings.add("Te amo");
			textStrings.add("Estoy loco\npor ti");
			textStrings.add("Te echo de menos");
			textStrings.add("Beso");
			textStrings.add("¿Toma una bebida?");
			textStrings.add("¿Toma una bebida?");
			textStrings.add("¿Café?");
			textStrings.add("Gracias");
			textStrings.add("Increíble");
			textStrings.add("Guay");
			textStrings.add("Genial!");
			textStrings.add("¡Estupendo!");
			textStrings.add("Disculpe");
			textStrings.add("Feliz cumpleaños");
			textStrings.add("Feliz cumpleaños");
			textStrings.add("Feliz cumpleaños");
			textStrings.add("Felicitaciones");
			textStrings.add("Me quieres ?");
			textStrings.add("Cena?");
			textStrings.add("No!");
			translations.put("es", textStrings);
			// END Spanish translations

			textStrings = new ArrayList<>();
			// BEGIN Russian translations
			textStrings.add("Здравствуйте");
			textStrings.add("Это ушло");
			textStrings.add("Доброе утро");
			textStrings.add("Хорошего дня");
			textStrings.add("Добрый день");
			textStrings.add("Добрый день");
			textStrings.add("Хорошего дня");
			textStrings.add("Доброй ночи");
			textStrings.add("Сладкие Мечты");
			textStrings.add("я люблю тебя");
			textStrings.add("я люблю тебя");
			textStrings.add("ты сводишь\nменя с ума");
			textStrings.add("я скучаю по тебе");
			textStrings.add("Поцелуй");
			textStrings.add("Выпить?");
			textStrings.add("Выпить?");
			textStrings.add("Кофе?");
			textStrings.add("спасибо");
			textStrings.add("Потрясающие");
			textStrings.add("Круто");
			textStrings.add("большой!");
			textStrings.add("Потрясающе!");
			textStrings.add("Извините");
			textStrings.add("С Днем Рождения");
			textStrings.add("С Днем Рождения");
			textStrings.add("С Днем Рождения");
			textStrings.add("Поздравляю");
			textStrings.add("Ты меня любишь?");
			textStrings.add("обедающий?");
			textStrings.add("нет!");
			translations.put("ru", textStrings);
			// END Russian translations

			textStrings = new ArrayList<>();
			// BEGIN Turkish translations
			textStrings.add("Merhaba");
			textStrings.add("Hadi gidelim ?");
			textStrings.add("Günaydın");
			textStrings.add("İyi günler");
			textStrings.add("Tünaydın");
			textStrings.add("Tünaydın");
			textStrings.add("İyi günler");
			textStrings.add("İyi geceler");
			textStrings.add("Tatlı Rüyalar");
			textStrings.add("Seni seviyorum");
			textStrings.add("Seni seviyorum");
			textStrings.add("Sana deli\noluyorum");
			textStrings.add("Seni özledim");
			textStrings.add("Öpmek");
			textStrings.add("Bir şey içer misin?");
			textStrings.add("Bir şey içer misin?");
			textStrings.add("Kahve?");
			textStrings.add("teşekkür ederim");
			textStrings.add("Müthiş");
			textStrings.add("Cool");
			textStrings.add("Harika");
			textStrings.add("Olağanüstü!");
			textStrings.add("Affedersiniz");
			textStrings.add("İyi ki doğdun");
			textStrings.add("İyi ki doğdun");
			textStrings.add("İyi ki doğdun");
			textStrings.add("Tebrikler");
			textStrings.add("Beni seviyor musun ?");
			textStrings.add("Akşam yemegi?");
			textStrings.add("Yok hayır!");
			translations.put("tr", textStrings);
			// END Turkish translations

			textStrings = new ArrayList<>();
			// BEGIN Polish translations
			textStrings.add("Witaj");
			textStrings.add("Chodźmy ?");
			textStrings.add("Dzień dobry");
			textStrings.add("Miłego dnia");
			textStrings.add("Dzień dobry");
			textStrings.add("Dzień dobry");
			textStrings.add("Miłego dnia");
			textStrings.add("Dobranoc");
			textStrings.add("Słodkich snów");
			textStrings.add("Kocham Cię");
			textStrings.add("Kocham Cię");
			textStrings.add("Szaleję za Tobą");
			textStrings.add("Tęsknię za Tobą");
			textStrings.add("Pocałunek");
			textStrings.add("Masz ochotę się napić?");
			textStrings.add("Masz ochotę się napić?");
			textStrings.add("Kawa?");
			textStrings.add("Dziękuję Ci");
			textStrings.add("Świetnie");
			textStrings.add("Fajnie");
			textStrings.add("Wspaniale");
			textStrings.add("Wspaniale!");
			textStrings.add("Przepraszam");
			textStrings.add("Wszystkiego najlepszego");
			textStrings.add("Wszystkiego najlepszego");
			textStrings.add("Wszystkiego najlepszego");
			textStrings.add("Gratulacje");
			textStrings.add("Kochasz mnie?");
			textStrings.add("Obiad?");
			textStrings.add("Nie!");
			translations.put("pl", textStrings);
			// END Polish translations

			textStrings = new ArrayList<>();
			// BEGIN Arabic translations
			textStrings.add("مرحبا");
			textStrings.add("لنذهب ؟");
			textStrings.add("صباح الخير");
			textStrings.add("اتمنى لك يوم جيد");
			textStrings.add("مساء الخير");
			textStrings.add("مساء الخير");
			textStrings.add("اتمنى لك يوم جيد");
			textStrings.add("تصبح على خير");
			textStrings.add("أحلام سعيدة");
			textStrings.add("أحبك");
			textStrings.add("أحبك");
			textStrings.add("أنا مفتون بك");
			textStrings.add("أنا مشتاق لك");
			textStrings.add("قبلة");
			textStrings.add("هل تريد مشروبًا؟");
			textStrings.add("هل تريد مشروبًا؟");
			textStrings.add("قهوة؟");
			textStrings.add("شكرا جزيلا");
			textStrings.add("رائع");
			textStrings.add("جذاب");
			textStrings.add("عظيم");
			textStrings.add("رهيب!");
			textStrings.add("عفوا");
			textStrings.add("عيد مولد سعيد");
			textStrings.add("عيد مولد سعيد");
			textStrings.add("عيد مولد سعيد");
			textStrings.add("تهانينا");
			textStrings.add("هل تحبني؟");
			textStrings.add("وجبة عشاء؟");
			textStrings.add("لا!");
			translations.put("ar", textStrings);
			// END Arabic translations

			textStrings = new ArrayList<>();
			// BEGIN Indonesian translations
			textStrings.add("Halo");
			textStrings.add("Ayo pergi ?");
			textStrings.add("Selamat pagi");
			textStrings.add("Semoga harimu menyenangkan");
			textStrings.add("Selamat sore");
			textStrings.add("Selamat sore");
			textStrings.add("Semoga harimu menyenangkan");
			textStrings.add("Selamat malam");
			textStrings.add("Semoga Mimpi Indah");
			textStrings.add("Aku cinta kamu");
			textStrings.add("Aku cinta kamu");
			textStrings.add("Saya tergila-gila padamu");
			textStrings.add("Aku merindukanmu");
			textStrings.add("Ciuman");
			textStrings.add("Mau minum?");
			textStrings.add("Mau minum?");
			textStrings.add("Kopi?");
			textStrings.add("Terima kasih");
			textStrings.add("Hebat");
			textStrings.add("Keren");
			textStrings.add("Bagus sekali");
			textStrings.add("Hebat!");
			textStrings.add("Permisi");
			textStrings.add("Selamat ulang tahun");
			textStrings.add("Selamat ulang tahun");
			textStrings.add("Selamat ulang tahun");
			textStrings.add("Selamat");
			textStrings.add("Apa kamu cinta saya?");
			textStrings.add("Makan malam?");
			textStrings.add("Tidak!");
			// "in" is the older two-letter form that java.util.Locale has long used for
			// Indonesian. A lookup with "id" would not match this key.
			translations.put("in", textStrings);
			// END Indonesian translations

			textStrings = new ArrayList<>();
			// BEGIN Romanian translations
			textStrings.add("Buna");
			textStrings.add("Sa mergem ?");
			textStrings.add("Buna dimineata");
			textStrings.add("Să aveți o zi bună");
			textStrings.add("Buna ziua");
			textStrings.add("Buna ziua");
			textStrings.add("Să aveți o zi bună");
			textStrings.add("Noapte buna");
			textStrings.add("Vise plăcute");
			textStrings.add("Te iubesc");
			textStrings.add("Te iubesc");
			textStrings.add("Sunt nebun\ndupă tine");
			textStrings.add("Mi-e dor de tine");
			textStrings.add("Pup");
			textStrings.add("Ai chef să bei ceva?");
			textStrings.add("Ai chef să bei ceva?");
			textStrings.add("Cafea?");
			textStrings.add("Mulțumesc");
			textStrings.add("Grozav");
			textStrings.add("Tare");
			textStrings.add("Minunat");
			textStrings.add("Fantastic!");
			textStrings.add("Scuzati-ma");
			textStrings.add("La multi ani");
			textStrings.add("La multi ani");
			textStrings.add("La multi ani");
			textStrings.add("Felicitări");
			textStrings.add("Mă iubești?");
			textStrings.add("Masa de seara?");
			textStrings.add("Nu!");
			translations.put("ro", textStrings);
			// END Romanian translations

			textStrings = new ArrayList<>();
			// BEGIN Czech translations
			textStrings.add("Ahoj");
			textStrings.add("Pojďme ?");
			textStrings.add("Dobré ráno");
			textStrings.add("Měj hezký den");
			textStrings.add("Dobré odpoledne");
			textStrings.add("Dobré odpoledne");
			textStrings.add("Měj hezký den");
			textStrings.add("Dobrou noc");
			textStrings.add("Sladké sny");
			textStrings.add("Miluji tě");
			textStrings.add("Miluji tě");
			textStrings.add("Jsem do\ntebe blázen");
			textStrings.add("Chybíš mi");
			textStrings.add("Polibek");
			textStrings.add("Dáme drink?");
			textStrings.add("Dáme drink?");
			textStrings.add("Káva?");
			textStrings.add("Děkuji");
			textStrings.add("Super");
			textStrings.add("Cool");
			textStrings.add("Skvěle");
			textStrings.add("Úžasné!");
			textStrings.add("Promiňte");
			textStrings.add("Všechno nejlepší k narozeninám");
			textStrings.add("Všechno nejlepší k narozeninám");
			textStrings.add("Všechno nejlepší k narozeninám");
			textStrings.add("Gratulujeme");
			textStrings.add("Miluješ mě?");
			textStrings.add("Večeře?");
			textStrings.add("Ne!");
			translations.put("cs", textStrings);
			// END Czech translations

			textStrings = new ArrayList<>();
			// BEGIN Chinese translations
			textStrings.add("你好");
			textStrings.add("我們走吧 ？");
			textStrings.add("早上好");
			textStrings.add("祝你有美好的一天");
			textStrings.add("下午好");
			textStrings.add("下午好");
			textStrings.add("祝你有美好的一天");
			textStrings.add("晚安");
			textStrings.add("甜美的夢");
			textStrings.add("我愛你");
			textStrings.add("我愛你");
			textStrings.add("我好愛你");
			textStrings.add("我想你");
			textStrings.add("吻");
			textStrings.add("要喝點什麼嗎？");
			textStrings.add("要喝點什麼嗎？");
			textStrings.add("咖啡？");
			textStrings.add("謝謝");
			textStrings.add("很棒");
			textStrings.add("不錯");
			textStrings.add("超讚");
			textStrings.add("太厲害了！");
			textStrings.add("勞駕");
			textStrings.add("生日快樂");
			textStrings.add("生日快樂");
			textStrings.add("生日快樂");
			textStrings.add("恭喜啦");
			textStrings.add("你愛我嗎？");
			textStrings.add("晚餐？");
			textStrings.add("沒有");
			translations.put("zh", textStrings);
			// END Chinese translations

			textStrings = new ArrayList<>();
			// BEGIN Malay translations
			textStrings.add("Hello");
			textStrings.add("Mari pergi ?");
			textStrings.add("Selamat Pagi");
			textStrings.add("Mempunyai hari yang baik");
			textStrings.add("Selamat petang");
			textStrings.add("Selamat petang");
			textStrings.add("Mempunyai hari yang baik");
			textStrings.add("Selamat Malam");
			textStrings.add("Mimpi Indah");
			textStrings.add("Saya sayang awak");
			textStrings.add("Saya sayang awak");
			textStrings.add("Saya tergilakan awak");
			textStrings.add("saya rindu awak");
			textStrings.add("Kiss");
			textStrings.add("Nak minum?");
			textStrings.add("Nak minum?");
			textStrings.add("Kopi?");
			textStrings.add("Terima kasih");
			textStrings.add("Menakjubkan");
			textStrings.add("Cool");
			textStrings.add("Hebat");
			textStrings.add("Sungguh Hebat!");
			textStrings.add("Maafkan saya");
			textStrings.add("Selamat Hari lahir");
			textStrings.add("Selamat Hari lahir");
			textStrings.add("Selamat Hari lahir");
			textStrings.add("Tahniah");
			textStrings.add("Awak cinta saya?");
			textStrings.add("Makan malam?");
			textStrings.add("Tidak!");
			translations.put("ms", textStrings);
			// END Malay translations

			textStrings = new ArrayList<>();
			// BEGIN Hebrew translations
			textStrings.add("שלום");
			textStrings.add("בוא נלך ?");
			textStrings.add("בוקר טוב");
			textStrings.add("שיהיה לך יום טוב");
			textStrings.add("אחר הצהריים טובים");
			textStrings.add("אחר הצהריים טובים");
			textStrings.add("שיהיה לך יום טוב");
			textStrings.add("לילה טוב");
			textStrings.add("חלומות נעימים");
			textStrings.add("אני אוהב אותך");
			textStrings.add("אני אוהב אותך");
			textStrings.add("אני משוגע/ת עליך");
			textStrings.add("אני מתגעגע אליך");
			textStrings.add("נשיקה");
			textStrings.add("רוצה לשתות משהו?");
			textStrings.add("רוצה לשתות משהו?");
			textStrings.add("קפה?");
			textStrings.add("תודה");
			textStrings.add("מעולה");
			textStrings.add("קולי");
			textStrings.add("נהדר");
			textStrings.add("גדול!");
			textStrings.add("סלח לי");
			textStrings.add("יום הולדת שמח");
			textStrings.add("יום הולדת שמח");
			textStrings.add("יום הולדת שמח");
			textStrings.add("מזל טוב");
			textStrings.add("את/ה אוהב/ת אותי?");
			textStrings.add("ארוחת ערב?");
			textStrings.add("לא!");
			// "iw" is the older two-letter form that java.util.Locale has long used for Hebrew,
			// and the ws_custo language list uses it too. A lookup with "he" would not match.
			translations.put("iw", textStrings);
			// END Hebrew translations

			textStrings = new ArrayList<>();
			// BEGIN Hungarian translations
			textStrings.add("Szia");
			textStrings.add("Gyerünk ?");
			textStrings.add("Jó reggelt");
			textStrings.add("Szép napot");
			textStrings.add("Jó napot");
			textStrings.add("Jó napot");
			textStrings.add("Szép napot");
			textStrings.add("Jó éjszakát");
			textStrings.add("Édes álmok");
			textStrings.add("Szeretlek");
			textStrings.add("Szeretlek");
			textStrings.add("Meg\u0151r\u00fcl\u00f6k\n\u00e9rted");
			textStrings.add("Hiányzol");
			textStrings.add("Csók");
			textStrings.add("Kérsz egy italt?");
			textStrings.add("Kérsz egy italt?");
			textStrings.add("Kávé?");
			textStrings.add("Köszönöm");
			textStrings.add("Csodálatos");
			textStrings.add("Menő");
			textStrings.add("Remek");
			textStrings.add("Elképesztő!");
			textStrings.add("Elnézést");
			textStrings.add("Boldog születésnapot");
			textStrings.add("Boldog születésnapot");
			textStrings.add("Boldog születésnapot");
			textStrings.add("Gratulálunk");
			textStrings.add("Szeretsz engem?");
			textStrings.add("Vacsora?");
			textStrings.add("Nem!");
			translations.put("hu", textStrings);
			// END Hungarian translations

			textStrings = new ArrayList<>();
			// BEGIN Hindi translations
			textStrings.add("नमस्ते");
			textStrings.add("चल दर ?");
			textStrings.add("शुभ प्रभात");
			textStrings.add("आपका दिन शुभ हो");
			textStrings.add("नमस्कार");
			textStrings.add("नमस्कार");
			textStrings.add("आपका दिन शुभ हो");
			textStrings.add("शुभ रात्रि");
			textStrings.add("स्वीट ड्रीम्स");
			textStrings.add("\u092e\u0948\u0902 \u0924\u0941\u092e\u0938\u0947 \u092a\u094d\u092f\u093e\u0930 \u0915\u0930\u0924\u093e \u0939\u0942\u0901");
			textStrings.add("\u092e\u0948\u0902 \u0924\u0941\u092e\u0938\u0947 \u092a\u094d\u092f\u093e\u0930 \u0915\u0930\u0924\u093e \u0939\u0942\u0901");
			textStrings.add("\u092e\u0948\u0902 \u0906\u092a\u0915\u0947 \u0932\u093f\u090f \u0915\u094d\u0930\u0947\u091c\u0940 \u0939\u0942\u0901");
			textStrings.add("मुझे आप की याद आती है");
			textStrings.add("चुम्मा");
			textStrings.add("ड्रिंक लेना है?");
			textStrings.add("ड्रिंक लेना है?");
			textStrings.add("\u0915\u0949\u092b\u093c\u0940?");
			textStrings.add("धन्यवाद");
			textStrings.add("शानदार");
			textStrings.add("कूल");
			textStrings.add("\u092c\u0922\u093c\u093f\u092f\u093e");
			textStrings.add("गजब!");
			textStrings.add("\u0915\u094d\u0937\u092e\u093e \u0915\u0940\u091c\u093f\u092f");
			textStrings.add("जन्मदिन मुबारक");
			textStrings.add("जन्मदिन मुबारक");
			textStrings.add("जन्मदिन मुबारक");
			textStrings.add("बधाई हो");
			textStrings.add("क्या आपको मुझसे प्यार है ? ");
			textStrings.add("रात का खाना?");
			textStrings.add("नहीं");
			translations.put("hi", textStrings);
			//END Hindi translations

			textStrings = new ArrayList<>();
			// BEGIN Thai translations
			textStrings.add("สวัสดี");
			textStrings.add("ไปกันเถอะ ?");
			textStrings.add("\u0e2a\u0e27\u0e31\u0e2a\u0e14\u0e35\u0e15\u0e2d\u0e19\u0e40\u0e0a\u0e49\u0e32\u0e04\u0e48\u0e30");
			textStrings.add("ขอให้มีความสุขในวันนี้");
			textStrings.add("สวัสดีตอนบ่าย");
			textStrings.add("สวัสดีตอนบ่าย");
			textStrings.add("ขอให้มีความสุขในวันนี้");
			textStrings.add("ราตรีสวัสดิ์");
			textStrings.add("ฝันดีนะ");
			textStrings.add("\u0e09\u0e31\u0e19\u0e23\u0e31\u0e01\u0e04\u0e38\u0e13");
			textStrings.add("\u0e09\u0e31\u0e19\u0e23\u0e31\u0e01\u0e04\u0e38\u0e13");
			textStrings.add("ฉันคลั่งคุณ");
			textStrings.add("ผมคิดถึงคุณ");
			textStrings.add("จูบ");
			textStrings.add("ดื่มอะไรหน่อยไหม");
			textStrings.add("ดื่มอะไรหน่อยไหม");
			textStrings.add("กาแฟ?");
			textStrings.add("ขอขอบคุณ");
			textStrings.add("สุดยอด");
			textStrings.add("เจ๋ง");
			textStrings.add("เยี่ยม");
			textStrings.add("เก๋ไก๋!");
			textStrings.add("ขอโทษ");
			textStrings.add("สุขสันต์วันเกิด");
			textStrings.add("สุขสันต์วันเกิด");
			textStrings.add("สุขสันต์วันเกิด");
			textStrings.add("ขอแสดงความยินดี");
			textStrings.add("รักฉันไหม ");
			textStrings.add("อาหารค่ำ?");
			textStrings.add("ไม่");
			translations.put("th", textStrings);
			//END THAI translations

			textStrings = new ArrayList<>();
			// BEGIN Persian translations
			textStrings.add("سلام");
			textStrings.add("\u0628\u06cc\u0627 \u0628\u0631\u06cc\u0645 \u061f");
			textStrings.add("صبح بخیر");
			textStrings.add("روز خوبی داشته باشید");
			textStrings.add("عصر بخیر");
			textStrings.add("عصر بخیر");
			textStrings.add("روز خوبی داشته باشید");
			textStrings.add("شب بخیر");
			textStrings.add("\u062e\u0648\u0627\u0628\u200c\u0647\u0627\u06cc \u062e\u0648\u0628 \u0628\u0628\u06cc\u0646\u06cc");
			textStrings.add("دوستت دارم");
			textStrings.add("دوستت دارم");
			textStrings.add("دیوونتم");
			textStrings.add("دلم برات تنگ شده");
			textStrings.add("بوسه");
			textStrings.add("نوشیدنی بخوریم؟");
			textStrings.add("نوشیدنی بخوریم؟");
			textStrings.add("قهوه؟");
			textStrings.add("متشکرم");
			textStrings.add("محشر");
			textStrings.add("باحال");
			textStrings.add("عالیه");
			textStrings.add("معرکه!");
			textStrings.add("ببخشید");
			textStrings.add("تولدت مبارک");
			textStrings.add("تولدت مبارک");
			textStrings.add("تولدت مبارک");
			textStrings.add("تبریک می گویم");
			textStrings.add("دوستم داری؟");
			textStrings.add("شام؟");
			textStrings.add("نه!");
			translations.put("fa", textStrings);
			//END Persian translations

			// BEGIN Azerbaedjan
			textStrings = new ArrayList<>();
			textStrings.add("Salam");
			textStrings.add("Gedək ?");
			textStrings.add("Sabahınız xeyir");
			textStrings.add("Yaxşı gününüz olsun");
			textStrings.add("Günortanız Xeyir");
			textStrings.add("Günortanız Xeyir");
			textStrings.add("Yaxşı gününüz olsun");
			textStrings.add("Gecəniz xeyir");
			textStrings.add("Şirin Yuxular");
			textStrings.add("Mən səni sevirəm");
			textStrings.add("Mən səni sevirəm");
			textStrings.add("Səndən ötrü\ndəli-divanəyəm");
			textStrings.add("sənin üçün darıxıram");
			textStrings.add("Öpüş");
			textStrings.add("İçki istəyirsən?");
			textStrings.add("İçki istəyirsən?");
			textStrings.add("Qəhvə?");
			textStrings.add("Çox sağ ol");
			textStrings.add("Gözəl");
			textStrings.add("Çox yaxşı");
			textStrings.add("Əla");
			textStrings.add("Mükəmməl!");
			textStrings.add("Bağışlayın");
			textStrings.add("Ad günün mübarək");
			textStrings.add("Ad günün mübarək");
			textStrings.add("Ad günün mübarək");
			textStrings.add("Təbrik edirəm");
			textStrings.add("Məni sevirsən? ");
			textStrings.add("Şam yeməyi?");
			textStrings.add("Yox!");
			translations.put("az", textStrings);
			// END Azerbaedjan

			// BEGIN Swedish
			textStrings = new ArrayList<>();
			textStrings.add("Hallå");
			textStrings.add("Nu går vi ?");
			textStrings.add("God morgon");
			textStrings.add("Ha en bra dag");
			textStrings.add("God eftermiddag");
			textStrings.add("God eftermiddag");
			textStrings.add("Ha en bra dag");
			textStrings.add("Godnatt");
			textStrings.add("Söta drömmar");
			textStrings.add("Jag älskar dig");
			textStrings.add("Jag älskar dig");
			textStrings.add("Jag är galen\ni dig");
			textStrings.add("Jag saknar dig");
			textStrings.add("Kyss");
			textStrings.add("Vill du ha något att dricka?");
			textStrings.add("Vill du ha något att dricka?");
			textStrings.add("Kaffe?");
			textStrings.add("Tack");
			textStrings.add("Grymt bra");
			textStrings.add("Coolt");
			textStrings.add("Bra");
			textStrings.add("Fantastiskt!");
			textStrings.add("Ursäkta mig");
			textStrings.add("Grattis på födelsedagen");
			textStrings.add("Grattis på födelsedagen");
			textStrings.add("Grattis på födelsedagen");
			textStrings.add("Grattis");
			textStrings.add("Älskar du mig ? ");
			textStrings.add("Middag?");
			textStrings.add("Nej!");
			translations.put("sv", textStrings);
			// END Sweden

			// BEGIN Norwegian/Bokmål
			textStrings = new ArrayList<>();
			textStrings.add("Hallo");
			textStrings.add("La oss gå ?");
			textStrings.add("God morgen");
			textStrings.add("Ha en fin dag");
			textStrings.add("God ettermiddag");
			textStrings.add("God ettermiddag");
			textStrings.add("Ha en fin dag");
			textStrings.add("God natt");
			textStrings.add("Drøm søtt");
			textStrings.add("Jeg elsker deg");
			textStrings.add("Jeg elsker deg");
			textStrings.add("Jeg er gal\netter deg");
			textStrings.add("Jeg savner deg");
			textStrings.add("Kysse");
			textStrings.add("Ta en drink?");
			textStrings.add("Ta en drink?");
			textStrings.add("Kaffe?");
			textStrings.add("Takk skal du ha");
			textStrings.add("Fantastisk");
			textStrings.add("Greit");
			textStrings.add("Flott");
			textStrings.add("Flott!");
			textStrings.add("Unnskyld meg");
			textStrings.add("Gratulerer med dagen");
			textStrings.add("Gratulerer med dagen");
			textStrings.add("Gratulerer med dagen");
			textStrings.add("Gratulerer");
			textStrings.add("Elsker du meg? ");
			textStrings.add("Middag?");
			textStrings.add("Nei!");
			translations.put("no", textStrings);
			// END Norwegian

			
			List<List<Float>> imagePositions = new ArrayList<List<Float>>();
			// Both lists are filled with exactly thirty entries below, one per slot, in the same
			// slot order as the translation lists.
			List<List<Float>> areaPositions = new ArrayList<List<Float>>();
			
			// Every image entry has left and right at 0 and sets only top, bottom or both, with
			// values from -30 to 22. Slots 0 to 2, for example, give (top -5, bottom 20), (top -5,
			// bottom -20) and (top 10, bottom -10).
			imagePositions.add(verticalRangeRect(-5, 20));
			imagePositions.add(verticalRangeRect(-5, -20));
			imagePositions.add(verticalRangeRect(10, -10));
			imagePositions.add(verticalRangeRect(5, -10));
			imagePositions.add(verticalRangeRect(5, -10));
			
			imagePositions.add(verticalRangeRect(-10, -30));
			imagePositions.add(verticalRangeRect(-10, -30));
			imagePositions.add(bottomOffsetRect(20));
			imagePositions.add(bottomOffsetRect(20));

			imagePositions.add(topOffsetRect(20));
			imagePositions.add(verticalRangeRect(10, -10));
			
			imagePositions.add(verticalRangeRect(5, -20));
			imagePositions.add(verticalRangeRect(-10, -30));
			
			imagePositions.add(bottomOffsetRect(-30));
			imagePositions.add(verticalRangeRect(13, -10));
			imagePositions.add(verticalRangeRect(-30, 0));

			imagePositions.add(verticalRangeRect(10, -5));
			imagePositions.add(verticalRangeRect(15, -5));
			imagePositions.add(verticalRangeRect(-5, -15));
			imagePositions.add(verticalRangeRect(0, -15));
			imagePositions.add(topOffsetRect(20));
			imagePositions.add(verticalRangeRect(-5, 15));
			imagePositions.add(topOffsetRect(15));
			imagePositions.add(verticalRangeRect(15, -5));
			imagePositions.add(topOffsetRect(22));
			imagePositions.add(topOffsetRect(22));
			imagePositions.add(verticalRangeRect(-5, 20));
			imagePositions.add(verticalRangeRect(-5, 20));
			imagePositions.add(bottomOffsetRect(20));
			imagePositions.add(topOffsetRect(10));
			
			// Every area entry ends at 95 on the right. All but slot 11 start at 5 on the left;
			// most of them are the named bands.
			areaPositions.add(lowerBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(lowerBandRect());
			areaPositions.add(lowerBandRect());

			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			// Slot 11, the two-line text, gets an area inset to 15 on the left and starting at 2
			// instead of 0.
			areaPositions.add(CustoTemplate.rectToList(new Rect(15, 2, 95, 30)));
			areaPositions.add(topBandRectToOffset(30));
			
			areaPositions.add(middleBandRect());
			areaPositions.add(topBandRect());
			// Slot 15 gets a band from 60 to 90, written inline rather than through a helper.
			areaPositions.add(CustoTemplate.rectToList(new Rect(5, 60, 95, 90)));

			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(upperHalfRect());
			areaPositions.add(lowerBandRect());
			areaPositions.add(topBandRect());
			
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(topBandRect());
			areaPositions.add(bottomBandRect());
			areaPositions.add(bottomBandRect());
			areaPositions.add(lowerBandRect());

			areaPositions.add(topBandRect());
			
			List<Integer> colors = new ArrayList<Integer>();
			// A single color entry, although the template has thirty slots. textColors2,
			// typefaces1, typefaces2 and rotations below also hold one entry each.
			colors.add(Color.WHITE); // 0
			
			List<Integer> textColors2 = new ArrayList<Integer>();
			// A six-digit value passed to Color.parseColor gets an alpha of FF, so the
			// color is fully opaque.
			textColors2.add(Color.parseColor("#1B1919")); // 0 Off black
			
			List<String> typefaces1 = new ArrayList<String>();
			// Font names are written without the fonts/ folder, the same form ws_custo stores
			// after stripping, because drawTemplate adds the prefix.
			typefaces1.add("hey_comic_extrude.ttf");
			
			List<String> typefaces2 = new ArrayList<String>();
			typefaces2.add("hey_comic.ttf");
			
			List<Integer> alignments = new ArrayList<Integer>();
			// Thirty ordinals indexed by slot, as the trailing comments show: ALIGN_OPPOSITE for
			// 10 slots, ALIGN_NORMAL for slots 19, 20 and 29, and ALIGN_CENTER for the other 17.
			// NORMAL and OPPOSITE follow the text direction, so in right-to-left languages such as
			// Arabic, Hebrew and Persian they mirror sides.
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 0
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 1
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 2
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 3
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 4
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 5
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 6
			
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 7
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 8
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 9
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 10
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 11
			
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 12
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 13
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 14
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 15
			
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 16
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 17
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 18
			
			alignments.add(Layout.Alignment.ALIGN_NORMAL.ordinal());  // 19
			alignments.add(Layout.Alignment.ALIGN_NORMAL.ordinal());  // 20

			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 21
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 22

			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal()); // 23
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 24
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 25
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal());  // 26
			alignments.add(Layout.Alignment.ALIGN_CENTER.ordinal()); // 27
			
			alignments.add(Layout.Alignment.ALIGN_OPPOSITE.ordinal());  // 28
			
			alignments.add(Layout.Alignment.ALIGN_NORMAL.ordinal()); // 29

			
			// This holds a single rotation for the whole template.
			List<Integer> rotations = new ArrayList<Integer>();
			rotations.add(0);
			
			List<Float> spacingMultipliers = new ArrayList<Float>();
			// Builds thirty multipliers, all 1 except slot 11, which gets .7.
			for (int spacingIndex = 0; spacingIndex < 30; spacingIndex++) {
				spacingMultipliers.add((spacingIndex == 11) ? .7f : 1f);
			}

			List<Integer> order = new ArrayList<Integer>();
			// A permutation of 0 to 29: slot 19 comes first, then 2, 0, 1 and 3, then 7 ahead of
			// 5, 4 and 6. After that come 8 to 18 and 20 to 29 in ascending order.
			order.add(19);
			order.add(2);
			order.add(0);
			order.add(1);
			order.add(3);
			order.add(7);
			order.add(5);
			order.add(4);
			order.add(6);
			order.add(8);
			order.add(9);
			order.add(10);
			order.add(11);
			order.add(12);
			order.add(13);
			order.add(14);
			order.add(15);
			order.add(16);
			order.add(17);
			order.add(18);
			order.add(20);
			order.add(21);
			order.add(22);
			order.add(23);
			order.add(24);
			order.add(25);
			order.add(26);
			order.add(27);
			order.add(28);
			order.add(29);
			

			// Uses the same argument positions as the ws_custo constructor call: areaPositions
			// fills the slot where ws_custo passes positionRects, and imagePositions fills the one
			// where it passes imageRects. The last thirteen arguments, from singleLines through
			// curvedTextPositionFactors, are null here.
			CustoTemplate originalDef = new CustoTemplate(translations, areaPositions,
					imagePositions, colors, typefaces1, alignments, rotations, spacingMultipliers,
					typefaces2, textColors2, order, null, null, null, null, null, null, null, null, null, null, null, null, null);
			
			// Stored only after the whole bpn_custo build finishes, so a failure before this line
			// leaves the key absent, and the next call rebuilds it.
			templateCache.put("bpn_custo", originalDef);
		}
		
		// Looks up the given value as a cache key, so only "ws_custo" or "bpn_custo" return a
		// template; any other string returns null. Because the lookup comes after both builds,
		// even a null result still leaves both templates built and cached.
		return templateCache.get(languageCode);
	}
}
