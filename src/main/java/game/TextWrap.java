package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextWrap {

    private static Font boldSmallFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,    Font.SIZE_SMALL);
    private static Font mediumFont     = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,   Font.SIZE_MEDIUM);
    public static  Font largeFont      = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,   Font.SIZE_LARGE);
    private static Font boldLargeFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,    Font.SIZE_LARGE);
    static {  // heights are queried but not used
        boldSmallFont.getHeight();
        mediumFont.getHeight();
        largeFont.getHeight();
        boldLargeFont.getHeight();
    }

    /**
     * Wraps text to maxWidth in the Graphics' current font. Lines start at x = 10, or are centered
     * in 10..10+maxWidth. Null or empty text draws nothing.
     */
    public static void drawWrapped(String text, Graphics g, int x, int y,
                                    int maxWidth, int align) {
        int clipY      = g.getClipY();
        int clipHeight = g.getClipHeight();
        int from = 0;
        // chunkEnd is not reset per line, so the inner loop runs only while unconsumed text
        // remains.
        int chunkEnd = 0;
        Font f = g.getFont();
        while (text != null && text.length() > 0 && from < text.length()) {
            int searchFrom = from;
            // Accumulate words until line width would exceed maxWidth
            while (chunkEnd < text.length()) {
                int prevEnd = chunkEnd;
                if ((chunkEnd = text.indexOf(' ', searchFrom)) == -1)
                    chunkEnd = text.length();
                // A newline is looked for only inside the current candidate line, from `from` up
                // to the next space. A first word too wide before it is split below instead.
                int newline = text.substring(from, chunkEnd).indexOf('\n');
                int space   = text.substring(from, chunkEnd).indexOf(' ');
                if (newline != -1 && (prevEnd > from || f.substringWidth(text, from, newline) <= maxWidth)) {
                    // explicit newline in token — wrap here
                    chunkEnd = from + newline;
                    int gap = f.substringWidth(text, from, chunkEnd - from);
                    // If the text before the newline is already too wide, the line ends at the
                    // previous word boundary instead.
                    if (gap > maxWidth) chunkEnd = prevEnd;
                    break;
                } else {
                    int tokenW = f.substringWidth(text, from, chunkEnd - from);
                    if (tokenW <= maxWidth) {
                        // word fits — keep accumulating
                        searchFrom = chunkEnd + 1;
                        continue;
                    } else {
                        if (space != -1) {
                            // too wide but word has spaces — pull back to last full word
                            chunkEnd = prevEnd;
                            break;
                        } else {
                            // single word wider than maxWidth — split at character boundary
                            int charPos = 1;
                            // The line gets the longest prefix still narrower than maxWidth. If 5
                            // chars measure under it and 6 reach it, charPos ends at 6 and 5 chars
                            // are drawn. A line takes at least one char, however narrow maxWidth.
                            while (f.substringWidth(text, from, charPos) < maxWidth)
                                charPos++;
                            chunkEnd = from + Math.max(charPos - 1, 1);
                            // lines are always drawn from x = 10
                            if (align == (Graphics.HCENTER | Graphics.VCENTER) || align == Graphics.HCENTER) {
                                // Half the spare width, e.g. maxWidth 200, line width 120 gives cx
                                // = 10 + 40 = 50.
                                int cx = 10 + ((maxWidth - f.substringWidth(text, from, chunkEnd - from)) >> 1);
                                g.drawSubstring(text, from, chunkEnd - from, cx, y, Graphics.LEFT | Graphics.TOP);
                                align = Graphics.HCENTER | Graphics.VCENTER; // following lines stay centered
                            } else {
                                g.drawSubstring(text, from, chunkEnd - from, 10, y, align);
                            }
                            y += f.getHeight();
                            // A split consumes no separator, so the next line starts at the first
                            // undrawn character.
                            from = chunkEnd;
                            searchFrom = from;
                            continue;
                        }
                    }
                }
            }
            // Draw the accumulated word buffer as one line
            if (align == (Graphics.HCENTER | Graphics.VCENTER) || align == Graphics.HCENTER) {
                int cx = 10 + ((maxWidth - f.substringWidth(text, from, chunkEnd - from)) >> 1);
                g.drawSubstring(text, from, chunkEnd - from, cx, y, Graphics.LEFT | Graphics.TOP);
                align = Graphics.HCENTER | Graphics.VCENTER;
            } else {
                g.drawSubstring(text, from, chunkEnd - from, 10, y, align);
            }
            // Skip the single space or newline that ended this line.
            from = chunkEnd + 1;
            y += f.getHeight();
            // Lines below the clip area are not drawn, so wrapping stops there.
            if (y > clipY + clipHeight) break;
        }
    }
}
