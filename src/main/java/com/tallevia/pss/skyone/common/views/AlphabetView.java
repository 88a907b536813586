/*
 * Draws a vertical side index and reports touches on it to a ScrollCallback. In mode 0 it lays out
 * the characters of one or more section strings, one row each, with a thin separator bitmap
 * between sections; in mode 1 it draws one colored band per IndexedLabel entry. scaleBitmaps
 * derives the shared row height, itemHeight, from the view height, row count, separators and hint
 * header. dispatchTouchEvent and onDraw both center the block with the same startY formula.
 * setLetterBitmap must run before the view is sized or before setSections, resetSections or
 * setMode are called, because scaleBitmaps reads its bitmaps.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AlphabetView extends View {
	private Bitmap letterBitmap;
	private Bitmap separatorBitmap;

	/**
	 * Drawn in the header area below the rows when selectedIndex is -2; it is scaled to the view
	 * width and headerHeight.
	 */
	private Bitmap hintBitmap;
	private boolean showHint = true;
	/**
	 * Pixel height of the hint area below the letter block, fixed at 40.
	 */
	private float headerHeight;

	private List<String> sections;

	private List<IndexedLabel> entries;

	private ScrollCallback listener;

	/**
	 * Row under the finger or chosen by selectLetter; -1 means none and -2 means the hint area.
	 */
	private int selectedIndex = -1;

	private Paint paint = new Paint();

	/**
	 * 0 shows the section letters and 1 shows the entries; any other value behaves like 0.
	 */
	private int mode = 0;

	private float itemHeight;

	/**
	 * Sum of all section lengths, used as the row count in mode 0.
	 */
	private int totalCount;

	private int textSize = 20;
	private int selectedColor = Color.BLACK;
	private int textColor = Color.WHITE;
	/**
	 * Height taken off the view by startDragging; scaleBitmaps subtracts half of it.
	 */
	private float dragOffset;

	public AlphabetView(Context context) {
		this(context, null);
	}

	public AlphabetView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * textSize and textColor are read as plain integers from the android namespace attributes,
	 * defaulting to 13 and white. The default index is a single 27-character section.
	 */
	public AlphabetView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);

		if (attrs != null) {
			textSize = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "textSize",
					13);
			textColor = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "textColor",
					Color.WHITE);
		}

		sections = new ArrayList<String>();
		sections.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ#");
		totalCount = 27;
		paint.setTextSize(textSize);
		headerHeight = 40;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float yPos = event.getY();

		// Same centering as onDraw. With height 600, header 40, no separators and 27 rows,
		// itemHeight is (600 - 40) / 27 ≈ 20.74, the block fills 560 px and startY is 0.
		float startY = (getHeight() - itemHeight * getItemCount()
				- getSeparatorsHeight() - headerHeight) / 2;

		// Touches above the block or below the view are swallowed, but an UP still goes through so
		// the listener always hears the release.
		if (yPos < startY || yPos > getHeight()) {
			if (action != MotionEvent.ACTION_UP) {
				return true;
			}
		}

		// -2 marks a touch below the letters, in the hint area
		int position;
		if (yPos > startY + itemHeight * getItemCount() + getSeparatorsHeight()) {
			position = -2;
		} else {
			// Removes the heights of the separators above the touched section so the division
			// below maps straight to a row; the last section ends the loop without adding its
			// separator.
			if (mode == 0) {
				float top = startY;
				int seperatorHeights = 0;
				for (int i = 0; i < sections.size(); ++i) {
					String section = sections.get(i);

					if (yPos <= top + itemHeight * section.length()
							|| i == sections.size() - 1) {
						break;
					}

					top = itemHeight * section.length()
							+ separatorBitmap.getHeight() + top;
					seperatorHeights += separatorBitmap.getHeight();
				}

				yPos -= seperatorHeights;
			}

			// Continuing the example, y = 100 gives (100 - 0) / 20.74 = 4, the fifth row, 'E'.
			position = (int) ((yPos - startY) / itemHeight);
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// DOWN reports any in-range row and MOVE reports only a row change; both always report
			// the hint area. Out-of-range positions are still stored in selectedIndex.
			boolean positiveRange = position >= 0 && position < getItemCount();
			if (positiveRange || position == -2) {
				if (listener != null) {
					listener.onLetterTouched(position);
				}
			}

			if (selectedIndex != position) {
				invalidate();
			}

			selectedIndex = position;
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onTouchReleased();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			boolean changedInRange = selectedIndex != position && position >= 0
					&& position < getItemCount();
			if (changedInRange || position == -2) {
				if (listener != null) {
					listener.onLetterTouched(position);
				}
			}

			if (selectedIndex != position) {
				invalidate();
			}

			selectedIndex = position;
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Row height depends on the view height, so it is recomputed on each resize.
		scaleBitmaps(w);
	}

	/**
	 * Sets itemHeight, then rescales letterBitmap to one row of width w and hintBitmap to w by
	 * headerHeight. The old bitmaps are recycled, so the caller must not use the bitmap it handed
	 * to setLetterBitmap afterwards.
	 */
	private void scaleBitmaps(int w) {

		// Separators and half the drag offset come off first; the header is taken off only while
		// showHint is set.
		float h = (float) getHeight() - dragOffset / 2
				- getSeparatorsHeight();
		if (showHint) {
			itemHeight = (h - headerHeight) / getItemCount();
		} else {
			itemHeight = h / getItemCount();
		}

		Matrix matrix = new Matrix();

		float scaleWidth = ((float) w) / letterBitmap.getWidth();
		float scaleHeight = itemHeight / letterBitmap.getHeight();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap result = Bitmap.createBitmap(letterBitmap, 0, 0,
				letterBitmap.getWidth(), letterBitmap.getHeight(), matrix, true);
		letterBitmap.recycle();
		letterBitmap = result;

		matrix.setScale(((float) w) / hintBitmap.getWidth(), headerHeight
				/ hintBitmap.getHeight());
		Bitmap hintResult = Bitmap.createBitmap(hintBitmap, 0, 0,
				hintBitmap.getWidth(), hintBitmap.getHeight(), matrix, true);
		hintBitmap.recycle();
		hintBitmap = hintResult;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(textColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);

		if (showHint) {
			float textSize = paint.getTextSize();
			// Doubles the text size for the three hint dots and restores it at the end of this
			// block; the local textSize shadows the field.
			paint.setTextSize(textSize * 2f);

			float startY = (getHeight() - itemHeight * getItemCount()
					- headerHeight - getSeparatorsHeight()) / 2;
			if (selectedIndex == -2 && letterBitmap != null) {
				canvas.drawBitmap(hintBitmap, 0, startY
						+ itemHeight * getItemCount() + getSeparatorsHeight(),
						paint);
			}

			float x = getWidth() / 2f - paint.measureText(".") / 2;
			// Vertical middle of the header area; the two extra dots sit one dot-width above and
			// below it.
			float y = getHeight() - startY - headerHeight / 2;
			paint.setColor(textColor);
			canvas.drawText(".", x, y, paint);
			canvas.drawText(".", x, y - paint.measureText("."), paint);
			canvas.drawText(".", x, y + paint.measureText("."), paint);

			paint.setTextSize(textSize);
		}

		switch (mode) {
		case 0:
			drawLetters(canvas);
			break;
		case 1:
			float startY = (getHeight() - itemHeight * getItemCount()
					- headerHeight - getSeparatorsHeight()) / 2;
			for (int i = 0; i < entries.size(); i++) {

				// The entry's index field is used directly as the fill color of its band.
				int color = entries.get(i).index;
				paint.setColor(color);
				canvas.drawRect(1, startY + itemHeight * i, getWidth(), startY
						+ itemHeight * (i + 1), paint);

			}
			break;
		default:
			drawLetters(canvas);
			break;
		}
	}

	/**
	 * Walks the sections in order with a running row index across them, so the rows of the i-th
	 * section are pushed down by i separator heights.
	 */
	private void drawLetters(Canvas canvas) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float fontTotalHeight = Math.abs(fontMetrics.descent
				- fontMetrics.ascent);

		float h = (float) getHeight() - itemHeight * getItemCount()
				- headerHeight - getSeparatorsHeight();
		float topY = h / 2;

		int index = 0;
		for (int i = 0; i < sections.size(); ++i) {
			String section = sections.get(i);
			for (int j = 0; j < section.length(); ++j, ++index) {
				if (index == selectedIndex) {
					paint.setColor(selectedColor);
					if (letterBitmap != null) {
						canvas.drawBitmap(letterBitmap, 0, topY + itemHeight
								* index + separatorBitmap.getHeight() * i,
								paint);
					} else {
						canvas.drawRect(0, topY + itemHeight * index,
								getWidth(), topY + itemHeight * (index + 1)
										+ separatorBitmap.getHeight() * i,
								paint);
					}
				}

				String text = String.valueOf(section.charAt(j));

				float x = getWidth() / 2f - paint.measureText(text) / 2;
				float y = 0;

				// When the row is taller than the font, the baseline is raised by half the slack
				// to center the glyph. For example, row 20, font 14 and bottom 3 put the baseline
				// 3 + 3 px above the row's bottom edge.
				if (itemHeight > fontTotalHeight) {
					y = topY
							+ itemHeight * (index + 1)
							+ separatorBitmap.getHeight() * i
							- fontMetrics.bottom
							- (itemHeight - fontTotalHeight) / 2;
				} else {
					y = topY + itemHeight * (index + 1)
							+ separatorBitmap.getHeight() * i
							- fontMetrics.bottom;
				}

				paint.setColor(textColor);
				canvas.drawText(getLetter(index), x, y, paint);
			}

			// A separator follows every section except the last.
			if (i < sections.size() - 1) {
				canvas.drawBitmap(separatorBitmap, 0, topY + itemHeight * index
						+ separatorBitmap.getHeight() * i, paint);
			}
		}
	}

	public final void setListener(ScrollCallback l) {
		listener = l;
	}

	/**
	 * Only asks for a redraw; the 25 px offset shrinks the rows on the next scaleBitmaps call.
	 */
	public final void startDragging() {
		dragOffset = 25;
		invalidate();
	}

	/**
	 * Hint and separator start as copies of the same bitmap. The separator copy is squashed to 2
	 * px high, which sets the gap between sections.
	 */
	public final void setLetterBitmap(final Bitmap b) {
		letterBitmap = b;
		hintBitmap = letterBitmap.copy(Bitmap.Config.ARGB_8888, false);
		separatorBitmap = letterBitmap.copy(Bitmap.Config.ARGB_8888, false);

		Matrix matrix = new Matrix();
		float scaleHeight = 2f / separatorBitmap.getHeight();
		matrix.postScale(1, scaleHeight);

		Bitmap result = Bitmap.createBitmap(separatorBitmap, 0, 0,
				separatorBitmap.getWidth(), separatorBitmap.getHeight(), matrix,
				true);
		separatorBitmap.recycle();
		separatorBitmap = result;
	}

	/**
	 * Mode 0 only: the section count minus one, times the separator height. For example, three
	 * sections with a 2 px separator add 4 px.
	 */
	private int getSeparatorsHeight() {
		int separatorsHeight = 0;

		if (mode == 0) {
			int sectionCount = sections.size();
			if (sectionCount > 1) {
				if (separatorBitmap != null) {
					separatorsHeight = (sectionCount - 1)
							* separatorBitmap.getHeight();
				}
			}
		}

		return separatorsHeight;
	}

	public final String getLetter(int index) {
		String letter = null;

		// Returns null for any index outside the current row count.
		if (index < 0 || index >= getItemCount()) {
			return letter;
		}

		switch (mode) {
		case 0:
			letter = getLetterAt(index);
			break;
		case 1:
			if (entries != null && index >= 0 && index < entries.size()) {
				letter = entries.get(index).label;
			}
			break;
		default:
			letter = getLetterAt(index);
			break;
		}

		return letter;
	}

	/**
	 * Subtracts each section's length until the index falls inside one. With sections "ABC" and
	 * "DE", index 3 becomes 0 in "DE" and returns "D".
	 */
	private String getLetterAt(int index) {
		for (String section : sections) {
			if (index < section.length()) {
				return String.valueOf(section.charAt(index));
			}

			index -= section.length();
		}

		return null;
	}

	/**
	 * Returns the global row of the letter by adding the lengths of earlier sections: "D" in
	 * "ABC","DE" gives 0 + 3 = 3. A letter found in no section gives -1.
	 */
	private int indexOfLetter(String letter) {
		int offset = 0;
		int index = 0;
		for (String section : sections) {
			index = section.indexOf(letter);
			if (index >= 0) {
				break;
			}

			offset += section.length();
		}

		if (index >= 0) {
			index += offset;
		}

		return index;
	}

	/**
	 * A null letter leaves the selection unchanged, while an empty or unknown letter clears it to
	 * -1. In mode 1 the first entry whose label equals the letter is chosen.
	 */
	public final void selectLetter(final String letter) {
		if (letter != null) {
			int index = -1;

			if (!TextUtils.isEmpty(letter)) {
				switch (mode) {
				case 0:
					index = indexOfLetter(letter);
					break;
				case 1:
					if (entries != null && letter != null) {
						boolean found = false;
						for (int i = 0; i < entries.size(); i++) {
							IndexedLabel entry = entries.get(i);

							if (entry != null && letter.equals(entry.label)) {
								found = true;
								index = i;
								break;
							}
						}

						if (!found) {
							index = -1;
						}
					} else {
						index = -1;
					}
					break;
				default:
					index = indexOfLetter(letter);
					break;
				}
			}

			selectedIndex = index;
			invalidate();
		}
	}

	/**
	 * Each string is one section and its characters are its rows. totalCount is their summed
	 * length, and the row height and bitmaps are recomputed right away.
	 */
	public final void setSections(final List<String> letters) {
		sections.clear();
		totalCount = 0;

		if (letters != null) {
			sections.addAll(letters);

			for (String section : letters) {
				totalCount += section.length();
			}
		}

		int width = getWidth();
		int height = getHeight();
		width = getWidth();
		height = getHeight();
		scaleBitmaps(width);
		invalidate();
	}

	/**
	 * Only copies the list. In mode 1 the row count follows it, but itemHeight changes only on the
	 * next scaleBitmaps call.
	 */
	public final void setEntries(final List<IndexedLabel> newEntries) {
		if (entries == null) {
			entries = new ArrayList<IndexedLabel>();
		} else {
			entries.clear();
		}

		if (newEntries != null) {
			entries.addAll(newEntries);
		}
	}

	/**
	 * Restores the default single section and recomputes the row height.
	 */
	public final void resetSections() {
		sections.clear();
		sections.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ#");
		totalCount = 27;

		int width = getWidth();
		int height = getHeight();
		width = getWidth();
		height = getHeight();
		scaleBitmaps(width);
		invalidate();
	}

	public final void setMode(int m) {
		mode = m;

		int width = getWidth();
		int height = getHeight();
		width = getWidth();
		height = getHeight();
		scaleBitmaps(width);
		invalidate();
	}

	/**
	 * Mode 1 counts entries, or 0 when none are set; other modes use totalCount.
	 */
	private int getItemCount() {
		int count = totalCount;
		switch (mode) {
		case 0:
			count = totalCount;
			break;
		case 1:
			if (entries != null) {
				count = entries.size();
			} else {
				count = 0;
			}
			break;
		default:
			count = totalCount;
			break;
		}

		return count;
	}
}
