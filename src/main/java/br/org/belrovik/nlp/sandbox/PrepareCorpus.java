/*
 * Turns a Wikipedia XML dump into OpenNLP training text through static file-to-file steps.
 * Articles are extracted, wiki markup is stripped and lines are sanitized. The result is then
 * either marked with <SPLIT> for tokenizer training, or tokenized by a model and marked with
 * dictionary-based <START:mark> ... <END> entities, with helpers that repair, check and shrink
 * marked files. Each step reads its input line by line and appends each output piece with
 * FileUtils.writeStringToFile in append mode, so an existing output file is extended, not
 * replaced. Text that a rule set must not touch is swapped per line for a space-padded
 * 32-hex-digit MD5 placeholder, kept in a map, and restored after the rules run.
 */
package br.org.belrovik.nlp.sandbox;

import br.org.belrovik.nlp.facade.NLPUtil;
import br.org.belrovik.nlp.sandbox.thread.MarkEntityCorpusThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import opennlp.tools.tokenize.Tokenizer;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class PrepareCorpus {

    /**
     * Gera um arquivo de texto, contendo o texto dos artigos a serem usados no corpus: o título e o texto
     * puro de cada artigo (páginas do domínio 0 que não são redirecionamentos), seguidos de uma linha "----------".
     */
    protected static void fromWikipediaXMLDump(String input_file_path, String output_file_path) throws IOException {
        File output_file = new File(output_file_path);

        try (InputStream in = new FileInputStream(input_file_path)) {
            // StAX pull parsing reads the dump event by event, so the whole dump is never held in
            // memory; the per-page variables below carry state between events.
            XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in, "UTF-8");
            String title = null;
            String ns = null;
            String text = null;
            boolean redirect = false;
            while (reader.hasNext()) {
                int event = reader.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    switch (reader.getLocalName()) {
                        case "page":
                            // Reset at each page start so values from the previous page cannot
                            // leak into a page that lacks a title, namespace or text element.
                            title = null;
                            ns = null;
                            text = null;
                            redirect = false;
                            break;
                        case "title":
                            // getElementText reads up to the matching end tag, so the end events
                            // of title, ns and text are not returned by next() in this loop.
                            title = reader.getElementText();
                            break;
                        case "ns":
                            ns = reader.getElementText();
                            break;
                        case "redirect":
                            // Only the presence of a redirect element matters; its attributes are
                            // ignored.
                            redirect = true;
                            break;
                        case "text":
                            text = reader.getElementText();
                            break;
                    }
                } else if (event == XMLStreamConstants.END_ELEMENT && reader.getLocalName().equals("page")
                        && "0".equals(ns) && !redirect && text != null) {
                    // Only namespace "0" pages that are not redirects and have text are written: a
                    // title line, the converted text, then a "----------" line that
                    // sanitizeWikiCorpus later turns into blank lines. Each append reopens the
                    // output file.
                    FileUtils.writeStringToFile(output_file, title + "\n" + wikiTextToPlainText(text) + "\n----------\n", "UTF-8", true);
                }
            }
            reader.close();
        } catch (XMLStreamException ex) {
            // Parser failures are rethrown as IOException with the cause kept, so callers handle a
            // single exception type.
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * Converte o texto wiki em texto puro: remove predefinições, referências, comentários, tags HTML, tabelas,
     * arquivos e categorias, reduz as ligações ao texto exibido e remove as aspas de negrito e itálico.
     * Títulos de seção e marcadores de lista permanecem.
     */
    private static String wikiTextToPlainText(String text) {
        // Comments go first, then self-closing refs before paired ones, so "<ref name=x/>" is not
        // taken as the opening of a paired ref whose lazy match would run on to a later </ref> and
        // swallow the text between.
        text = text.replaceAll("(?s)<!--.*?-->", "");
        text = text.replaceAll("(?s)<ref[^>]*/>", "");
        text = text.replaceAll("(?s)<ref[^>]*>.*?</ref>", "");
        // Predefinições, das mais internas para as mais externas
        String previous;
        // Each pass deletes only templates with no braces inside, peeling nesting from the inside:
        // "{{a|{{b}}}}" loses "{{b}}" on the first pass and "{{a|}}" on the second. The loop stops
        // when a pass changes nothing.
        do {
            previous = text;
            text = text.replaceAll("\\{\\{[^{}]*\\}\\}", "");
        } while (!text.equals(previous));

        // Tabelas: linhas entre "{|" e "|}"
        StringBuilder sb = new StringBuilder();
        // A counter handles nested tables. The "{|" line is dropped because the counter rises
        // before the check, and the "|}" line is dropped because it falls only after. A table that
        // is never closed hides every remaining line of the article.
        int table_depth = 0;
        for (String line : text.split("\n")) {
            if (line.startsWith("{|")) {
                table_depth++;
            }
            if (table_depth == 0) {
                sb.append(line).append("\n");
            }
            if (line.startsWith("|}") && table_depth > 0) {
                table_depth--;
            }
        }
        text = sb.toString().trim();
        // HTML tags are stripped only after tables, since table lines were removed whole above.
        text = text.replaceAll("<[^>]+>", "");

        // Ligações internas, das mais internas para as mais externas: arquivos e categorias são removidos
        Pattern link = Pattern.compile("\\[\\[([^\\[\\]]*)\\]\\]");
        // Matches link targets starting with a file, image or category prefix in Portuguese or
        // English, ignoring case; (?s) lets a caption span lines.
        Pattern removed = Pattern.compile("(?is)^\\s*(ficheiro|arquivo|imagem|file|image|categoria|category):.*");
        Matcher matcher = link.matcher(text);
        // Each round replaces every innermost link (one with no brackets inside) and rescans, so
        // "[[Ficheiro:x.jpg|legenda [[Rio]]]]" first becomes "[[Ficheiro:x.jpg|legenda Rio]]" and
        // then disappears. Other links keep the text after the last pipe: "[[Brasil|país]]" gives
        // "país", and "[[Brasil]]" gives "Brasil" because lastIndexOf returns -1.
        while (matcher.find()) {
            text = matcher.replaceAll(match -> {
                String content = match.group(1);
                // quoteReplacement keeps "$" and "\" in link text from being read as group
                // references.
                return Matcher.quoteReplacement(removed.matcher(content).matches() ? "" : content.substring(content.lastIndexOf('|') + 1));
            });
            matcher = link.matcher(text);
        }

        // Ligações externas: [http://endereço texto] -> texto
        text = text.replaceAll("\\[(?:https?|ftp)://[^\\s\\]]*\\s*([^\\]]*)\\]", "$1");
        // Runs of two or more apostrophes (bold, italic) are removed; a single apostrophe
        // survives.
        return text.replaceAll("'{2,}", "");
    }

    /**
     * Remove trechos como estes: * ( ), ( , ), ( ; ), ( s), marcas de seção e linhas vazias.
     */
    protected static void sanitizeWikiCorpus(String input_file_path, String output_file_path) throws IOException {
        File input_file = new File(input_file_path);
        File output_file = new File(output_file_path);

        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            while (it.hasNext()) {
                String line = it.nextLine();

                // Leading list bullets are stripped; the "=" rules below rely on the line being
                // trimmed first.
                line = line.replaceAll("^\\*+", "");
                line = line.replaceAll("\\( \\)", "");
                line = line.replaceAll("\\( , \\)", "");
                line = line.replaceAll("\\( ; \\)", "");
                line = line.replaceAll("\\( s\\)", "");

                // Limpa linhas compostas apenas por espaços
                line = line.replaceAll("^ +$", "");

                // Remove os espaços extras
                line = line.trim();

                // Remove os sinais de "=" do inicio e do final no titulo das seções
                line = line.replaceAll("^=+( )*", "");
                // Trim ran before these rules, so "== História ==" becomes "História ", keeping
                // the space that stood before the closing marks.
                line = line.replaceAll("=+( )*$", "");

                // The article separator becomes "\n". That is non-empty, so it is written as two
                // blank lines, while every other line emptied by these rules is dropped.
                line = line.replaceAll("^----------$", "\n");

                // Salva as linhas com algum texto
                if (line.length() > 0) {
                    FileUtils.writeStringToFile(output_file, line + "\n", "UTF-8", true);
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
    }

    /**
     * Faz o tratamento específico para o tokenizer regex do OpenNLP.
     */
    protected static void markTokenCorpus(String input_file_path, String output_file_path, String abbreviations_file_path) throws IOException {
        File input_file = new File(input_file_path);
        File output_file = new File(output_file_path);

        // Abbreviations are read once and reused for every line.
        List<String> abrev = readAbbreviations(abbreviations_file_path);

        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            while (it.hasNext()) {
                // A fresh map per line keeps one line's placeholders out of the next.
                Map<String, String> map = new HashMap<>();

                String line = it.nextLine();
                // Empty lines pass through unchanged, keeping the breaks between articles.
                if (!line.isEmpty()) {
                    line = line.replaceAll("^:+", "");
                    line = line.replaceAll("( ?, , ,?)+", "");
                    // A line holding only a period, with an optional space before it, becomes
                    // empty and is written as a blank line.
                    line = line.replaceAll("^ ?\\.$", "");

                    // URLs, IPs, e-mails, ellipses and listed abbreviations are hidden first, so
                    // the punctuation rules below do not split their dots, colons or slashes.
                    Object[] resp = encapsulate(line, abrev, map);
                    line = (String) resp[0];
                    map.putAll((Map<String, String>) resp[1]);

                    // <SPLIT> marks a token boundary that has no space in the text, the marker
                    // used in OpenNLP tokenizer training data.
                    line = line.replaceAll("(\\S)>", "$1<SPLIT>⟩"); // U+27E9 MATHEMATICAL RIGHT ANGLE BRACKET
                    line = line.replaceAll("<(\\S)", "⟨<SPLIT>$1"); // U+27E8 MATHEMATICAL LEFT ANGLE BRACKET
                    // Closing brackets and closing curly quotes are split from the word before
                    // them, and opening ones from the word after: "(casa)" gives
                    // "(<SPLIT>casa<SPLIT>)".
                    line = line.replaceAll("(\\S)([\\}\\)\\]’”])", "$1<SPLIT>$2"); // Bracket fechando
                    line = line.replaceAll("([\\{\\(\\[‘“])(\\S)", "$1<SPLIT>$2"); // Bracket abrindo

                    // A final period, with or without a space before it, and any period followed
                    // by a space are split off; a period inside "3.5" stays because no space
                    // follows it.
                    line = line.replaceAll(" ?\\.$", "<SPLIT>\\.");
                    line = line.replaceAll("(\\S)\\. ", "$1<SPLIT>\\. ");
                    // The lookahead leaves commas before digits alone, so "1,5" stays whole while
                    // "casa, rua" becomes "casa<SPLIT>, rua".
                    line = line.replaceAll("(?!\\w) ?,(?=\\D)", "<SPLIT>,");
                    line = line.replaceAll("(\\S)([!\\?:;])", "$1<SPLIT>$2");

                    // Straight quotes are split only between a letter or period and whitespace, so
                    // apostrophes inside words are kept.
                    line = line.replaceAll("([a-zA-Z\\.])'(\\s|\n)", "$1<SPLIT>'$2");
                    line = line.replaceAll("(\\s|\n)'([a-zA-Z\\.])", "$1'<SPLIT>$2");

                    line = line.replaceAll("([a-zA-Z\\.])\"(\\s|\n)", "$1<SPLIT>\"$2");
                    line = line.replaceAll("(\\s|\n)\"([a-zA-Z\\.])", "$1\"<SPLIT>$2");
                    line = line.replaceAll("\"\\.", "\"<SPLIT>\\.");
                    line = line.replaceAll("\\.\"", "\\.<SPLIT>\"");
                    line = line.replaceAll("^\"(\\w)", "\"<SPLIT>$1");

                    // Restores the hidden chunks; the spaces padding each placeholder stay in the
                    // line.
                    line = decapsulate(line, map);
                }

                FileUtils.writeStringToFile(output_file, line + "\n", "UTF-8", true);
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
    }

    /**
     * Substitui URLs, IPs, e-mails, reticências e abreviações por hashes MD5, guardando o original no mapa.
     *
     * @param text
     * @return o texto alterado e o mapa de substituições
     */
    private static Object[] encapsulate(String text, List<String> abrev, Map<String, String> map) {
        // Patterns run in a fixed order, each on the text left by the one before, so a chunk
        // already hidden by an earlier pattern, such as an address inside a URL, is not matched
        // again. If MD5 is unavailable, that pattern is skipped and the text is left as it was.
        Object[] resp;

        // Captura URL
        Pattern pattern = Pattern.compile("((http[s]?|ftp|file):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)([^ \\n]*)?(#[\\w\\-]+)?");
        resp = new Object[]{new String(), new HashMap<>()};
        try {
            resp = encapsulatePattern(text, pattern, map);
            text = (String) resp[0];
            map.putAll((Map<String, String>) resp[1]);
        } catch (NoSuchAlgorithmException ex) {
        }

        // Captura IP
        pattern = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
        try {
            resp = encapsulatePattern(text, pattern, map);
            text = (String) resp[0];
            map.putAll((Map<String, String>) resp[1]);
        } catch (NoSuchAlgorithmException ex) {
        }

        // Captura E-Mail
        pattern = Pattern.compile("([a-z0-9_\\.-]+)@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})");
        try {
            resp = encapsulatePattern(text, pattern, map);
            text = (String) resp[0];
            map.putAll((Map<String, String>) resp[1]);
        } catch (NoSuchAlgorithmException ex) {
        }

        // Captura Sequência de 3 pontos ("...")
        pattern = Pattern.compile("\\.\\.\\.");
        try {
            resp = encapsulatePattern(text, pattern, map);
            text = (String) resp[0];
            map.putAll((Map<String, String>) resp[1]);
        } catch (NoSuchAlgorithmException ex) {
        }

        // Captura abreviações problemáticas
        for (String a : abrev) {
            // Dots are escaped, and the abbreviation must stand between whitespace or line edges,
            // so "Sr." becomes "(^|\s)Sr\.(\s|$)" and is not matched inside a longer word. The
            // surrounding whitespace is part of the match and is restored with it.
            a = "(^|\\s)" + a.replaceAll("\\.", "\\\\.") + "(\\s|$)";
            pattern = Pattern.compile(a);
            try {
                resp = encapsulatePattern(text, pattern, map);
                text = (String) resp[0];
                map.putAll((Map<String, String>) resp[1]);
            } catch (NoSuchAlgorithmException ex) {
            }
        }

        return new Object[]{text, map};
    }

    private static Object[] encapsulatePattern(String text, Pattern pattern, Map<String, String> map) throws NoSuchAlgorithmException {
        // The matcher scans the text as it was passed in, while each hit replaces every occurrence
        // of that chunk in the working copy, so repeated chunks share one placeholder and one map
        // entry.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(matcher.group(0).getBytes());
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 before formatting forces three hex digits, and dropping the first
                // leaves a zero-padded pair: byte 0x0a gives 266, "10a", then "0a". The 16 bytes
                // give a 32-character key; getBytes uses the platform default charset.
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }

            map.put(sb.toString(), matcher.group(0));
            // Padding with spaces makes later rules see the placeholder as a separate word, while
            // the map keeps the exact matched text.
            text = text.replace(matcher.group(0), " " + sb.toString() + " ");
        }

        return new Object[]{text, map};
    }

    /**
     * Uses the same placeholder scheme as encapsulatePattern, but stores the match wrapped in
     * <START:mark> and <END>. With the space-padded dictionary patterns the match keeps its
     * spaces, giving "<START:loc> Lisboa <END>", the spacing of the OpenNLP name finder format.
     */
    private static Object[] encapsulateMarkEntity(String text, Pattern pattern, Map<String, String> map, String mark) throws NoSuchAlgorithmException {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(matcher.group(0).getBytes());
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }

            map.put(sb.toString(), "<START:" + mark + ">" + matcher.group(0) + "<END>");
            text = text.replace(matcher.group(0), " " + sb.toString() + " ");
        }

        return new Object[]{text, map};
    }

    /**
     * Restaura no texto os trechos substituídos pelos hashes do mapa.
     *
     * @param text
     * @return o texto restaurado
     */
    private static String decapsulate(String text, Map<String, String> map) {
        // Each placeholder is replaced in all its occurrences; with an empty map the text comes
        // back unchanged.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

    /**
     * Tokeniza cada linha não vazia com o modelo do OpenNLP, separando os tokens por espaços.
     *
     * @param input_file_path
     * @param output_file_path
     * @param model_file_path
     */
    protected static void tokenizeTrainFile(String input_file_path, String output_file_path, String model_file_path) throws IOException {
        File input_file = new File(input_file_path);
        File output_file = new File(output_file_path);
        // Carrega todos as dependências do Tokenizer
        try (InputStream modelInToken = new FileInputStream(model_file_path)) {

            // The model is loaded once and the same TokenizerME is reused for every line.
            TokenizerModel modelToken = new TokenizerModel(modelInToken);
            Tokenizer tokenizer = new TokenizerME(modelToken);

            LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
            try {
                while (it.hasNext()) {
                    String line = it.nextLine();

                    if (!line.isEmpty()) {
                        // Each token gets a leading space and the line ends with one, so ["Olá",
                        // ","] becomes " Olá , "; the StringBuilder argument is only an initial
                        // capacity.
                        String[] tokens = tokenizer.tokenize(line);

                        StringBuilder sb = new StringBuilder(tokens.length);
                        for (String token : tokens) {
                            sb.append(" ").append(token);
                        }
                        sb.append(" ");

                        line = sb.toString();
                    }
                    // Empty lines are written as they are, keeping the article breaks.
                    FileUtils.writeStringToFile(output_file, line + "\n", "UTF-8", true);
                }
            } finally {
                LineIterator.closeQuietly(it);
            }
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * Gera um dataset para treinar um modelo NLP
     *
     * @param input_file_path
     * @param output_file_path
     * @param dictionary_file_path
     * @throws java.io.IOException
     */
    protected static void markEntityCorpus(String input_file_path, String output_file_path, String dictionary_file_path, String mark) throws IOException {
        File input_file = new File(input_file_path);
        File output_file = new File(output_file_path);

        List<String> dictionary = readDictionary(dictionary_file_path);
        // Sorting by length and then reversing puts the longest entries first, so "São Paulo" is
        // hidden before "Paulo" is tried and the shorter entry cannot mark part of it. Because the
        // sort is stable, entries of equal length end up in reverse file order.
        Collections.sort(dictionary, Comparator.comparing(String::length)); // Deve ser ordenado: as entradas mais longas primeiro
        Collections.reverse(dictionary);

        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            while (it.hasNext()) {
                Map<String, String> map;

                String line = it.nextLine();
                if (!line.isEmpty()) {
                    line = " " + line + " "; // permite marcar entidades no início e no fim da linha
                    Object[] resp = {new String(), new HashMap<>()};
                    map = new HashMap<>();
                    for (String entry : dictionary) {
                        // LITERAL makes regex characters in entries match themselves. The spaces
                        // on both sides limit matches to whole space-delimited tokens, which fits
                        // the space-separated output of tokenizeTrainFile.
                        Pattern pattern = Pattern.compile(" " + entry + " ", Pattern.LITERAL);
                        try {
                            resp = encapsulateMarkEntity(line, pattern, map, mark);
                            line = (String) resp[0];
                            map.putAll((Map<String, String>) resp[1]);
                        } catch (NoSuchAlgorithmException ex) {
                        }
                    }

                    line = decapsulate(line, map);
                    // Cuts off the padding added above: "Lisboa é bela" becomes " Lisboa é bela ",
                    // then " h é bela " with a placeholder h, then " <START:loc> Lisboa <END> é
                    // bela ", and finally "<START:loc> Lisboa <END> é bela".
                    line = line.substring(1, line.length() - 1);
                }

                FileUtils.writeStringToFile(output_file, line + "\n", "UTF-8", true);
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
    }

    /**
     * Corrige uma falha existente nos datasets já marcados, corrige tags aninhadas.
     *
     * @param input_file_path
     * @param output_file_path
     * @throws IOException
     */
    protected static void correctMarkEntityCorpus(String input_file_path, String output_file_path, String mark) throws IOException {
        File input_file = new File(input_file_path);
        File output_file = new File(output_file_path);

        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                if (!line.isEmpty()) {
                    if (line.contains("<END>")) {
                        // The first two replaces add a space after start tags and before end tags;
                        // the two regexes then fold a tag pair nested inside another, so
                        // "<START:x> a <START:x> b <END> c <END>" becomes "<START:x> a b c <END>".
                        line = line.replace(" <START:" + mark + ">", " <START:" + mark + "> ");
                        line = line.replace("<END> ", " <END> ");
                        line = line.replaceAll("<START:" + mark + ">([^<]+) <START:" + mark + ">", "<START:" + mark + ">$1");
                        line = line.replaceAll("<END> ([^<]+)<END>", "$1<END>");
                    }
                }

                FileUtils.writeStringToFile(output_file, line + "\n", "UTF-8", true);
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
    }

    /**
     * Reduz o tamanho de um corpus para gerar um arquivo de amostra de treinamento.
     *
     * @param input_file_path
     * @param output_file_path
     * @throws IOException
     */
    protected static void reduceMarkEntityCorpus(String input_file_path, String output_file_path, String mark) throws IOException {
        File input_file = new File(input_file_path);
        File output_file = new File(output_file_path);

        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            boolean empty_previous_line = false;
            while (it.hasNext()) {
                String line = it.nextLine();

                // Runs of empty lines collapse to one. The flag is cleared only by a marked line,
                // so unmarked lines between two empty lines do not bring back a second break.
                // Lines without <END> are dropped.
                if (line.isEmpty() && !empty_previous_line) {
                    FileUtils.writeStringToFile(output_file, "\n", "UTF-8", true);
                    empty_previous_line = true;
                    continue;
                }

                if (line.contains("<END>")) {
                    FileUtils.writeStringToFile(output_file, line + "\n", "UTF-8", true);
                    empty_previous_line = false;
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
    }

    /**
     * Checa um corpus marcado já gerado. Procura problemas de marcas de entidade aninhadas.
     *
     * @param input_file_path
     * @throws IOException
     */
    protected static void checkMarkCorpus(String input_file_path, String mark) throws IOException {
        File input_file = new File(input_file_path);
        // These are the same two nested-tag patterns that correctMarkEntityCorpus rewrites;
        // matching lines are only printed to standard output and the file is not changed.
        Pattern pattern1 = Pattern.compile("<END> ([^<]+)<END>");
        Pattern pattern2 = Pattern.compile("<START:" + mark + ">([^<]+) <START:" + mark + ">");

        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                if (!line.isEmpty()) {
                    if (line.contains("<END>")) {
                        Matcher matcher1 = pattern1.matcher(line);
                        Matcher matcher2 = pattern2.matcher(line);
                        if (matcher1.find() || matcher2.find()) {
                            System.out.println(line);
                        }
                    }
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
    }

    /**
     * Gera um dataset para treinar um modelo NLP, marcando as entidades encontradas num texto. Este usa processamento multi-thread.
     *
     * @param input_dir_path
     * @param output_dir_path
     * @param dictionary_file_path
     * @throws IOException
     */
    protected static void multiThreadMarkEntityCorpus(String input_dir_path, String output_dir_path, String dictionary_file_path, String mark) throws IOException {
        File input_dir = new File(input_dir_path);
        File output_dir = new File(output_dir_path);

        List<String> dictionary = readDictionary(dictionary_file_path);
        Collections.sort(dictionary, Comparator.comparing(String::length)); // Deve ser ordenado: as entradas mais longas primeiro
        Collections.reverse(dictionary);

        // Starts one thread per regular file in the input directory, each writing a file of the
        // same name into the output directory, and hands every thread the same sorted dictionary
        // list. The method returns right after starting them, without waiting.
        File[] input_files = input_dir.listFiles();
        for (File input_file : input_files) {
            Thread t;
            if (input_file.isFile()) {
                File output_file = new File(output_dir.getPath() + "/" + input_file.getName());
                t = new MarkEntityCorpusThread(input_file.getName(), input_file, output_file, dictionary, mark);
                t.start();
            }

        }
    }

    /**
     * Reads a dictionary from a text file.
     *
     * @return The dictionary.
     * @throws IOException
     *
     */
    private static List<String> readDictionary(String input_file_path) throws IOException {
        // Callers sort the returned list in place, so it must be modifiable.
        return NLPUtil.readFileAsList(input_file_path);
    }

    /**
     * Reads a list abbreviations from a text file.
     *
     * @param input_file_path
     * @return
     * @throws IOException
     */
    private static List<String> readAbbreviations(String input_file_path) throws IOException {
        File input_file = new File(input_file_path);
        List<String> list = new ArrayList<>();

        LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                if (!line.isEmpty()) {
                    // Keeps the first space-separated field of each non-empty line, so "Sr.
                    // senhor" yields "Sr."; a line without a space is taken whole.
                    list.add(line.split(" ", 2)[0]);
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }

        return list;
    }
}
