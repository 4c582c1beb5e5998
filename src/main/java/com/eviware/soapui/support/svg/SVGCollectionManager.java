/*
 * Loads an SVG resource relative to this class, draws it once into an image, and caches the icon
 * under its path and state, so repeated calls share one ImageIcon. The cache is a
 * ConcurrentHashMap filled by computeIfAbsent, so callers on several threads may use it.
 */
package com.eviware.soapui.support.svg;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.geometry.size.FloatSize;
import com.github.weisj.jsvg.parser.SVGLoader;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * Renders icons from the SVG resources on the class path, once per path and state.
 */
public class SVGCollectionManager {
    /**
     * Opacity of DEFAULT-state icons; HOVERED icons keep full opacity.
     */
    private static final float DEFAULT_ALPHA = 0.8f;
    private static final Map<String, ImageIcon> ICONS = new ConcurrentHashMap<>();

    /**
     * A hovered icon is drawn fully opaque, a default one slightly faded; null when the resource is
     * missing.
     */
    public static ImageIcon getOrCreateImage(String path, SVGIconState state) {
        // Key is path#state, e.g. a.svg#DEFAULT; computeIfAbsent stores no null result, so a
        // missing resource is looked up again on each call.
        return ICONS.computeIfAbsent(path + "#" + state, key -> render(path, state));
    }

    private static ImageIcon render(String path, SVGIconState state) {
        // A path without a leading slash resolves against this class's package.
        URL resource = SVGCollectionManager.class.getResource(path);
        SVGDocument document = resource == null ? null : new SVGLoader().load(resource);
        if (document == null) {
            return null;
        }
        FloatSize size = document.size();
        // The float size is rounded up and kept at least 1 pixel, since BufferedImage rejects zero
        // sizes; e.g. 15.2 by 0 gives 16 by 1.
        BufferedImage image = new BufferedImage(Math.max(1, (int) Math.ceil(size.width)), Math.max(1, (int) Math.ceil(size.height)),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (state == SVGIconState.DEFAULT) {
                // SRC_OVER at 0.8 scales the alpha of every drawn pixel to 80%.
                graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, DEFAULT_ALPHA));
            }
            document.render(null, graphics);
        } finally {
            graphics.dispose();
        }
        return new ImageIcon(image);
    }
}
