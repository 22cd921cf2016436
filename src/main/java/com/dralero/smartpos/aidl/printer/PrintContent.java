/*
 * Holds the content and formatting settings of one printable item and carries it across an Android
 * Parcel. The data type set with setDataType decides which other fields travel. writeToParcel
 * writes the data type, alignment and text, then only the group of fields for that type, then the
 * append bytes, and the Parcel constructor reads them back in that same order. A DEVIDE_EDIT item
 * nests a left and a right item, and each of them is written recursively with its own type header.
 * Fields outside the chosen group are not sent, so on the receiving side they keep their initial
 * values.
 */
package com.dralero.smartpos.aidl.printer;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PrintContent implements Parcelable {
	/**
	 * These initial values are what a receiver sees for any field its data type does not parcel.
	 * For example, a BARCODE item arrives with textSize 24 and lineHeight 28, whatever the sender
	 * set them to.
	 */
	private PrintContent.ALIGN align = PrintContent.ALIGN.LEFT;
	private PrintContent.DATATYPE dataType = PrintContent.DATATYPE.TEXT;
	private PrintContent.TYPEFACE typeface = PrintContent.TYPEFACE.DEFAULT;
	private String text = "";
	private int textSize = 24;
	private boolean isItalic = false;
	private boolean isUpsetDown = false;
	private boolean isStrikeThruText = false;
	private int lineHeight = 28;
	private int letterSpace = 0;
	private int marginLeft = 0;
	private int lineSpace = 0;
	private int gray = 1;
	private boolean smallSize = false;
	private boolean bold = false;
	private boolean underLine = false;
	private boolean doubleWidth = false;
	private boolean doubleHeight = false;
	private int barcodeWidth = 200;
	private int barcodeHeight = 50;
	private int qrcodeWidth = 250;
	private int imgWidth;
	private int imgHeigth;
	private int feedlineNum;
	/**
	 * Always written last, and read back into this preallocated 3-byte array. A received item
	 * therefore restores only when the sender's array is also 3 bytes long, because
	 * Parcel.readByteArray requires the lengths to match.
	 */
	private byte[] appendData = new byte[3];
	private Bitmap bitmap;
	/**
	 * Used only when dataType is DEVIDE_EDIT. Both parts must then be non-null before
	 * writeToParcel, which calls writeToParcel on each of them directly.
	 */
	private PrintContent leftPart;
	private PrintContent rightPart;

	public PrintContent() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. dataType comes first
	 * because it selects which branch below consumes the next values, so adding or moving a field
	 * on one side alone shifts every later read.
	 */
	public PrintContent(Parcel in) {
		this.dataType = (PrintContent.DATATYPE) in.readValue(PrintContent.DATATYPE.class.getClassLoader());
		this.align = (PrintContent.ALIGN) in.readValue(PrintContent.ALIGN.class.getClassLoader());
		this.text = in.readString();
		// Only the fields belonging to the current data type are parcelled
		if(this.dataType == PrintContent.DATATYPE.TEXT) {
			this.typeface = (PrintContent.TYPEFACE) in.readValue(PrintContent.TYPEFACE.class.getClassLoader());
			this.textSize = in.readInt();
			this.lineHeight = in.readInt();
			this.letterSpace = in.readInt();
			this.lineSpace = in.readInt();
			this.gray = in.readInt();
			// These flags were written with writeValue, so they come back as Boolean objects and
			// are unboxed into the primitive fields.
			this.isItalic = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.isUpsetDown = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.isStrikeThruText = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.smallSize = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.bold = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.underLine = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.doubleWidth = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.doubleHeight = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.marginLeft = in.readInt();
		} else if(this.dataType == PrintContent.DATATYPE.BARCODE) {
			this.barcodeWidth = in.readInt();
			this.barcodeHeight = in.readInt();
		}else if(this.dataType == PrintContent.DATATYPE.QRCODE) {
			this.qrcodeWidth = in.readInt();
		}else if(this.dataType == PrintContent.DATATYPE.IMAGE) {
			// The bitmap's own parcel data comes before the two size ints, matching the write
			// order.
			this.bitmap = Bitmap.CREATOR.createFromParcel(in);
			this.imgWidth = in.readInt();
			this.imgHeigth = in.readInt();
		}else if(this.dataType == DATATYPE.FEED_LINE){
			this.feedlineNum = in.readInt();
		}else if(this.dataType == DATATYPE.DEVIDE_EDIT){
			// Each part reads its own dataType header first and may itself be DEVIDE_EDIT, so
			// nesting goes as deep as the sender wrote it.
			leftPart = PrintContent.CREATOR.createFromParcel(in);
			rightPart = PrintContent.CREATOR.createFromParcel(in);
		}
		in.readByteArray(appendData);
	}

	/**
	 * Returns 0, declaring that the flattened form contains no special objects such as file
	 * descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the fixed order the Parcel constructor expects. For IMAGE the bitmap
	 * must be set, and for DEVIDE_EDIT both parts must be set, since those branches call methods
	 * on them without checks.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.dataType);
		dest.writeValue(this.align);
		dest.writeString(this.text);
		if(this.dataType == PrintContent.DATATYPE.TEXT) {
			dest.writeValue(this.typeface);
			dest.writeInt(this.textSize);
			dest.writeInt(this.lineHeight);
			dest.writeInt(this.letterSpace);
			dest.writeInt(this.lineSpace);
			dest.writeInt(this.gray);
			dest.writeValue(this.isItalic);
			dest.writeValue(this.isUpsetDown);
			dest.writeValue(this.isStrikeThruText);
			dest.writeValue(this.smallSize);
			dest.writeValue(this.bold);
			dest.writeValue(this.underLine);
			dest.writeValue(this.doubleWidth);
			dest.writeValue(this.doubleHeight);
			dest.writeInt(this.marginLeft);
		} else if(this.dataType == PrintContent.DATATYPE.BARCODE) {
			dest.writeInt(this.barcodeWidth);
			dest.writeInt(this.barcodeHeight);
		}else if(this.dataType == PrintContent.DATATYPE.QRCODE) {
			dest.writeInt(this.qrcodeWidth);
		}else if(this.dataType == PrintContent.DATATYPE.IMAGE) {
			this.bitmap.writeToParcel(dest,flags);
			dest.writeInt(imgWidth);
			dest.writeInt(imgHeigth);
		}else if(this.dataType == DATATYPE.FEED_LINE){
			dest.writeInt(this.feedlineNum);
		}else if(this.dataType == DATATYPE.DEVIDE_EDIT){
			leftPart.writeToParcel(dest,flags);
			rightPart.writeToParcel(dest,flags);
		}
		dest.writeByteArray(appendData);
	}

	public int getGray() {
		return this.gray;
	}

	public void setGray(int gray) {
		this.gray = gray;
	}

	public PrintContent.ALIGN getAlign() {
		return this.align;
	}

	public void setAlign(PrintContent.ALIGN align) {
		this.align = align;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Rejects null, and any string longer than 2048 characters, with IllegalArgumentException. An
	 * empty string, or one of exactly 2048 characters, is stored. This is the only setter here
	 * that checks its argument.
	 */
	public void setText(String text) throws Exception {
		if(text != null && text.length() <= 2048) {
			this.text = text;
		} else {
			throw new IllegalArgumentException("param text is illegal");
		}
	}

	public int getTextSize() {
		return this.textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public boolean isItalic() {
		return this.isItalic;
	}

	public void setItalic(boolean italic) {
		this.isItalic = italic;
	}

	public boolean isUpsetDown() {
		return this.isUpsetDown;
	}

	public void setUpsetDown(boolean upsetDown) {
		this.isUpsetDown = upsetDown;
	}

	public boolean isStrikeThruText() {
		return this.isStrikeThruText;
	}

	public void setStrikeThruText(boolean strikeThruText) {
		this.isStrikeThruText = strikeThruText;
	}

	public int getLineHeight() {
		return this.lineHeight;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	public int getLetterSpace() {
		return this.letterSpace;
	}

	public void setLetterSpace(int letterSpace) {
		this.letterSpace = letterSpace;
	}

	public int getMarginLeft() {
		return this.marginLeft;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public int getLineSpace() {
		return this.lineSpace;
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
	}

	public boolean isSmallSize() {
		return this.smallSize;
	}

	public void setSmallSize(boolean smallSize) {
		this.smallSize = smallSize;
	}

	public boolean isBold() {
		return this.bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isUnderLine() {
		return this.underLine;
	}

	public void setUnderLine(boolean underLine) {
		this.underLine = underLine;
	}

	public boolean isDoubleWidth() {
		return this.doubleWidth;
	}

	public void setDoubleWidth(boolean doubleWidth) {
		this.doubleWidth = doubleWidth;
	}

	public boolean isDoubleHeight() {
		return this.doubleHeight;
	}

	public void setDoubleHeight(boolean doubleHeight) {
		this.doubleHeight = doubleHeight;
	}

	public int getBarcodeWidth() {
		return this.barcodeWidth;
	}

	public void setBarcodeWidth(int barcodeWidth) {
		this.barcodeWidth = barcodeWidth;
	}

	public int getBarcodeHeight() {
		return this.barcodeHeight;
	}

	public void setBarcodeHeight(int barcodeHeight) {
		this.barcodeHeight = barcodeHeight;
	}

	public int getQrcodeWidth() {
		return this.qrcodeWidth;
	}

	public void setQrcodeWidth(int qrcodeWidth) {
		this.qrcodeWidth = qrcodeWidth;
	}
	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap= bitmap;
	}

	public int getImgWidth() {
		return this.imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth= imgWidth;
	}

	public int getImgHeigth() {
		return this.imgHeigth;
	}

	public void setImgHeigth(int imgHeigth) {
		this.imgHeigth= imgHeigth;
	}

	public int getFeedlineNum() {
		return this.feedlineNum;
	}

	public void setFeedlineNum(int feedlineNum) {
		this.feedlineNum= feedlineNum;
	}

	public DATATYPE getDataType() {
		return dataType;
	}

	public void setDataType(DATATYPE dataType) {
		this.dataType = dataType;
	}

	/**
	 * Returns the stored array itself rather than a copy, so changes the caller makes to it alter
	 * what writeToParcel sends.
	 */
	public byte[] getAppendData() {
		return appendData;
	}

	public void setAppendData(byte[] appendData) {
		this.appendData = appendData;
	}

	public PrintContent.TYPEFACE getTypeface() {
		return typeface;
	}

	public void setTypeface(PrintContent.TYPEFACE typeface) {
		this.typeface = typeface;
	}

	public PrintContent getLeftPart() {
		return leftPart;
	}

	public void setLeftPart(PrintContent leftPart) {
		this.leftPart = leftPart;
	}

	public PrintContent getRightPart() {
		return rightPart;
	}

	public void setRightPart(PrintContent rightPart) {
		this.rightPart = rightPart;
	}

	/**
	 * Android looks up this static field to rebuild items from a Parcel. The DEVIDE_EDIT branch of
	 * the constructor also calls it directly to rebuild the nested parts.
	 */
	public static final Creator<PrintContent> CREATOR = new Creator<PrintContent>() {
		public PrintContent createFromParcel(Parcel in) {
			return new PrintContent(in);
		}

		public PrintContent[] newArray(int size) {
			return new PrintContent[size];
		}
	};
	public enum TYPEFACE {
		DEFAULT, MSYH, KAITI, SIMSUN, FANGSONG, ROBOTOLIGHT
	}
	public enum ALIGN {
		LEFT, CENTER, RIGHT, OTHER
	}

	/**
	 * Chooses which field group the constructor and writeToParcel exchange. The value itself is
	 * written with writeValue and read with readValue.
	 */
	public enum DATATYPE {
		TEXT, FEED_LINE, BARCODE, QRCODE,IMAGE,DEVIDE_EDIT
	}
}
