/*
 * Stores named values for a fixed number of item slots, keyed by an integer name, and keeps every
 * value as a String that is converted on read. Initialize must run first to set the slot count and
 * create the list. Each entry then holds one default plus one string per slot, and reset copies
 * the defaults into a slot. Setters add an unknown name on the fly; getters return empty, zero or
 * false for unknown names, empty slots, and indexes at or past the slot count.
 */
package com.pribera.android.games.lib.elements;

import java.util.ArrayList;

public class DynamicValueStorage
{
    /**
     * Type tags recorded in each entry; the stored form is a String for every type, and each
     * getter converts it whatever the tag says.
     */
    public static final int VALUE_TYPE_STR = 0;
    public static final int VALUE_TYPE_INT = 1;
    public static final int VALUE_TYPE_LONG = 2;
    public static final int VALUE_TYPE_FLOAT = 3;
    public static final int VALUE_TYPE_DOUBLE = 4;
    public static final int VALUE_TYPE_LOGICAL = 5;

    public static final int HASH_CODE_POINTS = -982754077;
    public static final int HASH_CODE_SCORE = 109264530;
    public static final int HASH_CODE_SPEED = 109641799;
    public static final int HASH_CODE_POWER = 106858757;
    public static final int HASH_CODE_DISTANCE = 288459765;
    public static final int HASH_CODE_DRAGGED_DISTANCE = 1662331552;
    public static final int HASH_CODE_ISDRAGGING = -841097905;

    public static final int HASH_CODE_MISC = 3351788;
    public static final int HASH_CODE_OTHER = 106069776;

    // Walks the powers of two down from 0x10000, peeling them off focusItemsSelect,
    // and reports whether i is one of the peeled values
    public static boolean bitwiseOperation(int i, int focusItemsSelect)
    {
        // Tracing i=2 with mask 6: at iShift 4 the working copy drops to 2, and at iShift 2 it
        // drops to 0 and i matches, so the result is true; i=1 with mask 6 ends false.
        int iShift = 0x00010000;
        int focusItemsWorking = focusItemsSelect;
        do
        {
            // This compares against the untouched mask on every pass, so any i above the whole
            // mask is rejected at once.
            if(i > focusItemsSelect)
                return false;

            // An exact match with the whole mask counts, so i=6 with mask 6 returns true even
            // though 6 is not a single bit.
            if(i == focusItemsSelect)
                return true;

            if(iShift <= focusItemsWorking && focusItemsWorking > iShift/2)
            {
                // A bit is peeled only when the working copy holds exactly one multiple of iShift.
                // With a mask of 0x20000 or more, the quotient is at least 2 at every step, so
                // nothing is peeled and only the two checks above can decide.
                if((focusItemsWorking/iShift) == 1)
                {
                    focusItemsWorking -= iShift;

                    if(i == iShift)
                        return true;
                }
            }
            iShift /= 2;
        } while(iShift > 0);

        return false;
    }

    /**
     * Slot count for every entry, fixed by Initialize; per-slot methods do nothing or return a
     * zero value for indexes at or above it.
     */
    private int itemsMax;

    /**
     * One named entry with a type tag, a default string and one string per slot; every entry
     * created in this class uses the sized constructor.
     */
    public class ValuesStruct
    {
        private int valueName;
        private int valueType;
        private String valueDefault;
        private String[] value;

        public ValuesStruct()
        {}

        public ValuesStruct(int itemsMax)
        {
            value = new String[itemsMax];
        }

    }

    /**
     * Entries are kept in insertion order and found by a linear scan; names stay unique because
     * every path that adds an entry searches first.
     */
    ArrayList<ValuesStruct> valueArray;

    /**
     * Must run before any other instance method, since valueArray is null until then; calling it
     * again discards every entry.
     */
    public void Initialize(int initialItemCount)
    {
        this.itemsMax = initialItemCount;
        valueArray = new ArrayList<ValuesStruct>();
    }

