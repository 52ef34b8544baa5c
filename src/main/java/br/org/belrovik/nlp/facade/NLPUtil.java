package br.org.belrovik.nlp.facade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Classe com funções utilitárias usadas pelas demais classes facade.
 */
public class NLPUtil {

    private NLPUtil() {
    }

    /**
     * Junta as sentenças de tokens num único array, na ordem em que aparecem.
     * @param array Matriz de [sentença][token].
     * @return Array com todos os tokens.
     */
    public static String[] twoDimensionalArrayToSimpleArray(String[][] array) {
        return Arrays.stream(array).flatMap(Arrays::stream).toArray(String[]::new);
    }

    /**
     * Lê as linhas não vazias de um arquivo texto (UTF-8).
     * @param input_file_path Caminho do arquivo.
     * @return Lista com as linhas, vazia se o caminho for nulo ou o arquivo não puder ser lido.
     */
    public static List<String> readFileAsList(String input_file_path) {
        if (input_file_path == null) {
            return new ArrayList<>();
        }
        try {
            return NLPTerms.readKeyWordsFile(input_file_path);
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Concatena arrays.
     * @param first Primeiro array.
     * @param rest Demais arrays.
     * @return Array com os elementos de todos os arrays, na ordem.
     */
    @SafeVarargs
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int length = first.length;
        for (T[] array : rest) {
            length += array.length;
        }
        T[] result = Arrays.copyOf(first, length);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Lê um objeto serializado em arquivo.
     * @param input_file_path Caminho do arquivo.
     * @return O objeto lido, ou null se o arquivo não existir.
     */
    public static Object readSerializedObject(String input_file_path) {
        if (input_file_path == null || !new File(input_file_path).isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(input_file_path))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            System.err.println(ex.getMessage());
            return null;
        }
    }

    /**
     * Serializa um objeto em arquivo.
     * @param object Objeto serializável.
     * @param output_file_path Caminho do arquivo.
     */
    public static void writeSerializedObject(Object object, String output_file_path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(output_file_path))) {
            out.writeObject(object);
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
}
