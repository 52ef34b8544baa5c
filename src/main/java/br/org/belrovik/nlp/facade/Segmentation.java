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

import opennlp.tools.sentdetect.SentenceDetectorEvaluator;
import opennlp.tools.sentdetect.SentenceDetectorFactory;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.sentdetect.SentenceSample;
import opennlp.tools.sentdetect.SentenceSampleStream;
import opennlp.tools.tokenize.TokenSample;
import opennlp.tools.tokenize.TokenSampleStream;
import opennlp.tools.tokenize.Tokenizer;
import opennlp.tools.tokenize.TokenizerEvaluator;
import opennlp.tools.tokenize.TokenizerFactory;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;
import opennlp.tools.util.InputStreamFactory;
import opennlp.tools.util.MarkableFileInputStreamFactory;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.TrainingParameters;
import opennlp.tools.util.eval.FMeasure;

/**
 * Classe facade com métodos que realizam tarefas de sentence detector e tokenização.
 *
 */
public class Segmentation {

	/**
	 * Construtor privado para evitar instanciar a classe.
	 */
	private Segmentation() {
		
	}

	/**
	 * 
	 * Método para realizar a tarefa de sentence detector em um texto.
	 * 
	 *
	 * @param text o texto a ser particionado em sentenças.
	 * 
	 * @param model_sentence_path o caminho absoluto para o modelo de 
	 * sentence detecto a ser carregado.
	 * 
	 * @return String[] o array de Strings com o resultado da
	 * partição do texto de entrada em sentenças. Retorna um
	 * array de 0 posicoes se falhou na partição do texto.
	 */
	public static String[] sentenceDetector(String text, String model_sentence_path) {
		
		// Loads the model from disk on every call. To segment many texts, load once with
		// getSentenceDetector and pass the detector.
		return sentenceDetector(text, getSentenceDetector(model_sentence_path));
	}

	/**
	 * 
	 * Método que carrega um modelo de sentence detector a partir
	 * do caminho informado.
	 * 
	 * @param model_sentence_path o caminho para o modelo de 
	 * sentence detector a ser carregado.
	 * 
	 * @return SentenceDetectorME o objeto sentence detector retornado
	 * ou <code>NULL</code> caso falhe no carreagemento do modelo.
	 * 
	 */
	public static SentenceDetectorME getSentenceDetector(String model_sentence_path) {
		
		// Needed because FileInputStream rejects a null path with a NullPointerException, which
		// the IOException handler below would not catch.
		if(model_sentence_path == null) {
			return null;
		}
		
		try(InputStream modelInSent = new FileInputStream(model_sentence_path)) {
			SentenceModel modelSent = new SentenceModel(modelInSent);
			return new SentenceDetectorME(modelSent);
		}
		catch(IOException ioe) {
			// A missing file, an unreadable file or an invalid model all end here. The String[]
			// overloads then return an empty array, indistinguishable from a null text.
			return null;
		}
		
	}

	/**
	 * 
	 * Método para realizar a tarefa de sentence detector em um texto.
	 * 
	 * @param text o texto a ser particionado em sentenças.
	 * 
	 * @param sentenceDetector o sentence detector a ser utilizado 
	 * para particionar o texto de entrada.
	 * 
	 * @return String[] o array de Strings com o resultado da
	 * partição do texto de entrada em sentenças. Retorna um
	 * array de 0 posicoes se falhou na partição do texto.
	 */
	public static String[] sentenceDetector(String text, SentenceDetectorME sentenceDetector) {
		
		if(text == null || sentenceDetector == null) {
			return new String[0];
		}
		
		// Detection runs on the rewritten text, so the returned sentences may differ from the
		// input by the spaces added before URLs.
		text = separateTogetherURLs(text);
		return sentenceDetector.sentDetect(text);
	}

	/**
	 * 
	 * Método que tokeniza uma sentença.
	 * 
	 * @param sentence a sentença de entrada a ser tokenizada.
	 * 
	 * @param model_token_path o caminho absoluto para o modelo de 
	 * tokenizador a ser carregado.
	 * 
	 * @return String[] um array de string com a sentença particionada. 
	 * Retorna um array de 0 posições se a sentença ou o tokenizador 
	 * carregado for <code>NULL</code>.
	 * 
	 */
	public static String[] tokenizer(String sentence, String model_token_path) {
		
		// Loads the model on every call. Reuse an instance from getTokenizer for repeated work.
		return tokenizer(sentence, getTokenizer(model_token_path));
	}

