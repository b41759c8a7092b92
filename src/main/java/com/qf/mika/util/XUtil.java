/*
 * Static helpers with no shared state apart from two public test strings. They cover null-tolerant
 * text setting, visibility toggles, typeface, size and underline styling, opening a URL in a
 * browser, copying to the clipboard, rewriting img tags with Jsoup, and reading the system
 * language from LangHelper.
 */
package com.qf.mika.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eb.baselibrary.util.LangHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 一些方法
 */
public class XUtil {

    /**
     * These are public, mutable and default to "1"; nothing in this class reads them.
     */
    public static String test_adcode = "1";
    public static String test_city_id = "1";

    /**
     * 设置HTML
     */
    public static void setTextHtml(TextView textView, String str) {
        // Null clears the view; other text is rendered as HTML through Html.fromHtml.
        if (str != null) {
            textView.setText(Html.fromHtml(str));
        } else {
            textView.setText("");
        }
    }

    /**
     * 设置text
     */
    public static void setText(TextView textView, String str) {
        if (str != null) {
            textView.setText(str);
        } else {
            textView.setText("");
        }
    }

    /**
     * 设置text
     */
    public static void setText(TextView textView, String str, String defaultStr) {
        // isEmpty treats both null and "" as missing. The two-argument setText only checks for
        // null, so "" shows defaultStr here but blank text there.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        } else {
            textView.setText(defaultStr);
        }
    }

    /**
     * 设置显示隐藏
     */
    public static void setVisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // false hides the view but keeps its space, unlike setGone.
            view.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 设置显示隐藏
     */
    public static void setGone(View view, boolean isGone) {
        // The flag is inverted relative to setVisible: true hides the view and frees its space.
        if (isGone)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);
    }


    /**
     * 设置资源图片
     */
    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }
    /**
     * 用浏览器打开链接  没有http前缀时补上
     */
    public static void openBrowser(Activity activity, String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        final Uri uri = Uri.parse(url);
        final Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the browser activity open in its own task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }
    /**
     * 设置TextView粗体
     */
    public static void setTextViewBold(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }

    /**
     * 设置TextView 普通
     */
    public static void setTextViewNormal(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

    }

    /**
     * 设置TextView 大小
     * 单位是px
     */
    public static void setTextViewSizePx(TextView textView,int size) {
        // The size is in raw pixels, so it is not scaled by the user's font-size setting the way
        // sp is.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);

    }

    /**
     * 文字下划线
     */
    public static void setTextDownLine(TextView textView) {
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on next.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 复制到剪切板
     *
     * @param context
     * @param str
     */
    public static void copy(Context context, String str) {
        //将该字符串复制到剪贴板上;
        // Gets a handle to the clipboard service.  获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard 设置剪切板的内容
        ClipData clip = ClipData.newPlainText(null, str);
        // Set the clipboard's primary clip. 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 处理文章内容
     *
     * @param content
     * @return
     */
    public static String getNewContent(String content) {
        // Jsoup wraps a fragment in a full html/head/body document, so the returned string is a
        // whole document.
        Document doc = Jsoup.parse(content);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Every img is forced to full container width with proportional height, overriding any
            // size it already had.
            element.attr("width", "100%")
                    .attr("height", "auto");
        }

        return doc.toString();
    }


    /**
     * 设置 控件id
     * @param view
     */
    public static void setViewId(View view){
        // generateViewId returns an id that does not clash with ids generated at build time.
        view.setId(View.generateViewId());
    }


    /**
     * 设置 字体颜色
     * @param view
     * @param color
     */
    public static void setTextColor(TextView view,int color){
        view.setTextColor(color);
    }


    /**
     * 是否是泰语
     */
    public static boolean isThLang(){
        // This is an exact, case-sensitive comparison with "th".
        return  LangHelper.getSystemLang().equals("th");
    }

    public static String getLanguage(){
        return  LangHelper.getSystemLang();
    }


}
