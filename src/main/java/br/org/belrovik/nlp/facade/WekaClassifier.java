/*
 * Trains four Weka classifiers (a J48 tree, a random forest, LibSVM and naive Bayes) on one ARFF
 * data set and serializes each to its own file. It later reloads them to label a single piece of
 * text. The text goes into a WekaElement, whose computed fields fill a one-row Instances built
 * here, and each model reports its predicted class. It can also evaluate a saved model on an ARFF
 * test set. Most failures are printed to stderr and not rethrown, so callers can get null models,
 * unbuilt classifiers, missing labels or a null Evaluation instead of an exception.
 */
package br.org.belrovik.nlp.facade;

import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.entities.NlpEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.functions.LibSVM;
import weka.classifiers.trees.J48;
import weka.classifiers.trees.RandomForest;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SerializationHelper;
import weka.core.Utils;
import weka.core.converters.ConverterUtils;

/**
 * Holds no state: every member is static, and models pass between methods only as arguments or
 * serialized files.
 */
public class WekaClassifier {

	/**
	 * The ARFF file is read once and shared by all four trainers, which run in a fixed order. Null
	 * options make each trainer use its built-in defaults.
	 */
	public static void trainModels(String arff_file_path, String output_file_path_j48, String output_file_path_random_florest, String output_file_path_svm, String output_file_path_naive_bayes) {
		Instances data = readArffData(arff_file_path);
		// An unreadable data set stops everything before any model file is written.
		if (data == null) {
			return;
		}

		J48 j48 = trainJ48(data, null);
		writeClassifier(j48, output_file_path_j48);

		RandomForest florest = trainRandomForest(data, null);
		writeClassifier(florest, output_file_path_random_florest);

		LibSVM svm = trainLibSVM(data, null);
		writeClassifier(svm, output_file_path_svm);

		NaiveBayes naive_bayes = trainNaiveBayes(data);
		writeClassifier(naive_bayes, output_file_path_naive_bayes);
	}

