/*
 * Turns a numeric error code and status into a display code of at most two characters. The text
 * "COM" is returned unchanged. Otherwise the low 4 bits of the code pick the second character from
 * one fixed table. The high 4 bits pick the first character from one of two tables, chosen by the
 * first digit of the status written as 8-bit binary.
 */
package com.torvezo.sacms.util;

public class Util {

    public static String makeErrorMessage(String errCode, String errStatus){

        String tempHi = ""; // high temporary string;
        String tempLow = ""; // low temporary string;
        int errCodeHi = 0; // high error code
        int errCodeLow = 0; // low error code

        // Any other code, and the status, must be decimal digits or Integer.parseInt throws
        // NumberFormatException. Only the lowest 8 bits of the code are used.
        if(!errCode.equals("COM")){

            errCodeHi = Integer.parseInt(errCode);
            errCodeLow = Integer.parseInt(errCode);

            // 하위 4비트 (00001111)
            switch (errCodeLow & 0x0F) {
                case 0: tempLow = "0"; break;
                case 1: tempLow = "1"; break;
                case 2: tempLow = "2"; break;
                case 3: tempLow = "3"; break;
                case 4: tempLow = "4"; break;
                case 5: tempLow = "5"; break;
                case 6: tempLow = "6"; break;
                case 7: tempLow = "7"; break;
                case 8: tempLow = "8"; break;
                case 9: tempLow = "9"; break;
                case 10: tempLow = "A"; break;
                case 11: tempLow = "H"; break;
                case 12: tempLow = "C"; break;
                case 13: tempLow = "J"; break;
                case 14: tempLow = "E"; break;
                case 15: tempLow = "F"; break;
            }

            // Example: errCode "26" is 0x1A, so low nibble 10 gives "A". errStatus "5" is "101",
            // padded to "00000101". That starts with 0, so high nibble 1 gives "A" from the first
            // table and the result is "AA".
            String bitStr = Integer.toString(Integer.parseInt(errStatus), 2); // 상태 코드를 2진수로 변환

            StringBuffer statusSb = new StringBuffer(bitStr);

            // The bound uses the unpadded length, so the loop pads to exactly 8 digits. A status
            // of 256 or more already has more than 8 digits, gets no padding and starts with 1.
            for(int i = 0 ; i < 8-bitStr.length(); i++){
                statusSb.insert(0, "0"); // 2진수 길이 다를 경우 앞에 0으로 채움.
            }

            if (statusSb.substring(0, 1).equals("0")) {  // 시작이 0인 경우
                // 상위 4비트 (11110000)
                switch ((errCodeHi & 0xF0) >> 4) {
                    case 10: tempHi = "9"; break;
                    case 11: tempHi = "8"; break;
                    case 12: tempHi = "7"; break;
                    case 13: tempHi = "6"; break;
                    case 14: tempHi = "5"; break;
                    case 15: tempHi = "4"; break;
                    case 0: tempHi = "0"; break;
                    case 1: tempHi = "A"; break;
                    case 2: tempHi = "C"; break;
                    case 3: tempHi = "E"; break;
                    case 4: tempHi = "H"; break;
                    case 5: tempHi = "F"; break;
                    case 6: tempHi = "J"; break;
                    case 7: tempHi = "L"; break;
                    case 8: tempHi = "P"; break;
                    case 9: tempHi = "U"; break;
                }
            } else {  // 그 외 (시작이 1인 경우)
                // 상위 4비트 (11110000)
                switch ((errCodeHi & 0xF0) >> 4) {
                    case 0: tempHi = "3"; break;
                    case 1: tempHi = "2"; break;
                    case 2: tempHi = "1"; break;
                    case 3: tempHi = "G"; break;
                    case 4: tempHi = "K"; break;
                    case 5: tempHi = "M"; break;
                    case 6: tempHi = "N"; break;
                    case 7: tempHi = "R"; break;
                    case 8: tempHi = "T"; break;
                    case 9: tempHi = "V"; break;
                    case 10: tempHi = "W"; break;
                    case 11: tempHi = "X"; break;
                    case 12: tempHi = "Y"; break;
                    case 13: tempHi = "Z"; break;
                    case 14: tempHi = "*"; break;
                    // High nibble 15 maps to an empty string here, so the result is just the
                    // single low character.
                    case 15: tempHi = ""; break;
                }
            }

            errCode = tempHi + tempLow;
        }

        return errCode;
    }
}