    private int searchValueArray(int valueName)
    {
        for(int i = 0; i < valueArray.size(); i++)
        {
            if(valueArray.get(i).valueName == valueName)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * A known name returns its existing index and keeps its first type tag; an unknown name gets a
     * new entry with empty slots, and its index is returned.
     */
    public int addDynamicValue(int valueName, int valueType)
    {
        int original_size = valueArray.size();

        int iSearch = searchValueArray(valueName);
        if(iSearch > -1)
        {
            return iSearch;
        }

        ValuesStruct newEntry = new ValuesStruct(itemsMax);
        newEntry.valueName = valueName;
        newEntry.valueType = valueType;
        valueArray.add(newEntry);

        int new_size = valueArray.size();
        if(new_size == original_size)
        {
            return -1;
        }

        return new_size-1;
    }

    public void setDynamicDefaultValue(int valueName, String defaultValue)
    {
        int iSearchVal = searchValueArray(valueName);

        // An entry created here gets type tag 0 (VALUE_TYPE_STR) because valueType is left unset.
        // Existing slots keep their values until a reset copies the new default in.
        if(iSearchVal == -1)
        {
            ValuesStruct newEntry = new ValuesStruct(itemsMax);
            newEntry.valueName = valueName;
            newEntry.valueDefault = defaultValue;
            valueArray.add(newEntry);
        }
        else
        {
            valueArray.get(iSearchVal).valueDefault = defaultValue;
        }
    }
    public void setDynamicDefaultValue(int valueName, int defaultValueInt)
    {
        // The overloads store the text form, for example 2.5f becomes "2.5" and true becomes
        // "true".
        setDynamicDefaultValue(valueName, String.valueOf(defaultValueInt));
    }

    public void setDynamicDefaultValue(int valueName, float defaultValueFloat)
    {
        setDynamicDefaultValue(valueName, String.valueOf(defaultValueFloat));
    }

    public void setDynamicDefaultValue(int valueName, double defaultValueDouble)
    {
        setDynamicDefaultValue(valueName, String.valueOf(defaultValueDouble));
    }

    public void setDynamicDefaultValue(int valueName, boolean defaultValueBool)
    {
        setDynamicDefaultValue(valueName, String.valueOf(defaultValueBool));
    }

    public String getDynamicDefaultValue(int valueName)
    {
        int iSearchVal = searchValueArray(valueName);
        if(iSearchVal == -1)
        {
            return "";
        }

        return valueArray.get(iSearchVal).valueDefault;
    }

    public int getDynamicDefaultValueInt(int valueName)
    {
        String tmp = getDynamicDefaultValue(valueName);
        // null here means the name exists but has no default, and "" that the name is unknown.
        if(tmp == null || tmp.isEmpty())
            return 0;

        // Throws NumberFormatException if the default was stored as text like "2.5", for example
        // through the float overload.
        return Integer.valueOf(tmp);
    }

    public float getDynamicDefaultValueFloat(int valueName)
    {
        String tmp = getDynamicDefaultValue(valueName);
        if(tmp == null || tmp.isEmpty())
            return 0;

        return Float.valueOf(tmp);
    }

    public double getDynamicDefaultValueDouble(int valueName)
    {
        String tmp = getDynamicDefaultValue(valueName);
        if(tmp == null || tmp.isEmpty())
            return 0;

        return Double.valueOf(tmp);
    }

    public boolean getDynamicDefaultValueBool(int valueName)
    {
        String tmp = getDynamicDefaultValue(valueName);
        // Boolean.valueOf returns false for "", so only null needs a check; any text other than
        // "true" in any letter case reads as false.
        if(tmp == null)
            return false;

        return Boolean.valueOf(tmp);
    }

    /**
     * Copies each entry's default into the slot, so a null default empties it. A negative index
     * passes the guard and throws.
     */
    public void resetDynamicValue(int itemIndex)
    {
        if(itemIndex >= itemsMax)
            return;

        for(int i = 0; i < valueArray.size(); i++)
            valueArray.get(i).value[itemIndex] = valueArray.get(i).valueDefault;
    }

    /**
     * Performs the same copy as resetDynamicValue.
     */
    public void resetDynamicValueAll(int itemIndex)
    {
        if(itemIndex >= itemsMax)
            return;

        for(int i = 0; i < valueArray.size(); i++)
            valueArray.get(i).value[itemIndex] = valueArray.get(i).valueDefault;
    }

    public void setDynamicValue(int valueName, int itemIndex, String value)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            // An unknown name is created with the tag for this overload; a name that already
            // exists keeps its first tag, whatever type is written.
            if(iSearchVal == -1)
            {
                iSearchVal = addDynamicValue(valueName, VALUE_TYPE_STR);
                if(iSearchVal == -1)
                    return;
            }

            valueArray.get(iSearchVal).value[itemIndex] = value;
        }
    }

