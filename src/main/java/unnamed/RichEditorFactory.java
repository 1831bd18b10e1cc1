/*
 * Creates and configures a rich-text WebView editor for a given context. It loads a bundled HTML
 * page with JavaScript on, then applies alignment, colors, placeholder, listeners and initial
 * content. The stored settings are fixed at construction, so each invoke builds a new editor with
 * the same configuration.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import kotlin.jvm.internal.Intrinsics;

public final class RichEditorFactory implements ValueHandler {
    public final boolean darkMode;
    public final int backgroundColor;
    public final int fontColor;
    public final String placeholder;
    public final ValueHandler onLoaded;
    public final String html;
    public final boolean autoFocus;
    public final ValueHandler onTextChange;

    public RichEditorFactory(boolean darkMode, int backgroundColor, int fontColor, String placeholder, ValueHandler onLoaded, String html, boolean autoFocus, ValueHandler onTextChange) {
        this.darkMode = darkMode;
        this.backgroundColor = backgroundColor;
        this.fontColor = fontColor;
        this.placeholder = placeholder;
        this.onLoaded = onLoaded;
        this.html = html;
        this.autoFocus = autoFocus;
        this.onTextChange = onTextChange;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        Intrinsics.checkNotNullParameter(context, "context");

        RichEditorWebView richEditorWebView = new RichEditorWebView(context, null, android.R.attr.webViewStyle);
        richEditorWebView.editable = false;
        richEditorWebView.setVerticalScrollBarEnabled(false);
        richEditorWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = richEditorWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        richEditorWebView.setWebChromeClient(new WebChromeClient());
        richEditorWebView.setWebViewClient(new RichEditorClient(richEditorWebView));
        richEditorWebView.loadUrl("file:///android_asset/editor.html");

        // Reads the gravity attribute from the context's theme with no attribute set; the default
        // of -1 means none was found, and then no alignment script runs.
        TypedArray typedArray = context.obtainStyledAttributes(null, new int[]{android.R.attr.gravity});
        int gravity = typedArray.getInt(0, -1);
        // Cases match Android Gravity constants: 1, 3 and 5 are horizontal center, left and right;
        // 16, 48 and 80 are vertical center, top and bottom; 17 is both centers, so it sends two
        // scripts. Combined values such as 51 (top and left) match no case.
        switch (gravity) {
            case 1:
                richEditorWebView.runScript("javascript:RE.setTextAlign(\"center\")");
                break;
            case 3:
                richEditorWebView.runScript("javascript:RE.setTextAlign(\"left\")");
                break;
            case 5:
                richEditorWebView.runScript("javascript:RE.setTextAlign(\"right\")");
                break;
            case 16:
                richEditorWebView.runScript("javascript:RE.setVerticalAlign(\"middle\")");
                break;
            case 48:
                richEditorWebView.runScript("javascript:RE.setVerticalAlign(\"top\")");
                break;
            case 80:
                richEditorWebView.runScript("javascript:RE.setVerticalAlign(\"bottom\")");
                break;
            case 17:
                richEditorWebView.runScript("javascript:RE.setVerticalAlign(\"middle\")");
                richEditorWebView.runScript("javascript:RE.setTextAlign(\"center\")");
                break;
        }
        // The TypedArray is recycled once the single value is read, as its API requires.
        typedArray.recycle();

        // -1 is MATCH_PARENT for both width and height.
        richEditorWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Dark mode keeps the given background but forces the font to -1, the color int for opaque
        // white, ignoring fontColor.
        if (this.darkMode) {
            richEditorWebView.setBackgroundColor(this.backgroundColor);
            richEditorWebView.setEditorFontColor(-1);
        } else {
            richEditorWebView.setBackgroundColor(this.backgroundColor);
            richEditorWebView.setEditorFontColor(this.fontColor);
        }

        richEditorWebView.setPlaceholder(this.placeholder);
        richEditorWebView.setOnTextChangeListener(new TextChangeListener(7, this.onTextChange));

        richEditorWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // This later call leaves the vertical scroll bar shown, replacing the false set at
        // creation; the horizontal bar stays hidden.
        richEditorWebView.setVerticalScrollBarEnabled(true);

        richEditorWebView.setOnTouchListener(new EditorTouchListener());
        // Called before setHtml and requestFocus, so the callback sees the editor with its
        // settings and listeners in place but without its initial content.
        this.onLoaded.invoke(richEditorWebView);

        // A null html leaves the editor's loaded page content as it is.
        if (this.html != null) {
            richEditorWebView.setHtml(this.html);
        }
        if (this.autoFocus) {
            richEditorWebView.requestFocus();
        }
        return richEditorWebView;
    }
}
