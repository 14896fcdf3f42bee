/*
 * Renders HTML into a TextView with clickable links, first flattening div-based table markup into
 * bold "label: value" lines. setTextFrom uses hasTableFormat to decide whether to rewrite the
 * markup with transformTableHtml, parses the result with HtmlCompat, merges the markup's anchors
 * with auto-detected web addresses, and sends every link tap to the caller's callback. The
 * companion's regex patterns are shared by the detection step and the rewrite step.
 */
package com.velvotia.serveturelibrary.util.textformat

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView

import androidx.core.text.HtmlCompat

import me.saket.bettermovementmethod.BetterLinkMovementMethod

class HtmlFormat {

    companion object {

        /**
         * "display:table" also matches "display:table-row" and "display:table-cell", so a row or
         * cell div alone satisfies this check; only single-quoted style attributes match.
         */
        private const val TABLE_REGEX = "<div style='.*?display:table.*?'>"
        private const val TABLE_ROW_REGEX = "<div style='.*?display:table-row;.*?'>"
        /**
         * Group 1 is the bold label cell and group 2 the cell right after it; ".?" allows one
         * optional character, such as a space, after each colon.
         */
        private const val TABLE_CELL_WITH_BOLD_REGEX =
            "<div style='.*?display:.?table-cell;.*?font-weight:.?bold;.*?'>(.*?)</div><div style='.*?display:.?table-cell;.*?'>(.*?)</div>"
        private const val TABLE_CELL_REGEX =
            "<div style='.*?display:table-cell;.*?'>(.*?)</div>"
        private const val DIV_TAG_REGEX = "<div[^>]*>|</div>"
    }

    fun setTextFrom(
        textView: TextView,
        text: String,
        onClick: (String) -> Unit,
    ) {
        val newHtml =
            if (hasTableFormat(text))
                transformTableHtml(text)
            else
                text
        val spanned = HtmlCompat.fromHtml(newHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Read from the parsed text before linkifying, so each anchor can be reapplied with its
        // original start, end and flags.
        val htmlLinks = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        val linkified = SpannableString(spanned)
        // Turns plain web addresses into clickable links; Linkify drops existing link spans, so the
        // anchors from the markup are put back afterwards.
        Linkify.addLinks(linkified, Linkify.WEB_URLS)
        htmlLinks.forEach {
            linkified.setSpan(it, spanned.getSpanStart(it), spanned.getSpanEnd(it), spanned.getSpanFlags(it))
        }
        textView.text = linkified

        // Returning true marks the tap as handled, so the movement method does not also open the
        // URL itself.
        val onLinkClickListener = BetterLinkMovementMethod.OnLinkClickListener { _, url ->
            onClick(url)
            return@OnLinkClickListener true
        }

        BetterLinkMovementMethod.newInstance()
            .setOnLinkClickListener(onLinkClickListener)
            .let { textView.movementMethod = it }
    }

    /**
     * Each pattern is searched for on its own, so nesting and order are not checked.
     */
    fun hasTableFormat(html: String): Boolean {
        val hasTable = html.contains(Regex(TABLE_REGEX))
        val hasTableRow = html.contains(Regex(TABLE_ROW_REGEX))
        val hasTableCell = html.contains(Regex(TABLE_CELL_REGEX))

        return hasTable && hasTableRow && hasTableCell

    }

    fun transformTableHtml(html: String): String {
        // Bold label cell followed by a value cell becomes "label: value" on its own line
        var newHtml = html.replace(Regex(TABLE_CELL_WITH_BOLD_REGEX), "<b>$1:</b> $2<br>")
        // Drops every remaining div tag but keeps its inner text; for example, a bold "Size" cell
        // followed by a "Large" cell becomes "<b>Size:</b> Large<br>".
        newHtml = newHtml.replace(Regex(DIV_TAG_REGEX), "")

        return newHtml

    }
}
