/*
 * Holds a hex string of TLV data and walks it from the start, element by element, to find a tag's
 * value or its position. The one-argument constructor, and the two-argument one with isP60 false,
 * drop the first 42 hex characters. An empty result makes getValueByTag return null and
 * getTagIndex return -1. Tags are one or two bytes long, and lengths are either short or long
 * form. getIc55 builds on getTagIndex to cut the data at tag 9F26.
 */
package com.dralero.smartpos.util;

/**
 * TLV数据解析
 */
public class TlvData {
    private String tlv;

    public TlvData(String tlv) {
        // A string of 42 characters or fewer becomes empty, which makes every lookup miss.
        this.tlv = tlv.length() > 42 ? tlv.substring(42) : "";
    }

    public TlvData(String tlv, boolean isP60) {
        if (isP60) {
            this.tlv = tlv;
        } else {
            this.tlv = tlv.length() > 42 ? tlv.substring(42) : "";
        }
    }

    public String getValueByTag(String tag) {
        if (tlv.equals("")) {
            return null;
        }
        try {
            int baseIndex = 0;
            int lengthIndex, lengthSize, length, tagLength;
            String hexTag;
            while (baseIndex < this.tlv.length()) {
                int tagMask = Integer.parseInt("00011111", 2);
                // When the first byte's low five bits are all set, the tag is two bytes long: 0x9F
                // & 0x1F = 0x1F gives 4 hex characters, while 0x57 gives 0x17 and 2 characters.
                String value = Integer.toString(Integer.parseInt(tlv.substring(baseIndex, baseIndex + 2), 16) & tagMask);
                tagLength = (value.equals(tagMask + "")) ? 4 : 2;
                lengthIndex = baseIndex + tagLength;
                String lenstr = tlv.substring(lengthIndex, lengthIndex + 2);
                length = Integer.parseInt(lenstr, 16);
                String bin = Integer.toString(length & 128);
                lengthSize = 1;
                // For example, length bytes 82 01 F4: 0x82 means two more bytes, so lengthSize is
                // 3, and 01F4 = 500 bytes of value.
                if (!bin.equals("0")) {
                    // long-form length: the low 7 bits give the number of following length bytes
                    int extraLengthBytes = length & Integer.parseInt("01111111", 2);
                    lengthSize = extraLengthBytes + 1;
                    int len = lengthSize > 1 ? (lengthSize - 1) * 2 : 2;
                    int sum = lengthIndex + (lengthSize > 1 ? 2 : 0);
                    String hexLen = tlv.substring(sum, sum + len);
                    length = Integer.parseInt(hexLen, 16);
                }
                // The tagLength check below keeps "9F" from matching the first byte of the
                // two-byte tag 9F26.
                hexTag = tlv.substring(baseIndex, tag.length() + baseIndex);
                if (tag.equals(hexTag)) {
                    if (tag.length() == tagLength) {
                        value = tlv.substring(tag.length() + baseIndex + (lengthSize * 2), baseIndex + tag.length()
                                + (lengthSize * 2) + (length * 2));

                        return value;
                    }
                }
                // Skips the tag, the length and the value, all counted in hex characters;
                // malformed input throws, and the catch returns null.
                baseIndex = baseIndex + tagLength + (lengthSize * 2) + (length * 2);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getTagIndex(String tag) {
        if (this.tlv.equals("")) {
            return -1;
        }
        int index = 0;
        int tagMask;
        int tagLength;
        int baseIndex = 0;
        // The same walk as getValueByTag, but with no catch, so malformed data throws to the
        // caller.
        while (baseIndex < this.tlv.length()) {
            tagMask = Integer.parseInt("00011111", 2);
            index = baseIndex;
            int beginTlv = Integer.parseInt(this.tlv.substring(index, index + 2), 16);
            if ((beginTlv & tagMask) == tagMask) {
                tagLength = 4;
            } else {
                tagLength = 2;
            }
            String lenstr = tlv.substring(index + tagLength, index + tagLength + 2);
            int length = Integer.parseInt(lenstr, 16);
            int mask2 = length & 128;
            String bin = Integer.toString(mask2);
            int lengthSize = 1;
            if (!bin.equals("0")) {
                // long-form length: the low 7 bits give the number of following length bytes
                int extraLengthBytes = length & Integer.parseInt("01111111", 2);
                lengthSize = extraLengthBytes + 1;
                int lengthPrefix = (lengthSize > 1 ? 2 : 0);
                int len = lengthSize > 1 ? (lengthSize - 1) * 2 : 2;
                String hexLen = tlv.substring(index + tagLength + lengthPrefix, index + tagLength + lengthPrefix + len);
                length = Integer.parseInt(hexLen, 16);
            }
            String hexTag = tlv.substring(index, tag.length() + index);

            if (tag.equals(hexTag)) {
                if (tag.length() == tagLength) {
                    return index;
                }
            }
            baseIndex = baseIndex + tagLength + (lengthSize * 2) + (length * 2);
        }
        return -1;
    }

    /**
     * When tag 57 is absent, the whole string is returned; otherwise everything before tag 9F26 is
     * dropped.
     */
    public String getIc55() {
        if (getTagIndex("57") == -1) {
            return tlv;
        }

        return tlv.substring(getTagIndex("9F26"));
    }


}