    public void setDynamicValue(int valueName, int itemIndex, int value)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                iSearchVal = addDynamicValue(valueName, VALUE_TYPE_INT);
                if(iSearchVal == -1)
                    return;
            }

            valueArray.get(iSearchVal).value[itemIndex] = String.valueOf(value);
        }
    }
    public void setDynamicValue(int valueName, int itemIndex, double value)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                iSearchVal = addDynamicValue(valueName, VALUE_TYPE_DOUBLE);
                if(iSearchVal == -1)
                    return;
            }

            valueArray.get(iSearchVal).value[itemIndex] = String.valueOf(value);
        }
    }
    public void setDynamicValue(int valueName, int itemIndex, float value)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                iSearchVal = addDynamicValue(valueName, VALUE_TYPE_FLOAT);
                if(iSearchVal == -1)
                    return;
            }

            valueArray.get(iSearchVal).value[itemIndex] = String.valueOf(value);
        }
    }

    public void setDynamicValue(int valueName, int itemIndex, boolean value)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                iSearchVal = addDynamicValue(valueName, VALUE_TYPE_LOGICAL);
                if(iSearchVal == -1)
                    return;
            }

            valueArray.get(iSearchVal).value[itemIndex] = String.valueOf(value);
        }
    }

    public String getDynamicValueStr(int valueName, int itemIndex)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                return "";
            }

            // An empty slot reads as "" rather than null, as does an unknown name.
            if(valueArray.get(iSearchVal).value[itemIndex] == null)
                return "";

            return valueArray.get(iSearchVal).value[itemIndex];
        }

        return "";
    }

    public int getDynamicValueInt(int valueName, int itemIndex)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                return 0;
            }

            if(valueArray.get(iSearchVal).value[itemIndex] == null)
                return 0;

            // A slot written by the float or double setter holds text like "1.5", which
            // Integer.valueOf rejects with NumberFormatException. Integer text such as "3" parses
            // in the float and double getters.
            return Integer.valueOf(valueArray.get(iSearchVal).value[itemIndex]);
        }

        return 0;
    }

    public double getDynamicValueDouble(int valueName, int itemIndex)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                return 0;
            }

            if(valueArray.get(iSearchVal).value[itemIndex] == null)
                return 0;

            return Double.valueOf(valueArray.get(iSearchVal).value[itemIndex]);
        }

        return 0;
    }

    public float getDynamicValueFloat(int valueName, int itemIndex)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                return 0;
            }

            if(valueArray.get(iSearchVal).value[itemIndex] == null)
                return 0;

            return Float.valueOf(valueArray.get(iSearchVal).value[itemIndex]);
        }

        return 0;
    }

    public boolean getDynamicValueBool(int valueName, int itemIndex)
    {
        if(itemIndex < itemsMax)
        {
            int iSearchVal = searchValueArray(valueName);

            if(iSearchVal == -1)
            {
                return false;
            }

            if(valueArray.get(iSearchVal).value[itemIndex] == null)
                return false;

            // Any stored text other than "true", ignoring case, reads as false; an int slot
            // holding "1" also reads as false.
            return Boolean.valueOf(valueArray.get(iSearchVal).value[itemIndex]);
        }

        return false;
    }
}
