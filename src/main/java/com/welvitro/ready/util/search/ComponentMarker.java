/*
 * Highlights a search text in every JLabel beneath a root container by rewriting each matching
 * label's text as HTML. The earlier texts are kept in a map so that the next search, or
 * unmarkAllMarked, can restore them. mark first restores, then walks the component tree depth
 * first. markedText splits each label text into HTML tags and the text between them, and wraps
 * only matches in that text.
 */
package com.welvitro.ready.util.search;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;

/**
 * Marks a search text in the labels below a container: each occurrence is drawn bold in the mark
 * color, and unmarking puts the labels' texts back.
 */
public class ComponentMarker {
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private final Container root;
    /**
     * Maps each changed label to its text before marking. The map keeps insertion order and is
     * emptied once the texts are restored.
     */
    private final Map<JLabel, String> markedLabels = new LinkedHashMap<>();
    private Color fgColorToMark = Color.BLACK;

    public ComponentMarker(Container root) {
        this.root = root;
    }

    public void setFgColorToMark(Color fgColorToMark) {
        this.fgColorToMark = fgColorToMark;
    }

    /**
     * Marks the text, ignoring case, after unmarking what an earlier call marked.
     */
    public void mark(String text) {
        unmarkAllMarked();
        if (text == null || text.isEmpty()) {
            return;
        }
        // Quoting makes regex characters in the search text match literally, so "a.b" finds only
        // "a.b" and not "axb".
        mark(root, Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE));
    }

    private void mark(Container container, Pattern pattern) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                String marked = markedText(label.getText(), pattern);
                if (marked != null) {
                    // The old text is saved before setText, so unmarking can restore it.
                    markedLabels.put(label, label.getText());
                    label.setText(marked);
                }
            }
            // JLabel is itself a Container, so labels are also searched for nested components.
            if (component instanceof Container) {
                mark((Container) component, pattern);
            }
        }
    }

    /**
     * The text with its occurrences outside HTML tags marked, or null when there are none.
     */
    private String markedText(String text, Pattern pattern) {
        if (text == null) {
            return null;
        }
        // A text starting with <html>, in any case, is already HTML: the prefix is dropped and the
        // body is kept as is. Plain text has & and < escaped so it can be wrapped in HTML.
        boolean html = text.regionMatches(true, 0, "<html>", 0, 6);
        String body = html ? text.substring(6) : text.replace("&", "&amp;").replace("<", "&lt;");
        // Keeps the low 24 bits of the RGB value, dropping alpha, and formats them as six hex
        // digits. Color.BLACK becomes #000000.
        String color = String.format("#%06x", fgColorToMark.getRGB() & 0xFFFFFF);
        StringBuilder result = new StringBuilder("<html>");
        boolean found = false;
        Matcher tags = TAG.matcher(body);
        int start = 0;
        while (start < body.length()) {
            // Each pass takes the text up to the next tag, or to the end. For the body
            // "<b>Foo</b>" the passes cover "" and then "Foo", and the tags are copied unchanged
            // between them.
            int end = tags.find(start) ? tags.start() : body.length();
            Matcher matcher = pattern.matcher(body.substring(start, end));
            StringBuilder part = new StringBuilder();
            while (matcher.find()) {
                found = true;
                // quoteReplacement stops $ and \ in the matched text from being read as group
                // references.
                matcher.appendReplacement(part, Matcher.quoteReplacement("<b><font color='" + color + "'>" + matcher.group() + "</font></b>"));
            }
            matcher.appendTail(part);
            result.append(part);
            if (end < body.length()) {
                result.append(tags.group());
                start = tags.end();
            } else {
                start = end;
            }
        }
        // Null when nothing matched, so the caller neither changes nor saves that label.
        return found ? result.toString() : null;
    }

    public void unmarkAllMarked() {
        // Restores each saved text. Clearing afterwards stops a later call from restoring them a
        // second time.
        markedLabels.forEach(JLabel::setText);
        markedLabels.clear();
    }
}
