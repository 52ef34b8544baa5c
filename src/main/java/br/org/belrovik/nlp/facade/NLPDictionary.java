package br.org.belrovik.nlp.facade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.util.StringList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

/**
 * Classe com as funções para criar, manipular, carregar e gravar dicionários.
 */
public class NLPDictionary {

    /**
     * Only static helpers, so the class is not instantiated.
     */
    private NLPDictionary() {
    }

    /**
     * Realiza a criação de um dicionário a partir de um arquivo de texto contendo um vocabulário.
     * Este método faz a leitura linha a linha e grava cada linha no dicionário de acordo com o
     * caso-sensitivo definido em case_sensitive.
     * @param input_file_path Caminho do arquivo que será feita a leitura.
     * @param caseSensitive Se verdadeiro faz a gravação da conforme é lida do arquivo.
     *                      Se falso, faz a gravação das palavras em letra minúscula.
     * @return Retorna o dicionário criado.
     */
    public static Dictionary createFromFile(String input_file_path, boolean caseSensitive) {
        final File input_file = new File(input_file_path);
        Dictionary dic = new Dictionary(caseSensitive);
        try {
            // Empty lines are skipped. Each other line is split on single spaces into one
            // multi-token entry, for example "new york" becomes [new, york]. Consecutive spaces
            // produce empty tokens.
            LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
            try {
                while (it.hasNext()) {
                    String line = it.nextLine();
                    if (!(line.isEmpty())) {
                        dic.put(new StringList(line.split(" ")));
                    }
                }
            } finally {
                LineIterator.closeQuietly(it);
            }
        } catch (IOException ex) {
            // The error is only logged. A missing file yields an empty dictionary, and a failure
            // mid-read yields the entries read so far.
            Logger.getLogger(NLPDictionary.class.getName()).log(Level.SEVERE, null, ex);
        }

        return dic;
    }

    /**
     * Realiza a criação de um dicionário a partir de um arquivo de texto contendo uma entrada por linha.
     * Se a leitura falhar, retorna um dicionário vazio com o caso-sensitivo definido em caseSensitive.
     * @param input_file_path Caminho do arquivo que será feita a leitura.
     * @param caseSensitive Caso-sensitivo do dicionário vazio retornado quando a leitura falha.
     * @return Retorna o dicionário criado.
     */
    public static Dictionary parseFromFile(String input_file_path, boolean caseSensitive) {
        final File input_file = new File(input_file_path);
        Dictionary dic = new Dictionary(caseSensitive);
        try {
            // FileReader uses the platform default charset, unlike the UTF-8 used by
            // createFromFile.
            try (Reader reader = new FileReader(input_file)) {
                // On success the parsed dictionary replaces the empty one. caseSensitive therefore
                // only affects the result when reading fails.
                dic = Dictionary.parseOneEntryPerLine(reader);
            }

        } catch (IOException ex) {
            Logger.getLogger(NLPDictionary.class.getName()).log(Level.SEVERE, null, ex);
        }
        return dic;
    }

    /**
     * Realiza a criação de um dicionário a partir de uma lista de strings e gravando os itens de acordo com o
     * caso-sensitivo definido em case_sensitive.
     * @param list Lista com as strings que farão parte do dicionário.
     * @param caseSensitive Se verdadeiro faz a gravação da conforme é lida do arquivo.
     *                      Se falso, faz a gravação das palavras em letra minúscula.
     * @return Retorna o dicionário criado.
     */
    public static Dictionary createFromList(List<String> list, boolean caseSensitive) {
        Dictionary dic = new Dictionary(caseSensitive);
        // Entries are split on single spaces as in createFromFile, but empty strings are not
        // skipped here. A null list throws NullPointerException.
        for (String entry : list) {
            dic.put(new StringList(entry.split(" ")));
        }
        return dic;
    }

    /**
     * Realiza a leitura de um dicionário previamente gravado.
     * @param input_file_path Caminho do arquivo que será feita a leitura.
     * @return Retorna o dicionário carregado.
     */
    public static Dictionary readFromFile(String input_file_path) {
        final File input_file = new File(input_file_path);
        // This default empty dictionary is what the caller gets if the file cannot be read.
        Dictionary dic = new Dictionary();
        try {
            try (InputStream in = new FileInputStream(input_file)) {
                dic = new Dictionary(in);
            }
        } catch (IOException ex) {
            Logger.getLogger(NLPDictionary.class.getName()).log(Level.SEVERE, null, ex);
        }
        return dic;
    }

    /**
     * Serializa um dicionário em arquivo.
     * @param dic Dicionário.
     * @param output_file_path Caminho onde o dicionário será serializado.
     */
    public static void writeToFile(Dictionary dic, String output_file_path) {
        final File output_file = new File(output_file_path);
        try {
            if (!(output_file.exists())) {
                output_file.createNewFile();
            }
            try {
                // The stream opens without append, so any previous content is replaced.
                try (OutputStream out = new FileOutputStream(output_file)) {
                    dic.serialize(out);
                    out.flush();
                }
            } catch (FileNotFoundException ex) {
                throw ex;
            }
        } catch (IOException ex) {
            // Errors are logged and not propagated, so the caller cannot tell whether the write
            // succeeded.
            Logger.getLogger(NLPDictionary.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Grava em arquivo um dicionário em modo de texto.
     * @param dic Dicionário.
     * @param output_file_path Caminho onde o dicionário será serializado.
     */
    public static void writeToFilePlainText(Dictionary dic, String output_file_path) {
        final File output_file = new File(output_file_path);
        try {
            // Truncates the file first; every later write appends. Each token is followed by a
            // space and each entry by a newline, so [new, york] is written as "new york " plus a
            // newline.
            FileUtils.writeStringToFile(output_file, "", "UTF-8", false);
            Iterator<StringList> entryIterator = dic.iterator();
            Iterator<String> tokenIterator;
            
            StringList entry;
            String token;
            
            while(entryIterator.hasNext()) {
                entry = entryIterator.next();
                tokenIterator = entry.iterator();
                while(tokenIterator.hasNext()) {
                    token = tokenIterator.next();
                    FileUtils.writeStringToFile(output_file, token+" ", "UTF-8", true);
                }
                FileUtils.writeStringToFile(output_file, "\n", "UTF-8", true);
            }
        } catch (IOException ex) {
            Logger.getLogger(NLPDictionary.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
