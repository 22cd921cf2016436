/*
 * Holds the content and formatting settings of one printable item and moves it between processes
 * as an Android Parcel. The item's data type is always written first. It picks which single group
 * is sent after the alignment and text: the text-style group, the barcode size, the QR width, the
 * bitmap with its size, or the feed count. The constructor taking a Parcel mirrors that order and
 * finishes by reading the append bytes. Unsent fields keep their initial values on the receiving
 * side.
 */
package com.dralero.smartpos.aidl.printer;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PrinterParams implements Parcelable {
	/**
	 * A receiver keeps these initial values for every field outside its data type's group. For
	 * example, a QRCODE item arrives with barcodeWidth 200 and textSize 24.
	 */
	private PrinterParams.ALIGN align = PrinterParams.ALIGN.LEFT;
	private PrinterParams.DATATYPE dataType = PrinterParams.DATATYPE.TEXT;
	private PrinterParams.TYPEFACE typeface = PrinterParams.TYPEFACE.DEFAULT;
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
	 * Always written at the end of the parcel and read back into this 3-byte array. The sending
	 * array must therefore be 3 bytes long as well, or Parcel.readByteArray fails on the length
	 * mismatch.
	 */
	private byte[] appendData = new byte[3];
	/**
	 * Sent only for IMAGE items. It must be non-null then, because writeToParcel calls
	 * writeToParcel on it directly.
	 */
	private Bitmap bitmap;

	public PrinterParams() {
	}

	/**
	 * Consumes values in the order writeToParcel produced them. dataType is read first so that the
	 * branch below knows how many values follow, and a one-sided change to either method misaligns
	 * every later read.
	 */
	public PrinterParams(Parcel in) {
		this.dataType = (PrinterParams.DATATYPE) in.readValue(PrinterParams.DATATYPE.class.getClassLoader());
		this.align = (PrinterParams.ALIGN) in.readValue(PrinterParams.ALIGN.class.getClassLoader());
		this.text = in.readString();
		// Only the fields belonging to the current data type are parcelled
		if(this.dataType == PrinterParams.DATATYPE.TEXT) {
			this.typeface = (PrinterParams.TYPEFACE) in.readValue(PrinterParams.TYPEFACE.class.getClassLoader());
			this.textSize = in.readInt();
			this.lineHeight = in.readInt();
			this.letterSpace = in.readInt();
			this.lineSpace = in.readInt();
			this.gray = in.readInt();
			// writeValue boxed these flags, so readValue returns Boolean objects that are unboxed
			// here.
			this.isItalic = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.isUpsetDown = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.isStrikeThruText = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.smallSize = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.bold = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.underLine = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.doubleWidth = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.doubleHeight = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.marginLeft = in.readInt();
		} else if(this.dataType == PrinterParams.DATATYPE.BARCODE) {
			this.barcodeWidth = in.readInt();
			this.barcodeHeight = in.readInt();
		}else if(this.dataType == PrinterParams.DATATYPE.QRCODE) {
			this.qrcodeWidth = in.readInt();
		}else if(this.dataType == PrinterParams.DATATYPE.IMAGE) {
			// The bitmap is rebuilt through its own CREATOR from the stream position, and its two
			// dimensions follow it.
			this.bitmap = Bitmap.CREATOR.createFromParcel(in);
			this.imgWidth = in.readInt();
			this.imgHeigth = in.readInt();
		}else if(this.dataType == DATATYPE.FEED_LINE){
			this.feedlineNum = in.readInt();
		}
		// Read for every data type, after the type-specific group.
		in.readByteArray(appendData);
	}

	/**
	 * Returns 0 because the flattened data declares no special objects such as file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the header of type, alignment and text, then the group for the current data type,
	 * then the append bytes. With the TEXT defaults, that group is typeface DEFAULT, then 24, 28,
	 * 0, 0, 1, then eight false flags, then a left margin of 0.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.dataType);
		dest.writeValue(this.align);
		dest.writeString(this.text);
		if(this.dataType == PrinterParams.DATATYPE.TEXT) {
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
		} else if(this.dataType == PrinterParams.DATATYPE.BARCODE) {
			dest.writeInt(this.barcodeWidth);
			dest.writeInt(this.barcodeHeight);
		}else if(this.dataType == PrinterParams.DATATYPE.QRCODE) {
			dest.writeInt(this.qrcodeWidth);
		}else if(this.dataType == PrinterParams.DATATYPE.IMAGE) {
			this.bitmap.writeToParcel(dest,flags);
			dest.writeInt(imgWidth);
			dest.writeInt(imgHeigth);
		}else if(this.dataType == DATATYPE.FEED_LINE){
			dest.writeInt(this.feedlineNum);
		}
		dest.writeByteArray(appendData);
	}

	public int getGray() {
		return this.gray;
	}

	public void setGray(int gray) {
		this.gray = gray;
	}

	public PrinterParams.ALIGN getAlign() {
		return this.align;
	}

	public void setAlign(PrinterParams.ALIGN align) {
		this.align = align;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Stores text only if it is non-null and at most 2048 characters long, so a 2049-character
	 * string throws IllegalArgumentException. None of the other setters in this class validate
	 * anything.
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
	 * Hands out the live array rather than a copy, so a caller's edits reach the next
	 * writeToParcel.
	 */
	public byte[] getAppendData() {
		return appendData;
	}

	public void setAppendData(byte[] appendData) {
		this.appendData = appendData;
	}

	public PrinterParams.TYPEFACE getTypeface() {
		return typeface;
	}

	public void setTypeface(PrinterParams.TYPEFACE typeface) {
		this.typeface = typeface;
	}

	/**
	 * Required by Android for rebuilding instances from a Parcel. It simply delegates to the
	 * Parcel constructor.
	 */
	public static final Creator<PrinterParams> CREATOR = new Creator<PrinterParams>() {
		public PrinterParams createFromParcel(Parcel in) {
			return new PrinterParams(in);
		}

		public PrinterParams[] newArray(int size) {
			return new PrinterParams[size];
		}
	};
	public enum TYPEFACE {
		DEFAULT, MSYH, KAITI, SIMSUN, FANGSONG, ROBOTOLIGHT
	}
	public enum ALIGN {
		LEFT, CENTER, RIGHT, OTHER
	}

	/**
	 * Each value has its own branch in both the constructor and writeToParcel. A new constant
	 * added without matching branches would send only the header fields and the append bytes.
	 */
	public enum DATATYPE {
		TEXT, FEED_LINE, BARCODE, QRCODE,IMAGE
	}
}
