package br.org.belrovik.nlp.sandbox.metaphone;

public class Metaphone {
    private Metaphone() {
    }
    
    public static String portuguese(String text) {
        StringBuilder meta_key = new StringBuilder(text.length());
        
        String ORIGINAL_STRING;
        char CURRENT_CHAR;
        int current_pos = 0;
        
        ORIGINAL_STRING = text;
        
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[1|2|3|4|5|6|7|8|9|0]"," ");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[ã|á|â]","A");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[é|ê]","E");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[í|y]","I");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[õ|ó|ô]","O");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("[ú|ü]","U");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("ç","SS");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("Ç","SS");
        ORIGINAL_STRING = ORIGINAL_STRING.toUpperCase();
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("LH","1");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("NH","3");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("RR","2");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("XC","SS");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("TH","T");
        ORIGINAL_STRING = ORIGINAL_STRING.replaceAll("PH","F");
        ORIGINAL_STRING = ORIGINAL_STRING.trim();
        
        // a conversão letra a letra é a de PortugueseMetaphone, sobre o texto original
        meta_key.append(PortugueseMetaphone.portuguese_metaphone(text));
        
        return meta_key.toString().trim();
    }
}
