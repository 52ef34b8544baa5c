package br.org.belrovik.nlp.sandbox.metaphone;

/**
 * Static entry point only; the private constructor prevents instances.
 */
public class Metaphone {
    private Metaphone() {
    }
    
    public static String portuguese(String text) {
        // a conversão (preparação do texto e chave letra a letra) é a de PortugueseMetaphone
        return PortugueseMetaphone.portuguese_metaphone(text);
    }
}
