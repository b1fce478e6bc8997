/*
 * Formats numeric strings for display by adding thousands separators, padding or truncating to two
 * decimals, adding a dollar sign, and rounding. CFormat chooses a chain of these helpers by type
 * constant, turns empty input into "0" for every type except FORMAT_NONE, and returns the input
 * unchanged for FORMAT_NONE or an unknown type. Round runs before FormatCommas because
 * Double.parseDouble cannot read a string that contains commas.
 */
package com.pribera.android.games.lib.misc;

public class TextFormat {
    public static final int FORMAT_NONE = 0;
    public static final int FORMAT_CURRENCY = 1;
    public static final int FORMAT_COMMA = 2;
    public static final int FORMAT_DECIMAL_2 = 3;
    public static final int FORMAT_RND_CURRENCY = 4;
    public static final int FORMAT_RND_DECIMAL_2 = 5;

    /**
     * "1234.5" with FORMAT_CURRENCY becomes "1,234.5", then "1,234.50", then "$1,234.50". With
     * FORMAT_RND_CURRENCY, "1234.567" rounds to "1234.57" and ends as "$1,234.57". A null input
     * throws on length for every type except FORMAT_NONE.
     */
    public static String CFormat(String inputnum, int nType){

        String FormattedNumber = inputnum;
        String _inputnum;

        switch(nType) {
            case FORMAT_NONE:
                break;
            case FORMAT_CURRENCY:
                _inputnum = inputnum;

                if (_inputnum.length() == 0) {
                    _inputnum = "0";
                }

                FormattedNumber = FormatDollarSign(FormatDecimal2(FormatCommas(_inputnum)));
                break;
            case FORMAT_COMMA:
                _inputnum = inputnum;

                if (_inputnum.length() == 0) {
                    _inputnum = "0";
                }

                FormattedNumber = FormatCommas(_inputnum);
                break;
            case FORMAT_DECIMAL_2:
                _inputnum = inputnum;

                if (_inputnum.length() == 0) {
                    _inputnum = "0";
                }

                FormattedNumber = FormatDecimal2(_inputnum);
                break;
            case FORMAT_RND_CURRENCY:
                _inputnum = inputnum;

                if (_inputnum.length() == 0) {
                    _inputnum = "0";
                }

                FormattedNumber = FormatDollarSign(FormatDecimal2(FormatCommas(Round(_inputnum))));
                break;
            case FORMAT_RND_DECIMAL_2:
                _inputnum = inputnum;

                if (_inputnum.length() == 0) {
                    _inputnum = "0";
                }

                FormattedNumber = FormatDecimal2(Round(_inputnum));
                break;
        }

        return FormattedNumber;
    }

    /**
     * Rounds half-up to two decimals by adding 0.005 and truncating: 1.236 gives 1.24, 1.234 gives
     * 1.23. Truncation is toward zero.
     */
    public static double Round(double rounded){
        rounded += 0.005;
        rounded *= 100;

        // For negatives the shift moves toward zero, so -1.236 gives -1.23.
        long iRounded = (long)rounded;

        rounded = iRounded;

        rounded /= 100.0;

        return rounded;
    }

    /**
     * Uses the same add-then-truncate arithmetic as Round(double); Double.parseDouble throws
     * NumberFormatException for text such as "1,234" or "abc".
     */
    public static String Round(String sRounded) {
        double rounded = 0.005;
        double prounded;

        prounded =  Double.parseDouble(sRounded);
        prounded += rounded;
        prounded *= 100;



        long iRounded = (long) prounded;

        rounded = iRounded;

        rounded /= 100.0;

        // The plain form drops trailing zeros, giving "2.5" or "3.0", so callers pad the result
        // with FormatDecimal2.
        sRounded = java.math.BigDecimal.valueOf(rounded).toPlainString();

        return sRounded;
    }

    /**
     * With two or more digits after the first '.', the string is cut, not rounded, so "3.14159"
     * gives "3.14"; one digit is padded, so "2.5" gives "2.50". Without a '.', "42" gives "42.00".
     * A trailing '.' such as "7." is returned as is, and "" comes back unchanged.
     */
    public static String FormatDecimal2(String inputnum) {
        String UCTOut = inputnum;

        for(int x=0; x<inputnum.length(); x++) {

            if(inputnum.charAt(x) == '.') {
                if ((inputnum.length() - 1) >= (x + 2)) {
                    return inputnum.substring(0,x+3);
                }
                if((inputnum.length() - 1) == (x + 1)) {
                    String temp = inputnum.substring(0,x+2);
                    if((inputnum.length() - temp.length()) < 2) {
                        return temp + "0";
                    }
                }
                UCTOut = inputnum;
            }
            else {
                UCTOut = inputnum + ".00";
            }
        }
        return UCTOut;
    }

    public static String FormatCommas(String inputnum) {
        String UCTOut = inputnum;
        // Defaults to the full length when there is no decimal point.
        int DecimalIndex = UCTOut.length();
        // A leading minus sign is not a digit.
        int SignIndex = inputnum.startsWith("-") ? 1 : 0;

        // stops at the first decimal point
        for(int x=0; x<DecimalIndex; x++) {
            if(inputnum.charAt(x) == '.') {
                DecimalIndex = x;
            }
        }

        // The comma positions step left from the decimal point, and inserting from the right keeps
        // the lower indices valid. For "1234567.89", commas go in at 4 and then at 1, giving
        // "1,234,567.89"; for "-1234", one comma goes in at 2, giving "-1,234".
        if(DecimalIndex - SignIndex > 3) {
            for(int x = DecimalIndex; x > SignIndex; x-=3) {
                String temp = UCTOut.substring(0,x);
                if (x < DecimalIndex) {
                    UCTOut = temp + "," + UCTOut.substring(x,UCTOut.length());
                }
            }
        }
        return UCTOut;
    }

    /**
     * The sign is placed before any minus sign, so "-5.00" becomes "$-5.00".
     */
    public static String FormatDollarSign(String inputnum){


        String UCTOut = "";

        UCTOut = "$" + inputnum;

        return UCTOut;
    }

}
