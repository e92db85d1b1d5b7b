/*
 * Draws strings of digits and colons from strip images: each glyph is one cell of a strip, shown
 * by clipping to the cell and drawing the whole strip shifted left by the glyph index times the
 * cell width. drawSmallText uses timeFont[0] with the glyphWidths table. drawTargetText uses
 * targetFont[0] with the altGlyph tables and can align left, right or centred. Both methods
 * restore the caller's clip before returning. The constructor fills the width tables and loads the
 * images.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberFont
{
	private Image[] smallFont;
	private Image[] timeFont;
	private Image[] altFont;
	private Image[] targetFont;

	// STrings which define the glyphs for each font
	private String digitChars = "0123456789:";
	private String altDigitChars = "0123456789:";
	private byte[][] glyphWidths = new byte[3][];
	private byte[][] altGlyphWidths = new byte[3][];
	/**
	 * Index 0 is the cell width and index 1 the cell height of the strip.
	 */
	private byte[] glyphSize = new byte[2];
	private byte[] altGlyphSize = new byte[2];

	static
	{
		// Width tables that are built here but never kept
		(new byte[1][])[0] = new byte[]
							 {
								 18, 17, 16, 16, 12, 12, 17, 16, 4, 13, 16, 13, 20, 17, 16, 15, 17, 16, 15, 15, 16, 16, 24, 16, 16, 25, 25, 25, 25, 25, 25, 25
							 };
		(new byte[1][])[0] = new byte[]
							 {
								 18, 17, 16, 16, 12, 12, 17, 16, 4, 13, 16, 13, 20, 17, 16, 15, 17, 16, 15, 15, 16, 16, 24, 16, 16, 25, 25, 25, 25, 25, 25, 25
							 };
	}

	/**
	 * Each glyph advances the pen by its width in these tables plus 1 px. For example, "10" in the
	 * small font advances 7+1 and then 9+1.
	 */
	public NumberFont()
	{
		// Character widths for each of the 3 fonts
		glyphWidths[0] = new byte[]
							 {
								 9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 7
							 };
		glyphWidths[1] = new byte[]
							 {
								 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17
							 };
		glyphWidths[2] = new byte[]
							 {
								 9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 7
							 };
		glyphSize[0] = 9;
		glyphSize[1] = 17;
		altGlyphWidths[0] = new byte[]
							 {
								 14, 13, 14, 14, 13, 14, 14, 14, 14, 14, 10
							 };
		altGlyphWidths[1] = new byte[]
							 {
								 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25
							 };
		altGlyphWidths[2] = new byte[]
							 {
								 16, 12, 16, 16, 15, 15, 16, 16, 15, 16, 10
							 };
		altGlyphSize[0] = 14;
		altGlyphSize[1] = 25;

		byte[] altSize = new byte[]
						 {
							 25, 18
						 };
		byte[] altFontSize = new byte[]
							 {
								 25, 18
							 };
		// Exceptions are swallowed, so an image that fails to load leaves its slot null.
		try
		{
			smallFont = new Image[2];
			altFont = new Image[2];
			smallFont[0] = Image.createImage("/res/drawstring/FONTS.png");
			altFont[0] = Image.createImage("/res/drawstring/FONTS1.png");
			timeFont = new Image[2];
			timeFont[0] = Image.createImage("/res/drawstring/timefonts.png");
			timeFont[1] = Image.createImage("/res/drawstring/number0.png");
			targetFont = new Image[2];
			targetFont[0] = Image.createImage("/res/drawstring/targetfont.png");
			targetFont[1] = Image.createImage("/res/drawstring/number0.png");
		}
		catch (Exception ex)
		{
		}
	}

	public final void drawSmallText(String text, Graphics g, int x, int y, int type, int alignment)
	{
		int digit;
		int cX = g.getClipX();
		int cY = g.getClipY();
		int cW = g.getClipWidth();
		int cH = g.getClipHeight();
		int x2 = x;
		int y2 = y;
		// Small glyphs
		for (byte c = 0; c < text.length(); c++)
		{
			if ((digit = digitChars.indexOf(text.charAt(c))) >= 0)
			{
				// Clipping to one cell at x2 and drawing the strip shifted left by digit*9 makes
				// only that glyph show; digit 3 draws the strip at x2 - 27.
				g.clipRect(x2, y2, glyphSize[0], glyphSize[1]);
				g.drawImage(timeFont[0], x2 - digit * glyphSize[0], y2, Graphics.TOP | Graphics.LEFT);
				x2 += glyphWidths[0][digit] + 1;
			}
			// clipRect intersects with the current clip, so the caller's clip must be restored
			// after every character, or the next cell would be cut down to the previous one.
			g.setClip(cX, cY, cW, cH);
		}
		g.setClip(cX, cY, cW, cH);
	}
// target font

	public final void drawTargetText(String text, Graphics g, int x, int y, int type, int alignment)
	{
		int digit;
		int cX = g.getClipX();
		int cY = g.getClipY();
		int cW = g.getClipWidth();
		int cH = g.getClipHeight();
		int x2 = x;
		int y2 = y;
		int i;
		int w;
		// alignment: 0 left, 2 right (drawn from the last character, ending at x), 1 centred
		if (alignment == 0)
		{
			// Big glyphs
			for (byte c = 0; c < text.length(); c++)
			{
				if ((digit = altDigitChars.indexOf(text.charAt(c))) >= 0)
				{
					g.clipRect(x2, y2, altGlyphSize[0], altGlyphSize[1]);
					g.drawImage(targetFont[0], x2 - digit * altGlyphSize[0], y2, Graphics.TOP | Graphics.LEFT);
					x2 += altGlyphWidths[0][digit] + 1;
				}
				g.setClip(cX, cY, cW, cH);
			}
		}
		else
		{
			if (alignment == 2)
			{
				// Walks from the last character and steps x2 left before each draw, so the text
				// ends at x.
				for (i = text.length() - 1; i >= 0; i--)
				{
					if ((digit = altDigitChars.indexOf(text.charAt(i))) >= 0)
					{
						if (alignment == 2)
						{
							x2 -= altGlyphWidths[0][digit] + 1;
						}
						g.clipRect(x2, y2, altGlyphSize[0], altGlyphSize[1]);
						g.drawImage(targetFont[0], x2 - digit * altGlyphSize[0], y2, Graphics.TOP | Graphics.LEFT);
					}
					g.setClip(cX, cY, cW, cH);
				}
			}
			else if (alignment == 1)
			{
				// The first pass sums the advances and the second starts half that width left of
				// x. For "10" the total is 13+1 + 14+1 = 29, so drawing starts at x - 14.
				w = 0;
				for (byte c = 0; c < text.length(); c++)
				{
					if ((digit = altDigitChars.indexOf(text.charAt(c))) >= 0)
					{
						w += altGlyphWidths[0][digit] + 1;
					}
				}
				int xi = x - (w >> 1);
				for (byte c = 0; c < text.length(); c++)
				{
					if ((digit = altDigitChars.indexOf(text.charAt(c))) >= 0)
					{
						g.clipRect(xi, y2, altGlyphSize[0], altGlyphSize[1]);
						g.drawImage(targetFont[0], xi - digit * altGlyphSize[0], y2, Graphics.TOP | Graphics.LEFT);
						xi += altGlyphWidths[0][digit] + 1;
					}
					g.setClip(cX, cY, cW, cH);
				}
			}
		}
	
		// The caller's clip is restored whichever alignment was used.
		g.setClip(cX, cY, cW, cH);
	}
}
