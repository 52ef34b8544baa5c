/*
 * Counts single tokens in one input file on its own thread and writes the frequency list to the
 * output path through ManageResources. init builds the thread, names it after the input file, and
 * starts it before returning, so callers can join the returned thread. run logs start and end
 * timestamps to standard output. An IOException from the count goes to standard error, and the
 * thread still finishes normally.
 */
package br.org.belrovik.nlp.sandbox.thread;

import br.org.belrovik.nlp.sandbox.ManageResources;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Gera, numa thread, a lista de frequência dos tokens de um arquivo texto ("token : quantidade",
 * dos mais frequentes aos menos frequentes).
 */
public class CountTokensThread extends Thread {

	private final String input_file_path;

	private final String output_file_path;

	private final String model_sentence_path;

	private final String model_token_path;

	private final boolean to_lower_case;

	public CountTokensThread(String thread_name, String input_file_path, String output_file_path, String model_sentence_path, String model_token_path, boolean to_lower_case) {
		super(thread_name);
		this.input_file_path = input_file_path;
		this.output_file_path = output_file_path;
		this.model_sentence_path = model_sentence_path;
		this.model_token_path = model_token_path;
		this.to_lower_case = to_lower_case;
	}

	/**
	 * Cria e inicia a thread.
	 */
	public static CountTokensThread init(String input_file_path, String output_file_path, String model_sentence_path, String model_token_path, boolean to_lower_case) {
		// The thread name is the last path element; for example "/data/tweets.txt" gives
		// "tweets.txt", which tags both log lines.
		CountTokensThread thread = new CountTokensThread(new File(input_file_path).getName(), input_file_path, output_file_path, model_sentence_path, model_token_path, to_lower_case);
		thread.start();
		return thread;
	}

	@Override
	public void run() {
		// Each run builds its own formatter, so the non-thread-safe SimpleDateFormat is never
		// shared between threads.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		System.out.println("INICIO THREAD - " + super.getName() + " - " + dateFormat.format(cal.getTime()));
		try {
			// uma janela de um token: conta cada token
			ManageResources.produceMultiWordFrequencyList(input_file_path, output_file_path, model_sentence_path, model_token_path, to_lower_case, 1);
		} catch (IOException ex) {
			// Only the message is printed, and the end line below is still logged.
			System.err.println(ex.getMessage());
		}
		// A fresh Calendar is required, because reusing cal would print the start time again.
		cal = Calendar.getInstance();
		System.out.println("FIM THREAD - " + super.getName() + " - " + dateFormat.format(cal.getTime()));
	}
}
