/*
 * Turns a string that may hold one [URL]...[/URL] block into styled text. The block body is parsed
 * as JSON with optional text, url and color keys, and the whole block is replaced by that text.
 * The text then gets three spans: a Clickable that opens the url through an ACTION_VIEW intent, a
 * color span, and a span that turns off underlining. Strings without both markers go through
 * Html.fromHtml instead. Any exception, such as malformed JSON or an unparsable color, is printed
 * and makes the result null.
 */
package com.lz.localgameetbdc.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 引用文本超链接处理
 */
public class HtmlTextUtil {


    public static SpannableString getClickableSpan(Context context, String html) {

        try {
            if (TextUtils.isEmpty(html) || context == null) {
                return null;
            }

            // Only the first occurrence of each marker is used, so any later blocks stay in the
            // text as they are.
            if (html.contains("[URL]") && html.contains("[/URL]")) {

                int startIndex = html.indexOf("[URL]");
                int endIndex = html.indexOf("[/URL]");
                // The body starts 5 characters after the opening marker, which is the marker's
                // length. For example, in "a[URL]{...}[/URL]b" startIndex is 1 and the JSON begins
                // at index 6.
                String urlinfo = html.substring(startIndex + 5, endIndex);
                JSONObject jsonObject = new JSONObject(urlinfo);

                String text = "";
                if (jsonObject.has("text")) {
                    text = jsonObject.getString("text");
                }
                String link = "";
                if (jsonObject.has("url")) {
                    link = jsonObject.getString("url");
                }
                String textcolor = "#0000ff";
                if (jsonObject.has("color")) {
                    textcolor = jsonObject.getString("color");
                }
                // The 6 skips the closing marker. For example, "a[URL]{"text":"here"}[/URL]b"
                // becomes "ahereb".
                html = html.substring(0, startIndex) + text + html.substring(endIndex + 6);

                // The span range is taken from the first place the text occurs in the rebuilt
                // string. An empty text gives index 0 and a zero-length span.
                int startIndex2 = html.indexOf(text);
                int endIndex2 = startIndex2 + text.length();

                if (startIndex2 == -1) {

                    return new SpannableString(Html.fromHtml(html));

                } else {

                    // This branch builds the string from the raw characters, so any HTML tags are
                    // shown literally rather than rendered as in the other branches.
                    SpannableString link_url = new SpannableString(html);

                    link_url.setSpan(new Clickable(context, link), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置字体颜色
                    if (!TextUtils.isEmpty(textcolor)) {
                        // The color may be URL-encoded; for example "%23ff0000" decodes to
                        // "#ff0000" before Color.parseColor. Without a color key the text stays
                        // blue (#0000ff).
                        link_url.setSpan(new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(textcolor))),
                                startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    link_url.setSpan(new NoUnderlineSpan(), startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    return link_url;
                }
            } else {

                return new SpannableString(Html.fromHtml(html));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Keeps the UnderlineSpan type but clears the paint's underline flag instead of setting it.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Stores the raw link and the context that was passed to getClickableSpan. The url is only
     * URL-decoded when the span is tapped.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {

        private String mStringurl;
        private Context context;

        public Clickable(Context context, String url) {
            this.mStringurl = url;
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            try {
                Intent browser = new Intent();
                browser.setData(Uri.parse(URLDecoder.decode(mStringurl)));
                browser.setAction(Intent.ACTION_VIEW);
                // The activity is started with the stored context. Failures, such as no app
                // handling the uri, are caught and printed.
                context.startActivity(browser);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
