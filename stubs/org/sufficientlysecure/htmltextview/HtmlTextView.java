// Stand-in for the HtmlTextView library (not served here): a text view that shows HTML through
// the platform's HTML parser, <strike> included.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
