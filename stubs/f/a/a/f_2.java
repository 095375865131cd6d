// Stand-in for the showcase library's tip (obfuscated f.a.a.f_2): a small card with an icon, a
// title and a text, shown over the activity just below a target view; a tap on it closes it.
package f.a.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f_2 {

    private final Activity activity;
    private String title;
    private String text;
    private Drawable icon;
    private View target;

    public f_2(Activity activity) {
        this.activity = activity;
    }

    /** Title. */
    public f_2 z(String title) {
        this.title = title;
        return this;
    }

    /** Text. */
    public f_2 c(String text) {
        this.text = text;
        return this;
    }

    /** Icon. */
    public f_2 w(Drawable icon) {
        this.icon = icon;
        return this;
    }

    /** The view the tip points at. */
    public f_2 y(View target) {
        this.target = target;
        return this;
    }

    /** Shows the tip in the activity's content, below the target once it is laid out. */
    public void x() {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackgroundColor(Color.argb(230, 33, 33, 33));
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);

        if (icon != null) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageDrawable(icon);
            card.addView(iconView);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.YELLOW);
        texts.addView(titleView);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        texts.addView(textView);
        card.addView(texts);

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.setOnClickListener(v -> content.removeView(card));

        if (target != null) {
            target.post(() -> {
                int[] targetLocation = new int[2];
                int[] contentLocation = new int[2];
                target.getLocationInWindow(targetLocation);
                content.getLocationInWindow(contentLocation);
                card.setTranslationY(targetLocation[1] - contentLocation[1] + target.getHeight());
            });
        }
    }
}
