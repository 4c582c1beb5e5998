/*
 * Expands ${name} placeholders in text from a submit context's properties.
 */
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.iface.SubmitContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertyExpander {
    /**
     * The name runs to the first closing brace; an unclosed ${ is left as it is.
     */
    private static final Pattern EXPANSION = Pattern.compile("\\$\\{([^}]*)}");

    /**
     * Replaces each ${name} by the context's property of that name; an unknown one becomes empty.
     */
    public static String expandProperties(SubmitContext context, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = EXPANSION.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            Object value = context == null ? null : context.getProperty(matcher.group(1));
            // quoteReplacement keeps $ and \ in values literal. For example with user set to bob
            // and x unset, "hi ${user} ${x}" becomes "hi bob "; a null context empties every
            // placeholder.
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
