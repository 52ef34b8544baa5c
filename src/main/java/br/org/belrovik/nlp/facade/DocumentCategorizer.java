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

import opennlp.tools.doccat.DoccatCrossValidator;
import opennlp.tools.doccat.DoccatFactory;
import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizerME;
import opennlp.tools.doccat.DocumentSample;
import opennlp.tools.doccat.DocumentSampleStream;
import opennlp.tools.util.InputStreamFactory;
import opennlp.tools.util.MarkableFileInputStreamFactory;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.TrainingParameters;

/**
 * Static facade over OpenNLP document categorization. The private constructor keeps it from being
 * instantiated.
 */
public class DocumentCategorizer {

    // DocumentCategorizer não possui atributos

    private DocumentCategorizer() {
    }

    /**
     * Retorna a categoria do texto de acordo com o modelo indicado por model_doc_categ_path.
     * @param text String com o texto que será categorizado
     * @param model_doc_categ_path Caminho do arquivo que contem o modelo de categorização a ser aplicado.
     * @return String com o nome da categoria do texto categorizado.
     */
    public static String getCategory(String text, String model_doc_categ_path) {
        // This reads the model from disk on every call. For repeated use, get a categorizer once
        // from getDocumentCategorizer and pass it to the other overload. The result is null if the
        // model cannot be loaded.
        return getCategory(text, getDocumentCategorizer(model_doc_categ_path));
    }

    /**
     * Retorna um objeto DocumentCategorizerME que possui funções para realizar a categorização de textos e sequência de tokens .
     * @param model_doc_categ_path Caminho do arquivo que contém o modelo de categorização.
     * @return DocumentCategorizerME para realizar a categorização de textos ou sequências de tokens.
     */
    public static DocumentCategorizerME getDocumentCategorizer(String model_doc_categ_path) {
        DocumentCategorizerME myCategorizer = null;
        if (model_doc_categ_path == null) {
            return null;
        }

        // A null path returns null. An IOException while opening or reading the model is printed
        // to stderr and swallowed, so callers get null instead of an exception.
        try (InputStream is = new FileInputStream(model_doc_categ_path)) {
            DoccatModel m = new DoccatModel(is);
            myCategorizer = new DocumentCategorizerME(m);
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }

        return myCategorizer;
    }

    /**
     * Retorna a categoria do texto utilizando o categorizador passado como parametro.
     *
     * @param text           o texto que será categorizado
     * @param myCategorizer  o categorizador a ser usado
     * @return String que representa a categoria identificada
     */
    public static String getCategory(String text, DocumentCategorizerME myCategorizer) {
        String category = null;
        // Null text or a null categorizer gives a null category rather than an exception.
        if ((text == null) || (myCategorizer == null)) {
            return category;
        }

        double[] outcomes = myCategorizer.categorize(text);
        // The best category is the one with the highest score in outcomes.
        category = myCategorizer.getBestCategory(outcomes);
        return category;
    }

    /**
     * Retorna a categoria da sequência de tokens (sentença) de acordo com o modelo indicado por model_doc_categ_path.
     * @param tokens Sequência de tokens (sentença) que será categorizada
     * @param model_doc_categ_path Caminho do modelo de categorização a ser usado para realizar a categorização dos
     *                             tokens.
     * @return String com o nome da categoria correspondente a sentença categorizada.
     */
    public static String getCategory(String[] tokens, String model_doc_categ_path) {
        // This loads the model on every call, like the text overload. A failed load makes the
        // result null.
        return getCategory(tokens, getDocumentCategorizer(model_doc_categ_path));
    }

    /**
     * Retorna um objeto NLPText com dados de categorização da sequencia de tokens passada no parâmetro
     * @param tokens Sequência de strings ou tokens
     * @param model_doc_categ_path Caminho do modelo de categorização a ser usado.
     * @return NLPText com a categoria e a confiança da categorização.
     */
    public static NLPText getCategoryAsObject(String[] tokens, String model_doc_categ_path) {
        // A failed model load still returns an NLPText, but without a category or confidence.
        return getCategoryAsObject(tokens, getDocumentCategorizer(model_doc_categ_path));
    }

    /**
     * Retorna a categoria da sequência de tokens (sentença) utilizando o categorizador passado como parametro.
     * @param tokens         Sequência de tokens (sentença) que será categorizada
     * @param myCategorizer  O categorizador a ser usando
     * @return String com o nome da categoria correspondente a sentença categorizada.
     */
    public static String getCategory(String[] tokens, DocumentCategorizerME myCategorizer) {
        String category = null;
        if ((tokens == null) || (myCategorizer == null)) {
            return category;
        }

        double[] outcomes = myCategorizer.categorize(tokens);
        category = myCategorizer.getBestCategory(outcomes);
        return category;
    }