	/**
	 * 
	 * Método que tokeniza um array de sentenças.
	 * 
	 * @param sentences as sentenças a serem tokenizadas.
	 * 
	 * @param model_token_path o caminho absoluto para o modelo de 
	 * tokenizador a ser carregado.
	 * 
	 * @return String[][] um array de arrays de string com as 
	 * sentenças particionadas. Retorna um array de 0 posições se o 
	 * array de sentenças ou o tokenizador carregado for <code>NULL</code>.
	 * 
	 */
	public static String[][] tokenizer(String[] sentences, String model_token_path) {
		
		return tokenizer(sentences, getTokenizer(model_token_path));
	}

	/**
	 * 
	 * Método que carrega um modelo de tokenizador a partir
	 * do caminho informado.
	 * 
	 * @param model_token_path o caminho para o modelo de 
	 * tokenizador a ser carregado.
	 * 
	 * @return Tokenizer o objeto tokenizador retornado
	 * ou <code>NULL</code> caso falhe no carreagemento do modelo.
	 * 
	 */
	public static Tokenizer getTokenizer(String model_token_path) {
		
		if(model_token_path == null) {
			return null;
		}

		try(InputStream modelInToken = new FileInputStream(model_token_path)) {
			TokenizerModel modelToken = new TokenizerModel(modelInToken);
			return new TokenizerME(modelToken);
		}
		catch(IOException ioe) {
			// Any load failure yields null, and the tokenizer overloads then return empty results.
			return null;
		}
		
	}

	/**
	 * 
	 * Método que tokeniza uma sentença.
	 * 
	 * @param sentence a sentença de entrada a ser tokenizada.
	 * 
	 * @param tokenizer o tokenizador a ser utilizado.
	 * 
	 * @return String[] um array de string com a sentença particionada. 
	 * Retorna um array de 0 posições se a sentença ou o tokenizador 
	 * for <code>NULL</code>.
	 * 
	 */
	public static String[] tokenizer(String sentence, Tokenizer tokenizer) {
		
		if(sentence == null || tokenizer == null) {
			return new String[0];
		}

		// Same URL rewrite as for sentences. Tokens come from the rewritten text.
		sentence = separateTogetherURLs(sentence);
		return tokenizer.tokenize(sentence);
	}

	/**
	 * 
	 * Método que tokeniza um array de sentenças.
	 * 
	 * @param sentences as sentenças a serem tokenizadas.
	 * 
	 * @param tokenizer o tokenizador a ser utilizado.
	 * 
	 * @return String[][] um array de arrays de string com as 
	 * sentenças particionadas. Retorna um array de 0 posições se o 
	 * array de sentenças ou o tokenizador for <code>NULL</code>.
	 * 
	 */
	public static String[][] tokenizer(String[] sentences, Tokenizer tokenizer) {

		String[][] tokens = new String[0][0];
		
		if(sentences == null || tokenizer == null) {
			return tokens; 
		}
		
		// One row per input sentence, in the same order. A null sentence gives an empty row, so
		// the result length always equals sentences.length.
		tokens = new String[sentences.length][];
		for(int i = 0; i < sentences.length; i++) {
			tokens[i] = tokenizer(sentences[i], tokenizer);
		}

		return tokens;
	}

	/**
	 * 
	 * Método para separar as URLs de um texto, para que as mesmas não sejam
	 * confundidas com pontuacoes.
	 * 
	 * @param text o texto de entrada a ser modificado.
	 * 
	 * @return String o texto modificado, com URLs separadas.
	 * 
	 */
	private static String separateTogetherURLs(String text) {
		
		return text.replaceAll("(https?://)", " $1");
	}
	
