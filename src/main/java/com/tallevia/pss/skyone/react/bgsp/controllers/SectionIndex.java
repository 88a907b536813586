/*
 * Builds section headers for the sorted primary passenger list: each row gets a key character
 * chosen by sectionType (English name, PNR number, cabin code or translated level), and the first
 * row of each run of equal keys is recorded in two maps, letter to position and position to
 * letter. The adapter reads the position map through getSectionTitle to find the rows that start a
 * section, and getPositionOfKey gives the row for a letter. separatorIndex marks where secondary
 * rows begin for some sort types.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.util.SparseArray;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SectionIndex {
    /**
     * Row where secondary passengers begin, or -1 when there is no separator.
     */
    private transient int separatorIndex = -1;
    /**
     * Picks the key: 0 English name, 1 PNR number, 2 cabin code, 3 translated level; any other
     * value falls back to the name.
     */
    transient int sectionType = 0;
    private transient Map<String, Integer> letterToPosition = new HashMap<String, Integer>();
    private transient SparseArray<String> positionToLetter = new SparseArray<String>();
    private transient LevelResolver levelResolver;

    public SectionIndex(LevelResolver levelResolver) {
        this.levelResolver = levelResolver;
    }

    /**
     * Replaces this index's contents with the source's; a null source leaves it empty with no
     * separator.
     */
    public final void copyFrom(SectionIndex source) {
        this.letterToPosition.clear();
        this.positionToLetter.clear();
        this.separatorIndex = -1;
        if (source != null) {
            this.letterToPosition.putAll(source.letterToPosition);
            for (int i = 0; i < source.positionToLetter.size(); i++) {
                int key = source.positionToLetter.keyAt(i);
                String value = source.positionToLetter.get(key);
                this.positionToLetter.put(key, value);
            }
            this.separatorIndex = source.separatorIndex;
        }
    }

    public final String getSectionTitle(int position) {
        return this.positionToLetter.get(position);
    }

    /**
     * Keys are compared only with the previous row, so each letter gets one header only if the
     * list is sorted by the same key; e.g. keys A, A, B, A put headers at 0, 2 and 3, and the
     * letter map keeps 3 for A.
     */
    public final void buildSections(int sortType, List<BGSPPassengerListItemData> primaryData, List<BGSPPassengerListItemData> secundaria) {
        // '@' is the start value the first key is compared with, so a first key of '@' gets no
        // header.
        char lastIndex = '@';
        this.positionToLetter.clear();
        this.letterToPosition.clear();
        // An empty or null list clears both maps but leaves separatorIndex as it was.
        if (primaryData == null || primaryData.isEmpty()) {
            return;
        }
        for (int i = 0; i < primaryData.size(); i++) {
            char letter = getSectionCharAt(i, primaryData);
            if (lastIndex != letter) {
                this.letterToPosition.put(String.valueOf(letter), i);
                this.positionToLetter.put(i, String.valueOf(letter));
                lastIndex = letter;
            }
        }
        // sortType here is the argument (the adapter passes its display mode), not sectionType;
        // the separator is set only for 1 or 3 when secondary rows exist.
        if (!secundaria.isEmpty() && (sortType == 1 || sortType == 3)) {
            this.separatorIndex = primaryData.size();
        } else {
            this.separatorIndex = -1;
        }
    }

    public final char getSectionCharAt(int position, List<BGSPPassengerListItemData> primaryData) {
        char index;
        switch (this.sectionType) {
            case 0:
                index = getFirstLetterOfName(position, primaryData);
                break;
            case 1:
                index = getFirstLetterOfPnr(position, primaryData);
                break;
            case 2:
                index = getFirstLetterOfCabin(position, primaryData);
                break;
            case 3:
                index = getFirstLetterOfLevel(position, primaryData);
                break;
            default:
                index = getFirstLetterOfName(position, primaryData);
        }
        return index;
    }

    /**
     * An empty list gives '$', and an out-of-range position, null data or a missing name gives
     * '#'; otherwise the name's first character is used unchanged, with no case folding.
     */
    private static char getFirstLetterOfName(int position, List<BGSPPassengerListItemData> primaryData) {
        String memberName;
        char index;
        if (primaryData == null || primaryData.isEmpty()) {
            index = '$';
        } else if (position < 0 || position >= primaryData.size()) {
            index = '#';
        } else {
            try {
                memberName = primaryData.get(position).getPassInfo4M().getPassengerENGName();
            } catch (NullPointerException e) {
                AppLogger.d(PassengerListAdapter2.TAG, "getENGNameFirstChar");
                return '#';
            }
            if (memberName != null && memberName.length() > 0) {
                index = memberName.charAt(0);
            } else {
                index = '#';
            }
        }
        return index;
    }

    /**
     * Same fallbacks as the name key, applied to the row's PNR number.
     */
    private static char getFirstLetterOfPnr(int position, List<BGSPPassengerListItemData> primaryData) {
        String pnrNumber;
        char index;
        if (primaryData == null || primaryData.isEmpty()) {
            index = '$';
        } else if (position < 0 || position >= primaryData.size()) {
            index = '#';
        } else {
            try {
                pnrNumber = primaryData.get(position).getPnrInSeg4M().getPnrNumber();
            } catch (NullPointerException e) {
                AppLogger.d(PassengerListAdapter2.TAG, "getENGNameFirstChar");
                return '#';
            }
            if (pnrNumber != null && pnrNumber.length() > 0) {
                index = pnrNumber.charAt(0);
            } else {
                index = '#';
            }
        }
        return index;
    }

    /**
     * Same fallbacks as the name key, applied to the passenger's cabin code.
     */
    private static char getFirstLetterOfCabin(int position, List<BGSPPassengerListItemData> primaryData) {
        String cabinCode;
        char index;
        if (primaryData == null || primaryData.isEmpty()) {
            index = '$';
        } else if (position < 0 || position >= primaryData.size()) {
            index = '#';
        } else {
            try {
                cabinCode = primaryData.get(position).getPassInfo4M().getIcsCabin();
            } catch (NullPointerException e) {
                AppLogger.d(PassengerListAdapter2.TAG, "getENGNameFirstChar");
                return '#';
            }
            if (cabinCode != null && cabinCode.length() > 0) {
                index = cabinCode.charAt(0);
            } else {
                index = '#';
            }
        }
        return index;
    }

    /**
     * Every failure case here gives 'B' instead of '$' or '#', and the raw level is passed through
     * levelResolver first, so the key is the first character of the translated text.
     */
    private char getFirstLetterOfLevel(int position, List<BGSPPassengerListItemData> primaryData) {
        char defaultChar = "B".charAt(0);
        if (primaryData == null || primaryData.isEmpty()) {
            return defaultChar;
        }
        if (position < 0 || position >= primaryData.size()) {
            return defaultChar;
        }
        String level;
        try {
            level = primaryData.get(position).getPassInfo4M().getLevel();
        } catch (NullPointerException e) {
            AppLogger.d(PassengerListAdapter2.TAG, "getLevelFirstChar");
            return defaultChar;
        }
        if (level != null && level.length() > 0) {
            level = this.levelResolver.translateLevel(level);
            if (level != null && !level.isEmpty()) {
                return level.charAt(0);
            }
        }
        return defaultChar;
    }

    /**
     * Returns the row recorded last for the key, or -1 for a null or unknown key.
     */
    public final int getPositionOfKey(String key) {
        if (key != null) {
            Integer position = letterToPosition.get(key);
            if (position != null) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Exposes separatorIndex: the first secondary row, or -1.
     */
    public final int getSelectedIndex() {
        return this.separatorIndex;
    }

    public final void setSortType(int sortType) {
        this.sectionType = sortType;
    }
}