    /**
     * Unlike getCategory, this never returns null. On null tokens or a null categorizer it returns
     * the wrapper with no category or confidence set.
     */
    public static NLPText getCategoryAsObject(String[] tokens, DocumentCategorizerME myCategorizer) {
        NLPText category = new NLPText(tokens);
        if ((tokens == null) || (myCategorizer == null)) {
            return category;
        }

        double[] outcomes = myCategorizer.categorize(tokens);
        category.setCategory(myCategorizer.getBestCategory(outcomes));
        // The confidence is the same highest score that picked the category. For example, outcomes
        // {0.2, 0.7, 0.1} gives 0.7.
        category.setConfidenceCategory(max(outcomes));

        return category;
    }

    /**
     * Realiza o treinamento para realizar a categorização de textos.
     * @param language_code Código que representa a linguém do texto. Ex: pt, en, ou es.
     * @param train_file_path Caminho do arquivo texto que contêm o texto que servirá de corpus de treinamento.
     * @param output_file_path Caminho onde o modelo de categorização gerado pelo processo de treinamento será
     *                         serializado.
     * @throws java.io.FileNotFoundException
     */
    public static void categoryTraining(String language_code,
                                        String train_file_path,
                                        String output_file_path)
            throws FileNotFoundException, IOException {

        // Each UTF-8 line of the training file is one sample: the category, then the
        // whitespace-separated text.
        Charset charset = Charset.forName("UTF-8");
        InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(train_file_path));
        ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset);
        ObjectStream<DocumentSample> sampleStream = new DocumentSampleStream(lineStream);

        // Default parameters, so the algorithm, iterations and cutoff are the library defaults.
        TrainingParameters mlParams = new TrainingParameters();

        DoccatFactory factory = new DoccatFactory();

        try {
            DoccatModel model = DocumentCategorizerME.train(language_code, sampleStream, mlParams, factory);
            // The model is written only after training succeeds. An existing file at
            // output_file_path is overwritten.
            try (OutputStream modelOut = new BufferedOutputStream(new FileOutputStream(output_file_path))) {
                model.serialize(modelOut);
            } catch (IOException e) {
                throw e;
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
            // Both streams are closed even when training or writing fails.
            sampleStream.close();
            lineStream.close();
        }
    }

    /**
     * Realiza a avaliação do processo de treinamento para realizar a categorização de textos usando o corpus
     * passado no parâmetro evaluation_file_path. Como forma de avaliar o modelo gerado o processo de
     * avaliação irá gerar 10 divisões do corpus de categorização, um grupo para treinamento e um grupo para
     * categorização de amostras, seguindo a técnica de 10-fold sendo as restantes usadas para treinar.
     * @param language_code Código que representa a linguém do texto. Ex: pt, en, ou es.
     * @param evaluation_file_path  Caminho do arquivo que contêm o texto usado para realizar a avaliação.
     * @return  A precisão do processo de categorização desenvolvido por esta biblioteca.
     * @throws java.io.FileNotFoundException
     */
    public static double categoryEvaluationCrossValidation(String language_code,
                                                           String evaluation_file_path)
            throws FileNotFoundException, IOException {

        Charset charset = Charset.forName("UTF-8");
        InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(evaluation_file_path));
        try (ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset)) {
            try (ObjectStream<DocumentSample> sampleStream = new DocumentSampleStream(lineStream)) {
                TrainingParameters mlParams = new TrainingParameters();
                DoccatFactory factory = new DoccatFactory();
                DoccatCrossValidator eval = new DoccatCrossValidator(language_code, mlParams, factory);
                // Ten folds: each fold trains on nine tenths of the samples and tests on the
                // remaining tenth. The accuracy returned is taken over all folds.
                eval.evaluate(sampleStream, 10);
                return eval.getDocumentAccuracy();
            }
        }
    }

    /**
     * Returns 0 for a null or empty array, otherwise the largest element.
     */
    private static double max(double[] array) {
        if (array == null) {
            return 0;
        }
        if (array.length <= 0) {
            return 0;
        }
        double max = array[0];
        for (int i = 1; i < array.length; i++) {
            if (max < array[i]) {
                max = array[i];
            }
        }
        return max;
    }
}