	/**
	 * Método para criar um modelo para tarefa de sentence detector.
	 * 
	 * @param language_code o Código da língua do modelo (Ex.: pt).
	 * 
	 * @param train_file_path o caminho para o arquivo texto de 
	 * treino no domínio desejado.
	 * 
	 * @param output_file_path o caminho do modelo gerado a ser gravado em disco.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void sentenceDetectorTraining(String language_code, String train_file_path, String output_file_path) throws FileNotFoundException, IOException {
		
		Charset charset = Charset.forName("UTF-8");
		InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(train_file_path));
		ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset);
		// The training file is read as UTF-8, one sentence per line.
		ObjectStream<SentenceSample> sampleStream = new SentenceSampleStream(lineStream);
		// Library default training parameters. No algorithm, iteration count or cutoff is set
		// here.
		TrainingParameters mlParams = new TrainingParameters();
		// No abbreviation dictionary, and only '.', '!' and '?' can end a sentence in the trained
		// model. The false is the useTokenEnd flag.
		SentenceDetectorFactory factory = new SentenceDetectorFactory(language_code, false, null, new char[] { '.', '!', '?' });

		try {
			SentenceModel model = SentenceDetectorME.train(language_code, sampleStream, factory, mlParams);
			
			// The model file is created only after training succeeds, and an existing file at that
			// path is overwritten.
			try (OutputStream modelOut = new BufferedOutputStream(new FileOutputStream(output_file_path))) {
				model.serialize(modelOut);
			}
			catch (IOException e) {
				throw e;
			}
		}
		catch(IOException ioe) {
			throw ioe;
		}
		finally {
			// Runs whether training or writing fails, so the training file is released in every
			// case.
			sampleStream.close();
			lineStream.close();
		}
	}
	
	/**
	 * Método para realizar estimação da qualidade de um modelo de sentence detect
	 * 
	 * @param evaluation_file_path o caminho para o arquivo texto de avaliação.
	 * @param bin_model_file_path o caminho para o modelo a ser avaliado.
	 * @return FMeasure o resultado da avaliação.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static FMeasure sentenceDetectorEvaluation(String evaluation_file_path, String bin_model_file_path) throws FileNotFoundException, IOException {
		
		Charset charset = Charset.forName("UTF-8");
		InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(evaluation_file_path));
		try (ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset)) {
		    try(ObjectStream<SentenceSample> sampleStream = new SentenceSampleStream(lineStream)) {
			    // The model is loaded inside both resource blocks, so both streams are closed even
			    // if loading fails.
			    SentenceDetectorEvaluator eval = new SentenceDetectorEvaluator(new SentenceDetectorME(new SentenceModel(new File(bin_model_file_path))));
			    eval.evaluate(sampleStream);
			    return eval.getFMeasure();
		    }
		}
	}
	
	/**
	 * Método para criar um modelo para tarefa de tokenização.
	 * 
	 * @param language_code o Código da língua do modelo (Ex.: pt).
	 * 
	 * @param train_file_path o caminho para o arquivo texto de 
	 * treino no domínio desejado.
	 * 
	 * @param output_file_path o caminho do modelo gerado a ser gravado em disco.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void tokenizerTraining(String language_code, String train_file_path, String output_file_path) throws FileNotFoundException, IOException {
		
		Charset charset = Charset.forName("UTF-8");
		InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(train_file_path));
		ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset);
		// Each UTF-8 line is one sentence whose tokens are separated by whitespace or by the
		// <SPLIT> tag.
		ObjectStream<TokenSample> sampleStream = new TokenSampleStream(lineStream);
		TrainingParameters mlParams = new TrainingParameters();
		// No abbreviation dictionary and alphanumeric optimization off. The last null leaves the
		// alphanumeric pattern to the library.
		TokenizerFactory factory = new TokenizerFactory(language_code, null, false, null);

		try {
			TokenizerModel model = TokenizerME.train(sampleStream, factory, mlParams);
			
			try (OutputStream modelOut = new BufferedOutputStream(new FileOutputStream(output_file_path))) {
				model.serialize(modelOut);
			}
			catch (IOException e) {
				throw e;
			}
		}
		catch(IOException ioe) {
			throw ioe;
		}
		finally {
			sampleStream.close();
			lineStream.close();
		}
	}
	
	/**
	 * Método para realizar estimação da qualidade de um modelo de tokenization
	 * 
	 * @param evaluation_file_path o caminho para o arquivo texto de avaliação.
	 * @param bin_model_file_path o caminho para o modelo a ser avaliado.
	 * @return FMeasure o resultado da avaliação.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static FMeasure tokenizerEvaluation(String evaluation_file_path, String bin_model_file_path) throws FileNotFoundException, IOException {
		
		Charset charset = Charset.forName("UTF-8");
		InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(evaluation_file_path));
		try (ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset)) {
		    try(ObjectStream<TokenSample> sampleStream = new TokenSampleStream(lineStream)) {
				TokenizerEvaluator eval = new TokenizerEvaluator(new TokenizerME(new TokenizerModel(new File(bin_model_file_path))));

				eval.evaluate(sampleStream);
				return eval.getFMeasure();
		    }
		}
	}
}
