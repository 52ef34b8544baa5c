package br.org.belrovik.nlp.facade;

/**
 * Enum que faz uma tradução das labels de PoS em português para os enum PoSLabel
 */
public enum PoSLabel {
    /**
     * Each constant holds its tag text. fromString compares these texts ignoring case.
     */
    NOUM("n"),
    NOUM_ADJ("n-adj"),
    ADJ("adj"),
    PROP("prop"),
    ADV("adv"),
    VERB("v"),
    VERB_FIN("v-fin"),
    VERB_GER("v-ger"),
    VERB_PCP("v-pcp"),
    VERB_INF("v-inf"),
    ART("art"),
    PRON("pron"),
    PRON_DET("pron-det"),
    PRON_REL("pron-rel"),
    PRON_PESS("pron-pess"),
    NUM("num"),
    PRP("prp"),
    INTJ("intj"),
    CONJ("conj"),
    CONJ_S("conj-s"),
    CONJ_C("conj-c"),
    EC("ec");

    private String label;

    PoSLabel(String label) {
        this.label = label;
    }

    /**
     * These methods test only the argument, not this constant, so any constant can be the
     * receiver. For example, ADJ.isNoum(NOUM_ADJ) is true.
     */
    public boolean isNoum(PoSLabel pos) {
        return (pos == NOUM) || (pos == NOUM_ADJ);
    }

    public boolean isVerb(PoSLabel pos) {
        return (pos == VERB) || (pos == VERB_FIN) || (pos == VERB_GER) || (pos == VERB_PCP) || (pos == VERB_INF);
    }

    public boolean isPron(PoSLabel pos) {
        return (pos == PRON) || (pos == PRON_DET) || (pos == PRON_REL) || (pos == PRON_PESS);
    }

    public boolean isConj(PoSLabel pos) {
        return (pos == CONJ) || (pos == CONJ_S) || (pos == CONJ_C);
    }

    /**
     * Retorna o respectivo PoSLabel para o parâmetro label_text
     * @param label_text The PoSLabel em String.
     * @return PoSLabel.
     */
    public static PoSLabel fromString(String label_text) {
        // Returns null for a null or unrecognized tag, so callers must check the result before
        // use.
        if (label_text != null) {
            for (PoSLabel l : PoSLabel.values()) {
                if (label_text.equalsIgnoreCase(l.label)) {
                    return l;
                }
            }
        }
        return null;
    }

}