	protected static Instances readArffData(String arff_file_path) {
		try {
			ConverterUtils.DataSource source = new ConverterUtils.DataSource(arff_file_path);
			Instances data = source.getDataSet();
			// A class index of -1 means the ARFF did not name a class, so the last attribute is
			// taken. This matches createInstance, which also puts the class last.
			if (data.classIndex() == -1) {
				data.setClassIndex(data.numAttributes() - 1);
			}
			return data;
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		// Reached on any read or parse failure. trainModels checks for null, but
		// evaluation(String, String) passes the result on unchecked.
		return null;
	}

	protected static J48 trainJ48(Instances train_data, String[] options) {
		// With null or empty options, J48 gets pruning confidence 0.25 and at least 2 instances
		// per leaf. If splitting the string fails, an empty array leaves the classifier's own
		// defaults in place.
		if (options == null || options.length == 0) {
			try {
				options = Utils.splitOptions("-C 0.25 -M 2");
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				options = new String[0];
			}
		}

		J48 classifier = new J48();
		try {
			classifier.setOptions(options);
			// If setOptions or buildClassifier throws, the message is printed and the unbuilt
			// classifier is still returned, so trainModels writes it to disk anyway.
			classifier.buildClassifier(train_data);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

		return classifier;
	}

	protected static RandomForest trainRandomForest(Instances train_data, String[] options) {
		if (options == null || options.length == 0) {
			try {
				// The defaults ask for 100 trees (-I) and a fixed seed (-S 1), so retraining on
				// the same data with these options repeats the same forest.
				options = Utils.splitOptions("-P 100 -I 100 -num-slots 1 -K 0 -M 1.0 -V 0.001 -S 1");
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				options = new String[0];
			}
		}

		RandomForest classifier = new RandomForest();
		try {
			classifier.setOptions(options);
			classifier.buildClassifier(train_data);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

		return classifier;
	}

	protected static LibSVM trainLibSVM(Instances train_data, String[] options) {
		if (options == null || options.length == 0) {
			try {
				// The defaults select C-SVC (-S 0) with a radial basis kernel (-K 2) and cost 1.0
				// (-C).
				options = Utils.splitOptions("-S 0 -K 2 -D 3 -G 0.0 -R 0.0 -N 0.5 -M 40.0 -C 1.0 -E 0.001 -P 0.1 -seed 1");
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				options = new String[0];
			}
		}

		LibSVM classifier = new LibSVM();
		try {
			classifier.setOptions(options);
			classifier.buildClassifier(train_data);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

		return classifier;
	}

	/**
	 * No options are set here, so naive Bayes always trains with Weka's defaults.
	 */
	protected static NaiveBayes trainNaiveBayes(Instances train_data) {
		NaiveBayes classifier = new NaiveBayes();
		try {
			classifier.buildClassifier(train_data);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

		return classifier;
	}

	protected static void writeClassifier(Classifier model, String output_file_path) {
		try {
			// A write failure is only printed, so trainModels goes on to train and write the
			// remaining models.
			SerializationHelper.write(output_file_path, model);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
	}

	public static Classifier readClassifier(String input_file_path) {
		try {
			// A missing file, a bad stream or an object that is not a Classifier all end in the
			// catch and give null.
			return (Classifier) SerializationHelper.read(input_file_path);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			return null;
		}
	}

	public static String classify(String text, String input_file_path_j48, String input_file_path_random_florest, String input_file_path_svm, String input_file_path_naive_bayes, String model_sentence_path, String model_token_path, String dictionary_abbreviation_path, String model_pos_path, String dictionary_ngram_path, String usuario_monitorado_file_path, String whitelist_words_file_path, String blacklist_words_file_path, String blacklist_urls_file_path, String urls_paste_file_path, String whitelist_urls_file_path, String serialized_url_map_file_path, String serialized_entities_map_file_path, String serialized_bag_of_words_tokens_file_path, String serialized_bag_of_words_pos_file_path, String serialized_bag_of_words_bigram_token_file_path, String serialized_bigram_list_file_path) {
		// Each cast assumes the file holds that exact model type. A file holding a different
		// classifier throws ClassCastException here, which is not caught, while a null from
		// readClassifier passes through.
		J48 j48 = (J48) readClassifier(input_file_path_j48);
		RandomForest florest = (RandomForest) readClassifier(input_file_path_random_florest);
		LibSVM svm = (LibSVM) readClassifier(input_file_path_svm);
		NaiveBayes bayes = (NaiveBayes) readClassifier(input_file_path_naive_bayes);

		// The features are computed once and the same one-row data set is given to every model.
		Instances to_classify = createInstance(text, model_sentence_path, model_token_path, dictionary_abbreviation_path, model_pos_path, dictionary_ngram_path, usuario_monitorado_file_path, whitelist_words_file_path, blacklist_words_file_path, blacklist_urls_file_path, urls_paste_file_path, whitelist_urls_file_path, serialized_url_map_file_path, serialized_entities_map_file_path, serialized_bag_of_words_tokens_file_path, serialized_bag_of_words_pos_file_path, serialized_bag_of_words_bigram_token_file_path, serialized_bigram_list_file_path);

		// uma classe prevista por modelo, com o nome do modelo
		StringBuilder predicted = new StringBuilder();
		// Models are tried in a fixed order and null ones are skipped. For example, if the SVM
		// file could not be read, the result has three lines: J48, RandomForest and NaiveBayes. If
		// no model loads, trim turns the empty builder into an empty string.
		for (Classifier model : new Classifier[] {j48, florest, svm, bayes}) {
			if (model == null) {
				continue;
			}
			Instances labeled = classify(model, to_classify);
			// Each line is the model's simple class name, then the predicted class label of the
			// single row.
			predicted.append(model.getClass().getSimpleName()).append(": ").append(labeled.instance(0).stringValue(labeled.classIndex())).append("\n");
		}
		return predicted.toString().trim();
	}

	protected static Instances createInstance(String text, String model_sentence_path, String model_token_path, String dictionary_abbreviation_path, String model_pos_path, String dictionary_ngram_path, String usuario_monitorado_file_path, String whitelist_words_file_path, String blacklist_words_file_path, String blacklist_urls_file_path, String urls_paste_file_path, String whitelist_urls_file_path, String serialized_url_map_file_path, String serialized_entities_map_file_path, String serialized_bag_of_words_tokens_file_path, String serialized_bag_of_words_pos_file_path, String serialized_bag_of_words_bigram_token_file_path, String serialized_bigram_list_file_path) {
		WekaElement element = new WekaElement();
		element.descricao_do_alerta = text;
		// This overload passes file paths, and WekaElement loads the resources itself.
		element.calculateFields(model_sentence_path, model_token_path, dictionary_abbreviation_path, model_pos_path, dictionary_ngram_path, usuario_monitorado_file_path, whitelist_words_file_path, blacklist_words_file_path, blacklist_urls_file_path, urls_paste_file_path, whitelist_urls_file_path, serialized_url_map_file_path, serialized_entities_map_file_path, serialized_bag_of_words_tokens_file_path, serialized_bag_of_words_pos_file_path, serialized_bag_of_words_bigram_token_file_path, serialized_bigram_list_file_path);
		return createInstance(element);
	}

	protected static Instances createInstance(String text, NlpManagerFactory factory, List<String> usuario_monitorado_list, List<String> whitelist_words_list, List<String> blacklist_words_list, List<String> blacklist_urls_list, List<String> urls_paste_list, List<String> whitelist_urls_list, Map<String, String> expanded_url_map, Map<String, List<NlpEntity>> named_entities_map, Map<String, Integer> bag_of_words_tokens, Map<String, Integer> bag_of_words_pos, Map<String, Integer> bag_of_words_bigram_tokens, List<String> bigram_list) {
		WekaElement element = new WekaElement();
		element.descricao_do_alerta = text;
		// This overload takes lists and maps that are already loaded instead of paths. Both
		// overloads end in createInstance(WekaElement).
		element.calculateFields(factory, usuario_monitorado_list, whitelist_words_list, blacklist_words_list, blacklist_urls_list, urls_paste_list, whitelist_urls_list, expanded_url_map, named_entities_map, bag_of_words_tokens, bag_of_words_pos, bag_of_words_bigram_tokens, bigram_list);

		return createInstance(element);
	}

	protected static Instances createInstance(WekaElement element) {
		// The extra 20 is the 19 fixed attributes plus the class. For example, bag-of-words arrays
		// of lengths 10, 10, 5 and 5 give 50 attributes. The value only sizes the list.
		int num_attributes = element.bow_u_c.length + element.bow_u_s.length + element.bow_b_c.length + element.bow_b_s.length + 20;
		ArrayList<Attribute> attributeList = new ArrayList<>(num_attributes);

		// atributos booleanos nominais, como os CSV dos modelos os escrevem
		List<String> booleanVal = Arrays.asList("true", "false");
		// Only these two attributes are nominal, with values "true" and "false". String.valueOf of
		// a boolean gives exactly those strings when the values are set below. The other fixed
		// attributes are numeric.
		Attribute usuario_monitorado = new Attribute("usuario_monitorado", booleanVal);
		Attribute mencao_ao_usuario_monitorado = new Attribute("mencao_ao_usuario_monitorado", booleanVal);
		Attribute whitelist_words = new Attribute("whitelist_words");
		Attribute blacklist_words = new Attribute("blacklist_words");
		Attribute ips_rede_privada = new Attribute("ips_rede_privada");
		Attribute ips_rede_publica = new Attribute("ips_rede_publica");
		Attribute blacklist_urls = new Attribute("blacklist_urls");
		Attribute whitelist_urls = new Attribute("whitelist_urls");
		Attribute urls_paste = new Attribute("urls_paste");
		Attribute bow_t1 = new Attribute("bow_t1");
		Attribute bow_t2 = new Attribute("bow_t2");
		Attribute bow_t3 = new Attribute("bow_t3");
		Attribute bow_t4 = new Attribute("bow_t4");
		Attribute bow_t5 = new Attribute("bow_t5");
		Attribute bow_p1 = new Attribute("bow_p1");
		Attribute bow_p2 = new Attribute("bow_p2");
		Attribute bow_p3 = new Attribute("bow_p3");
		Attribute bow_p4 = new Attribute("bow_p4");
		Attribute bow_p5 = new Attribute("bow_p5");
		
		attributeList.add(usuario_monitorado);
		attributeList.add(mencao_ao_usuario_monitorado);
		attributeList.add(whitelist_words);
		attributeList.add(blacklist_words);
		attributeList.add(ips_rede_privada);
		attributeList.add(ips_rede_publica);
		attributeList.add(blacklist_urls);
		attributeList.add(whitelist_urls);
		attributeList.add(urls_paste);
		attributeList.add(bow_t1);
		attributeList.add(bow_t2);
		attributeList.add(bow_t3);
		attributeList.add(bow_t4);
		attributeList.add(bow_t5);
		attributeList.add(bow_p1);
		attributeList.add(bow_p2);
		attributeList.add(bow_p3);
		attributeList.add(bow_p4);
		attributeList.add(bow_p5);

		// Generated names follow prefix plus index, such as bow_u_c0, bow_u_c1, and so on. These
		// names and this order must match the data the models were trained on, because Weka
		// classifiers read attribute values by position.
		ArrayList<Attribute> bow_u_c = new ArrayList<>();
		for (int i = 0; i < element.bow_u_c.length; i++) {
			Attribute attribute = new Attribute("bow_u_c" + i);
			attributeList.add(attribute);
			bow_u_c.add(attribute);
		}

		ArrayList<Attribute> bow_u_s = new ArrayList<>();
		for (int i = 0; i < element.bow_u_s.length; i++) {
			Attribute attribute = new Attribute("bow_u_s" + i);
			attributeList.add(attribute);
			bow_u_s.add(attribute);
		}

		ArrayList<Attribute> bow_b_c = new ArrayList<>();
		for (int i = 0; i < element.bow_b_c.length; i++) {
			Attribute attribute = new Attribute("bow_b_c" + i);
			attributeList.add(attribute);
			bow_b_c.add(attribute);
		}

		ArrayList<Attribute> bow_b_s = new ArrayList<>();
		for (int i = 0; i < element.bow_b_s.length; i++) {
			Attribute attribute = new Attribute("bow_b_s" + i);
			attributeList.add(attribute);
			bow_b_s.add(attribute);
		}

		// The class order fixes the predicted index. An index of 0.0 means "verdadeiro" and 1.0
		// means "falso".
		ArrayList<String> classVal = new ArrayList<>();
		classVal.add("verdadeiro");
		classVal.add("falso");

		attributeList.add(new Attribute("@@class@@", classVal));
		Instances data = new Instances("to_classify", attributeList, 0);
		// The class goes last, matching the fallback in readArffData.
		data.setClassIndex(data.numAttributes() - 1);
		// A new DenseInstance starts with every value missing. The class is never set, so it stays
		// missing until classify fills it in.
		Instance to_classify = new DenseInstance(data.numAttributes());
		to_classify.setDataset(data);

		to_classify.setValue(usuario_monitorado, String.valueOf(element.usuario_monitorado));
		to_classify.setValue(mencao_ao_usuario_monitorado, String.valueOf(element.mencao_ao_usuario_monitorado));
		to_classify.setValue(whitelist_words, element.whitelist_words);
		to_classify.setValue(blacklist_words, element.blacklist_words);
		to_classify.setValue(ips_rede_privada, element.ips_rede_privada);
		to_classify.setValue(ips_rede_publica, element.ips_rede_publica);
		to_classify.setValue(blacklist_urls, element.blacklist_urls);
		to_classify.setValue(whitelist_urls, element.whitelist_urls);
		to_classify.setValue(urls_paste, element.urls_paste);
		to_classify.setValue(bow_t1, element.bow_t1);
		to_classify.setValue(bow_t2, element.bow_t2);
		to_classify.setValue(bow_t3, element.bow_t3);
		to_classify.setValue(bow_t4, element.bow_t4);
		to_classify.setValue(bow_t5, element.bow_t5);
		to_classify.setValue(bow_p1, element.bow_p1);
		to_classify.setValue(bow_p2, element.bow_p2);
		to_classify.setValue(bow_p3, element.bow_p3);
		to_classify.setValue(bow_p4, element.bow_p4);
		to_classify.setValue(bow_p5, element.bow_p5);

		// Each loop walks the attribute list built from the same array, so index i pairs each
		// attribute with its own element value.
		for (int i = 0; i < bow_u_c.size(); i++) {
			to_classify.setValue(bow_u_c.get(i), element.bow_u_c[i]);
		}
		for (int i = 0; i < bow_u_s.size(); i++) {
			to_classify.setValue(bow_u_s.get(i), element.bow_u_s[i]);
		}
		for (int i = 0; i < bow_b_c.size(); i++) {
			to_classify.setValue(bow_b_c.get(i), element.bow_b_c[i]);
		}
		for (int i = 0; i < bow_b_s.size(); i++) {
			to_classify.setValue(bow_b_s.get(i), element.bow_b_s[i]);
		}
		data.add(to_classify);

		return data;
	}

	protected static Instances classify(Classifier model, Instances to_classify) {
		// The copy receives the predicted labels, so the input set keeps its missing class.
		Instances labeled = new Instances(to_classify);
		for (int i = 0; i < to_classify.numInstances(); i++) {
			try {
				// classifyInstance returns the index of the predicted nominal value as a double.
				// If it throws, that row's class is set to missing and the loop goes on to the
				// next row.
				double clsLabel = model.classifyInstance(to_classify.instance(i));
				labeled.instance(i).setClassValue(clsLabel);
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				labeled.instance(i).setClassMissing();
			}
		}
		return labeled;
	}

	/**
	 *
	 * @param input_model_file_path modelo treinadao
	 * @param input_test_data_file_path instances de exemplos a serem classificados
	 * @return evaluation contendo estatísticas do conjunto de teste
	 */
	public static Evaluation evaluation(String input_model_file_path, String input_test_data_file_path) {
		// Either argument may be null when loading fails. The 10 is passed as numFolds but is not
		// used by the overload.
		return evaluation(readClassifier(input_model_file_path), readArffData(input_test_data_file_path), 10);
	}

	/**
	 *
	 * @param model modelo treinadao
	 * @param test_data instances de exemplos a serem classificados
	 * @param numFolds numero de folds (não usado: o modelo treinado é avaliado no conjunto de teste)
	 * @return evaluation contendo estatísticas do conjunto de teste
	 */
	public static Evaluation evaluation(Classifier model, Instances test_data, int numFolds) {
		Evaluation eval = null;
		try {
			// The Evaluation takes its class attribute from the test data, and evaluateModel then
			// predicts every test instance with the given model. If the constructor throws, null
			// is returned. If evaluateModel throws, the partly filled Evaluation is returned.
			eval = new Evaluation(test_data);
			eval.evaluateModel(model, test_data);

			// The statistics summary is printed to stdout as well as returned.
			System.out.println(eval.toSummaryString());
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

		return eval;
	}

}
