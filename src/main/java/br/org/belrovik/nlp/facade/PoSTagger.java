package br.org.belrovik.nlp.facade;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import opennlp.tools.postag.POSEvaluator;
import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSSample;
import opennlp.tools.postag.POSTaggerFactory;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.postag.WordTagSampleStream;
import opennlp.tools.util.InputStreamFactory;
import opennlp.tools.util.MarkableFileInputStreamFactory;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.TrainingParameters;

/**
 * Classe com as funções para realizar identificar Part-of-Speech (PoS).
 */
public class PoSTagger {

    // PoSTagger não possui atributos

    private PoSTagger() {
    }

    /**
     * Retorna as etiquetas PoS de uma sequência de tokens passada no parâmetro sentence_tokens
     * @param sentence_tokens Sequência de tokens.
     * @param model_pos_path Modelo de PoS que será utilizado para realizar a tarefa.
     * @return Sequência de etiquetas PoS.
     */
    public static String[] taggerPOS(final String[] sentence_tokens, String model_pos_path) {
        // This loads the model on every call. If loading fails, the result is an empty array.
        return taggerPOS(sentence_tokens, getTagger(model_pos_path));
    }

    /**
     * Retorna as etiquetas PoS de um texto passado no parâmetro text_sentences_tokens
     * @param text_sentences_tokens Matriz de string de [sentença][token]
     * @param model_pos_path Caminho do modelo de PoS que será utilizado para realizar a tarefa.
     * @return Matriz de string de [sentença][etiqueta pos]
     */
    public static String[][] taggerPOS(final String[][] text_sentences_tokens, String model_pos_path) {
        // This also reloads the model. A failed load gives an empty outer array.
        return taggerPOS(text_sentences_tokens, getTagger(model_pos_path));
    }

    /**
     * Cria um objeto POSTaggerME que possui funções para realizar tagger de acordo com o modelo indicado por
     * model_pos_path.
     * @param model_pos_path Caminho do modelo de PoS, Opennlp em Java.
     * @return POSTaggerME com as funções para realizar tagger.
     */
    public static POSTaggerME getTagger(String model_pos_path) {
        POSTaggerME tagger = null;
        if (model_pos_path == null) {
            return tagger;
        }

        // A null path returns null. An IOException is printed to stderr and null is returned
        // instead of an exception.
        try (InputStream modelInPOS = new FileInputStream(model_pos_path)) {
            POSModel modelPOS = new POSModel(modelInPOS);
            tagger = new POSTaggerME(modelPOS);

        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
        return tagger;
    }

    public static String[] taggerPOS(final String[] sentence_tokens, POSTaggerME tagger) {
        // Null tokens or a null tagger give an empty array, never null.
        String[] tags = new String[]{};
        if ((sentence_tokens == null) || (tagger == null)) {
            return tags;
        }
        // One tag per input token, in the same order.
        tags = tagger.tag(sentence_tokens);
        return tags;
    }

    /**
     * Retorna um matriz com etiquetas PoS de um texto. A matriz tem as seguintes indices [Sentença][Tokens].
     * Usando tagger o objeto POSTaggerME
     * @param text_sentences_tokens Matriz de sentenças de tokens.
     * @param tagger Objeto POSTaggerME instanciado por getTagger(model_pos_str);
     * @return Retorna uma matriz de etiquetas PoS. A matriz tem as seguintes indices [Sentença][Tokens].
     */
    public static String[][] taggerPOS(final String[][] text_sentences_tokens, POSTaggerME tagger) {
        String[][] tags = new String[][]{};
        if ((text_sentences_tokens == null) || (tagger == null)) {
            return tags;
        }
        // The output rows line up with the input sentences. A null sentence yields an empty tag
        // row rather than an error.
        tags = new String[text_sentences_tokens.length][];

        for (int i = 0; i < text_sentences_tokens.length; i++) {
            tags[i] = taggerPOS(text_sentences_tokens[i], tagger);
        }

        return tags;
    }

    public static Map<String, Integer> countTags(String[][] pos_tags) {
        // TreeMap keeps the tags in alphabetical order. For example, {{"n","v"},{"n"}} gives {n=2,
        // v=1}. Rows and tags must be non-null, since a null row cannot be iterated and TreeMap
        // rejects null keys.
        final Map<String, Integer> tags_count = new TreeMap<>();

        if (pos_tags == null) {
            return tags_count;
        }

        for (String[] line : pos_tags) {
            for (String column : line) {
                if (tags_count.containsKey(column)) {
                    tags_count.put(column, tags_count.get(column) + 1);
                } else {
                    tags_count.put(column, 1);
                }
            }
        }
        return tags_count;
    }

    /**
     * Realiza o treinamento do POS tagger.
     * @param language_code Código que representa a linguém do texto. Ex: pt, en, ou es.
     * @param train_file_path Caminho do arquivo que contem o texto de treinamento do modelo de PoS Tagger.
     * @param output_file_path Caminho em que será serializado o modelo de PoS Tagger.
     * @throws FileNotFoundException
     */
    public static void posTraining(String language_code,
                                   String train_file_path,
                                   String output_file_path)
            throws FileNotFoundException, IOException {
        // The training file is read as UTF-8, one sentence per line in word_tag form.
        Charset charset = Charset.forName("UTF-8");
        InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(train_file_path));
        ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset);
        ObjectStream<POSSample> sampleStream = new WordTagSampleStream(lineStream);

        // Default parameters, so the algorithm, iterations and cutoff are the library defaults.
        TrainingParameters mlParams = new TrainingParameters();

        POSTaggerFactory factory = new POSTaggerFactory();

        try {
            POSModel model = POSTaggerME.train(language_code, sampleStream, mlParams, factory);
            // The model is written only after training succeeds. An existing file is overwritten.
            try (OutputStream modelOut = new BufferedOutputStream(new FileOutputStream(output_file_path))) {
                model.serialize(modelOut);
            } catch (IOException e) {
                throw e;
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // Both streams are closed even when training or writing fails.
            sampleStream.close();
            lineStream.close();
        }
    }

    /**
     * Realiza a estimação da qualidade de um modelo de PoS Tagger.
     * @param evaluation_file_path Caminho do arquivo de avaliação (formato palavra_etiqueta).
     * @param bin_model_file_path Caminho do modelo a ser avaliado.
     * @return A acurácia por palavra.
     * @throws FileNotFoundException
     */
    public static double posEvaluation(String evaluation_file_path, String bin_model_file_path)
            throws FileNotFoundException, IOException {
        Charset charset = Charset.forName("UTF-8");
        InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(evaluation_file_path));
        try (ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset)) {
            try (ObjectStream<POSSample> sampleStream = new WordTagSampleStream(lineStream)) {
                // The saved model is only tested, not retrained, and every sample in the
                // evaluation file is used as test data.
                POSEvaluator eval = new POSEvaluator(new POSTaggerME(new POSModel(new File(bin_model_file_path))));
                eval.evaluate(sampleStream);
                // Word accuracy is correct tags divided by total tokens. For example, 95 correct
                // of 100 gives 0.95.
                return eval.getWordAccuracy();
            }
        }
    }

}
