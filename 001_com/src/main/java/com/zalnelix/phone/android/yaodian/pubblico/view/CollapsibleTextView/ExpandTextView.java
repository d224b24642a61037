/*
 * Collapses long text to a set number of lines, ending it with "..." and an underlined expand
 * label, and shows the full text with a collapse label once that label is tapped. setCloseText
 * measures the text with unattached StaticLayouts from buildLayout and trims it until the ellipsis
 * and label fit. The two click spans change the TextView line limit through the superclass, then
 * call setCloseText or setExpandText, both of which render originalText. collapsedLines keeps the
 * collapsed limit apart from the limit currently applied.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.CollapsibleTextView;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

public class ExpandTextView extends TextView {

    /**
     * Set only in setCloseText; both spans re-render this same text.
     */
    private String originalText;  //原始文本
    /**
     * Width that buildLayout measures against; it stays 0 until setLayoutWidth is called.
     */
    private int layoutWidth = 0;
    /**
     * Collapsed line limit, recorded by setMaxLines; the collapse span restores it after the text
     * has been expanded.
     */
    private int collapsedLines = 3;   //折叠行数

    private SpannableString expandSpan = null;  //展开链接
    private SpannableString collapseSpan = null;  //收回链接
    private String expandLabel = "展开";	 //默认文本显示为：展开
    private String collapseLabel = "收起";   //默认文本显示为：收起

    /**
     * Measures the text at the current line limit. If the text needs more lines, it is cut at the
     * end of the last allowed line, then shortened one character at a time until the text, "..."
     * and the expand label fit. For example, with a 3-line limit and text that lays out on 5
     * lines, the cut starts at the end offset of line index 2.
     */
    public void setCloseText(CharSequence textChar) {
        if (expandSpan == null) {
            initExpandSpan();
        }
        int originalLines;
        originalText = textChar.toString();
        // getMaxLines exists only from API 16, so older versions use the recorded collapsed limit;
        // a result of -1 skips all cutting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            originalLines = getMaxLines();
        } else {
            originalLines = collapsedLines;
        }
        String cuttedText = originalText;
        Boolean ellipsized = false;
        if (originalLines != -1) {
            Layout layout = buildLayout(cuttedText);
            int lineCount = layout.getLineCount();
            if (lineCount > originalLines) {
                // cutting lines
                int cutEndIndex = layout.getLineEnd(originalLines-1);
                cuttedText = originalText.substring(0, cutEndIndex).trim();
                // shorten until the text with ellipse and expand link fits
                layout = buildLayout(cuttedText + "..." + expandSpan);
                while (layout.getLineCount() > originalLines) {
                    int newLength = cuttedText.length() - 1;
                    // Stops once the text is empty, so a label that overflows on its own cannot
                    // loop forever.
                    if (newLength == -1) {
                        break;
                    }
                    cuttedText = cuttedText.substring(0, newLength);
                    layout = buildLayout(cuttedText + "..." + expandSpan);
                }
                cuttedText = cuttedText + "...";
                ellipsized = true;
            }
        }
        setText(cuttedText);
        // LinkMovementMethod lets taps reach the ClickableSpan; it is set only when the label was
        // appended.
        if (ellipsized) {
            append(expandSpan);
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shows the full text with the collapse label. If adding the label needs an extra line, a line
     * break goes before it so the label starts a fresh line instead of being split.
     */
    public void setExpandText(String textChar) {
        if (collapseSpan == null) {
            initCollapseSpan();
        }
        Layout layout = buildLayout(textChar);
        Layout expandLayout = buildLayout(textChar + collapseLabel);
        if (expandLayout.getLineCount() > layout.getLineCount()) {
            setText(originalText + "\n");
        } else {
            setText(originalText);
        }
        append(collapseSpan);
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Records the limit as the collapsed one; the spans call super.setMaxLines directly, so
     * expanding does not overwrite it.
     */
    @Override public void setMaxLines(int maxlines) {
        collapsedLines = maxlines;
        super.setMaxLines(maxlines);
    }

    private void initCollapseSpan() {
        String collapseURL = collapseLabel;
        collapseSpan = new SpannableString(collapseURL);
        UnderlinedClickSpan collapseClickSpan = new UnderlinedClickSpan(getContext(), new OnClickListener() {
            @Override public void onClick(View v) {
                ExpandTextView.super.setMaxLines(collapsedLines);
                setCloseText(originalText);
            }
        }, R.color.greenishTeal);
        collapseSpan.setSpan(collapseClickSpan, 0, collapseURL.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setLayoutWidth(int width) {
        layoutWidth = width;
    }

    private void initExpandSpan() {
        String url = expandLabel;
        expandSpan = new SpannableString(url);
        UnderlinedClickSpan expandClickSpan = new UnderlinedClickSpan(getContext(), new OnClickListener() {
            @Override public void onClick(View v) {
                // Lifts the line limit before the whole text is shown; collapsing restores
                // collapsedLines, which setCloseText then reads back through getMaxLines.
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originalText);
            }
        }, R.color.greenishTeal);
        expandSpan.setSpan(expandClickSpan, 0, url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Lays the text out with the view's paint at its inner width (layoutWidth minus horizontal
     * padding), so line counts match what the TextView draws; before API 16 the spacing getters
     * are missing, so default spacing is used.
     */
    private Layout buildLayout(CharSequence text) {
        // hack for build the exactly layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return new StaticLayout(text, getPaint(), layoutWidth - this.getPaddingLeft() - this.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, this.getLineSpacingMultiplier(), this.getLineSpacingExtra(), false);
        } else {
            return new StaticLayout(text, getPaint(), layoutWidth - this.getPaddingLeft() - this.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        }
    }

    /**
     * Each constructor builds the expand span up front; the collapse span is made on the first
     * expand.
     */
    public ExpandTextView(Context context) {
        super(context);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initExpandSpan();
    }

}
