/*
 * Finds which keywords occur in a text and records each found keyword with the index of its first
 * match. The path-based variant loads keywords from a UTF-8 file with readKeyWordsFile and passes
 * them to the list-based variant. If reading fails, it prints the message and returns an empty
 * list.
 */
package br.org.belrovik.nlp.facade;

import br.org.belrovik.nlp.entities.NlpTerm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

/**
 * Classe com as funções responsáveis por identificar ocorrências de termos previamente cadastrados.
 */
public class NLPTerms {

    private NLPTerms() {
    }

    // Não há atributos nessa classe

    public static List<NlpTerm> getDetectedTerms(String keywords_file_path, String text, boolean case_sensitive) {
        try {
            List<String> keywords = readKeyWordsFile(keywords_file_path);
            return getDetectedTerms(keywords, text, case_sensitive);

        } catch (IOException ex) {
            System.err.println(ex.getMessage());
            return new ArrayList<>();
        }
    }

    public static List<NlpTerm> getDetectedTerms(List<String> keywords, String text, boolean case_sensitive) {
        List<NlpTerm> terms = new ArrayList<>();
        if (!case_sensitive) {
            text = text.toLowerCase();
        }
        int start;
        for (String keyword : keywords) {
            // With case_sensitive false, both the text and each keyword are lowercased, so the
            // term records the lowercased keyword.
            if (!case_sensitive) {
                keyword = keyword.toLowerCase();
            }
            // Only the first match counts: keyword "ab" in "xabab" gives one term at index 1, and
            // a repeated keyword gives a repeated term.
            start = text.indexOf(keyword);
            if (start >= 0) {
                terms.add(new NlpTerm(start, keyword));
            }
        }
        return terms;
    }

    public static List<String> readKeyWordsFile(String input_file_path) throws IOException {
        final File input_file = new File(input_file_path);
        List<String> list = new ArrayList<>();
        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                // Empty lines are skipped, but lines holding only spaces are kept as keywords.
                if (!(line.isEmpty())) {
                    list.add(line);
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
        return list;
    }

}
