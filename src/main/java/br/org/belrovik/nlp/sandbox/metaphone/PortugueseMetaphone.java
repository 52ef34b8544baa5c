/*
 * Reduces a Portuguese word or phrase to a phonetic key, so that words spelled differently but
 * sounding alike map to the same key. The text is first normalized: digits become spaces, some
 * accented letters are folded to plain capitals, and the text is upper-cased. The digraphs LH, NH
 * and RR are then replaced by the markers 1, 3 and 2, and other digraphs are rewritten. A single
 * left-to-right scan emits key letters by rule at each position, using two helpers that test a
 * character against a set or check for an uppercase vowel.
 */
package br.org.belrovik.nlp.sandbox.metaphone;

/**
 * Portuguese Metaphone: transforma uma palavra em português
 * em sua chave metafônica.
 */
public class PortugueseMetaphone {
    private PortugueseMetaphone() {
    }

    /* Sobrecarga: sem o tamanho máximo, assume chave metafônica
     * com tamanho máximo de 50.
     *
     * @param STRING
     * @returns Metaphone Key
     */
    public static String portuguese_metaphone(String STRING) {
        return portuguese_metaphone(STRING, 50);
    }

    /**
     * Builds the key by normalizing the input and then walking it with CURRENT_POS; each rule
     * appends zero to two key characters and advances one to three positions. Vowels other than U
     * are dropped except at the start of a word, so CASA becomes KZ and CHAVE becomes XV. A null
     * input throws NullPointerException at the length call, and an empty one yields an empty key.
     */
    public static String portuguese_metaphone(String STRING, int MAX_LENGTH) {
        String META_KEY = "";
        int KEY_LENGTH = MAX_LENGTH;
        int CURRENT_POS = 0;
        int STRING_LENGTH = STRING.length();
        int END_OF_STRING_POS = STRING_LENGTH - 1;
        String ORIGINAL_STRING;
        char CURRENT_CHAR;

        ORIGINAL_STRING = STRING;
        // Digits are cleared first so they cannot collide with the markers 1, 2 and 3 introduced
        // below for LH, RR and NH.
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[1|2|3|4|5|6|7|8|9|0]", " ");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[ã|á|â]", "A");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[é|ê]", "E");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[í|y]", "I");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[õ|ó|ô]", "O");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[ú|ü]", "U");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("ç", "SS");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("Ç", "SS");
        // Every rule below compares against capital letters, so upper-casing must come before the
        // digraph rewrites.
        ORIGINAL_STRING = ORIGINAL_STRING.toUpperCase();
        // Each digraph becomes a single marker character so the scan can treat it as one
        // consonant; FILHO becomes FI1O and yields the key F1.
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("LH", "1");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("NH", "3");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("RR", "2");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("XC", "SS");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("TH", "T");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("PH", "F");
        // Trimming before measuring keeps leading and trailing spaces out of the scanned range;
        // STRING_LENGTH and END_OF_STRING_POS are recomputed because the rewrites above change the
        // length.
        ORIGINAL_STRING = ORIGINAL_STRING.trim();
        STRING_LENGTH = ORIGINAL_STRING.length();
        END_OF_STRING_POS = STRING_LENGTH - 1;
        // espaços extras permitem olhar os caracteres seguintes no fim da palavra
        ORIGINAL_STRING = ORIGINAL_STRING + "    ";

        // The loop stops at the end of the text or once the key reaches KEY_LENGTH. The length is
        // checked before each step, so a step that appends two characters can leave the key one
        // past the limit.
        while ((META_KEY.length() < KEY_LENGTH) && (CURRENT_POS < STRING_LENGTH)) {
            CURRENT_CHAR = ORIGINAL_STRING.charAt(CURRENT_POS);

            // A vowel is kept only as the first letter of a word, at position 0 or right after a
            // space; AVE yields AV.
            if (
                            is_vowel(ORIGINAL_STRING, CURRENT_POS)
                            && (
                                        CURRENT_POS == 0
                                        || string_at(ORIGINAL_STRING, CURRENT_POS - 1, new String[]{" "})
                                )
                    ) {
                META_KEY += CURRENT_CHAR;
                ++CURRENT_POS;
            } else if (
                            string_at(ORIGINAL_STRING, CURRENT_POS, new String[]{"1", "2", "3", "B", "D", "F", "J", "K", "L", "M", "P", "T", "V"})
                    ) {
                // Listed consonants and the LH, RR and NH markers are copied to the key unchanged.
                META_KEY += CURRENT_CHAR;
                // An immediate repeat of the same character is consumed as well, so TT or MM
                // yields a single T or M.
                if (ORIGINAL_STRING.charAt(CURRENT_POS + 1) == CURRENT_CHAR)
                    ++CURRENT_POS;
                ++CURRENT_POS;
            } else {

                switch (CURRENT_CHAR) {

                    case 'C':
                        if (string_at(ORIGINAL_STRING, CURRENT_POS + 1, new String[]{"E", "I"})) {
                            META_KEY += 'S';
                            CURRENT_POS += 2;
                        } else {
                            if (ORIGINAL_STRING.charAt(CURRENT_POS + 1) == 'H') {
                                META_KEY += 'X';
                                CURRENT_POS += 2;
                            } else {
                                META_KEY += 'K';
                                ++CURRENT_POS;
                            }
                        }
                        break;

                    case 'G':
                        // GE and GI give J, GU gives G while consuming the U, GR is copied as is,
                        // and a G before anything else stays G.
                        switch (ORIGINAL_STRING.charAt(CURRENT_POS + 1)) {
                            case 'E':
                                META_KEY += 'J';
                                CURRENT_POS += 2;
                                break;
                            case 'I':
                                META_KEY += 'J';
                                CURRENT_POS += 2;
                                break;
                            case 'R':
                                META_KEY += "GR";
                                CURRENT_POS += 2;
                                break;
                            case 'U':
                                META_KEY += 'G';
                                CURRENT_POS += 2;
                                break;
                            default:
                                META_KEY += 'G';
                                ++CURRENT_POS;
                                break;
                        }
                        break;

                    case 'H':
                        // H adds no sound of its own but passes the following vowel into the key,
                        // so HORA yields OR; before a consonant it is simply skipped.
                        if (is_vowel(ORIGINAL_STRING, CURRENT_POS + 1)) {
                            META_KEY += ORIGINAL_STRING.charAt(CURRENT_POS + 1);
                            CURRENT_POS += 2;
                        } else {
                            ++CURRENT_POS;
                        }
                        break;

                    case 'N':
                        // N at the last position becomes M, NN collapses to one N, and any other N
                        // is kept; PAN yields PM.
                        if (CURRENT_POS >= END_OF_STRING_POS) {
                            META_KEY += 'M';
                            ++CURRENT_POS;
                        } else {
                            if (ORIGINAL_STRING.charAt(CURRENT_POS + 1) == 'N') {
                                META_KEY += 'N';
                                CURRENT_POS += 2;
                            } else {
                                META_KEY += 'N';
                                ++CURRENT_POS;
                            }
                        }
                        break;

                    case 'Q':
                        // QU is read as a single K and the U is consumed; QUEIJO yields KJ.
                        if (ORIGINAL_STRING.charAt(CURRENT_POS + 1) == 'U') {
                            CURRENT_POS += 2;
                        } else {
                            ++CURRENT_POS;
                        }
                        META_KEY += 'K';
                        break;

                    case 'R':
                        // R at the start or end of a word gives the marker 2, the same as RR, so
                        // RATO yields 2T and CARRO yields K2; an R inside a word gives R.
                        if ((CURRENT_POS == 0) || (ORIGINAL_STRING.charAt(CURRENT_POS - 1) == ' ')) {
                            ++CURRENT_POS;
                            META_KEY += '2';
                        } else {
                            if ((CURRENT_POS == END_OF_STRING_POS) || (ORIGINAL_STRING.charAt(CURRENT_POS + 1) == ' ')) {
                                ++CURRENT_POS;
                                META_KEY += '2';
                            } else {
                                if (is_vowel(ORIGINAL_STRING, CURRENT_POS - 1) && is_vowel(ORIGINAL_STRING, CURRENT_POS + 1)) {
                                    ++CURRENT_POS;
                                    META_KEY += 'R';
                                } else {
                                    ++CURRENT_POS;
                                    META_KEY += 'R';
                                }
                            }
                        }
                        break;

                    case 'S':
                        // SS, a final S and an S before a space give S and skip the next position;
                        // an initial S gives S; S between vowels gives Z; SCE and SCI give S; SCA,
                        // SCO and SCU give SC; any other S gives S.
                        if ((ORIGINAL_STRING.charAt(CURRENT_POS + 1) == 'S')
                                || (CURRENT_POS == END_OF_STRING_POS)
                                || (ORIGINAL_STRING.charAt(CURRENT_POS + 1) == ' ')) {
                            META_KEY += 'S';
                            CURRENT_POS += 2;
                        } else if ((CURRENT_POS == 0)
                                || (ORIGINAL_STRING.charAt(CURRENT_POS - 1) == ' ')) {
                            META_KEY += 'S';
                            ++CURRENT_POS;
                        } else {
                            if (is_vowel(ORIGINAL_STRING, CURRENT_POS - 1) && is_vowel(ORIGINAL_STRING, CURRENT_POS + 1)) {
                                META_KEY += 'Z';
                                ++CURRENT_POS;
                            } else {
                                if ((ORIGINAL_STRING.charAt(CURRENT_POS + 1) == 'C')
                                        && ((ORIGINAL_STRING.charAt(CURRENT_POS + 2) == 'E')
                                        || (ORIGINAL_STRING.charAt(CURRENT_POS + 2) == 'I'))) {
                                    META_KEY += 'S';
                                    CURRENT_POS += 3;
                                } else {
                                    if ((ORIGINAL_STRING.charAt(CURRENT_POS + 1) == 'C')
                                            && ((ORIGINAL_STRING.charAt(CURRENT_POS + 2) == 'A')
                                            || (ORIGINAL_STRING.charAt(CURRENT_POS + 2) == 'O')
                                            || (ORIGINAL_STRING.charAt(CURRENT_POS + 2) == 'U'))) {
                                        META_KEY += "SC";
                                        CURRENT_POS += 3;
                                    } else {
                                        META_KEY += 'S';
                                        ++CURRENT_POS;
                                    }
                                }
                            }
                        }
                        break;

                    case 'U':
                        // A U reaching this point is never word-initial. After a vowel it is read
                        // as L, so MAU yields ML; otherwise it is dropped.
                        if (is_vowel(ORIGINAL_STRING, CURRENT_POS - 1)) {
                            ++CURRENT_POS;
                            META_KEY += 'L';
                        } else {
                            ++CURRENT_POS;
                        }
                        break;

                    case 'W':
                        // W before a vowel gives V and otherwise gives U, and both cases consume
                        // two positions.
                        if (is_vowel(ORIGINAL_STRING, CURRENT_POS + 1)) {
                            META_KEY += 'V';
                            CURRENT_POS += 2;
                        } else {
                            META_KEY += 'U';
                            CURRENT_POS += 2;
                        }
                        break;

                    case 'X':
                        if ((CURRENT_POS == 1) && (ORIGINAL_STRING.charAt(CURRENT_POS - 1) == 'E')) {
                            META_KEY += 'Z';
                            ++CURRENT_POS;
                        } else {
                            if ((CURRENT_POS == 1) && (ORIGINAL_STRING.charAt(CURRENT_POS - 1) == 'I')) {
                                META_KEY += 'X';
                                ++CURRENT_POS;
                            } else {
                                if ((CURRENT_POS == 1) && is_vowel(ORIGINAL_STRING, CURRENT_POS - 1)) {
                                    META_KEY += "KS";
                                    ++CURRENT_POS;
                                } else {
                                    META_KEY += 'X';
                                    ++CURRENT_POS;
                                }
                            }
                        }
                        break;

                    case 'Z':
                        // Z at the end becomes S, so LUZ yields LS; ZZ collapses to one Z.
                        if (CURRENT_POS >= END_OF_STRING_POS) {
                            ++CURRENT_POS;
                            META_KEY += 'S';
                        } else {
                            if (ORIGINAL_STRING.charAt(CURRENT_POS + 1) == 'Z') {
                                META_KEY += 'Z';
                                CURRENT_POS += 2;
                            } else {
                                ++CURRENT_POS;
                                META_KEY += 'Z';
                            }
                        }
                        break;

                    default:
                        ++CURRENT_POS;

                }

            }

        }

        META_KEY = META_KEY.trim();

        return META_KEY;

    }

    /**
     * Returns true when the single character at pos equals one of the one-character strings in
     * list; for a position outside the text it returns false instead of throwing.
     */
    private static boolean string_at(String text, int pos, String[] list) {
        if (pos >= 0 && pos < text.length()) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(Character.toString(text.charAt(pos))))
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Tests only the uppercase vowels A, E, I, O and U, matching the upper-cased text. It does no
     * bounds check, so callers rely on the four spaces of padding when looking ahead.
     */
    private static boolean is_vowel(String text, int pos) {
        return (
				   (text.charAt(pos) == 'A')
				|| (text.charAt(pos) == 'E')
				|| (text.charAt(pos) == 'I')
				|| (text.charAt(pos) == 'O')
				|| (text.charAt(pos) == 'U')
		   );
    }

}
