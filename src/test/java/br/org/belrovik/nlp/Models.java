package br.org.belrovik.nlp;

import br.org.belrovik.nlp.controller.NlpManager;
import br.org.belrovik.nlp.controller.NlpManagerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

/**
 * Treina, uma vez por execução dos testes, modelos pequenos a partir de frases geradas aqui
 * (menu b: a, b, c, d e f), com NlpManager como o programa faz.
 */
public final class Models {

    /** Frases de treino, tokens separados por espaço. */
    public static final String[] SENTENCES = {
        "João Silva invadiu o site da prefeitura .",
        "Hoje 12/04/2016 os servidores 192.168.0.1 e 10.0.0.2 foram atacados .",
        "O contato é contato@site.com.br e o alvo é 203.0.113.12 .",
        "Ataque ddos contra o site do governo .",
        "Maria Souza publicou uma nova ferramenta de segurança .",
        "O hacker invadiu o servidor da universidade .",
        "Pedro Costa divulgou as senhas do banco .",
        "Nova vulnerabilidade no navegador foi corrigida .",
    };

    /** Etiquetas PoS das frases acima, na mesma ordem. */
    private static final String[] TAGS = {
        "prop prop v-fin art n prp n pu",
        "adv num art n num conj num v-fin v-pcp pu",
        "art n v-fin n conj art n v-fin num pu",
        "n n prp art n prp n pu",
        "prop prop v-fin art adj n prp n pu",
        "art n v-fin art n prp n pu",
        "prop prop v-fin art n prp n pu",
        "adj n prp n v-fin v-pcp pu",
    };

    /** Categoria de cada frase (treino do categorizador). */
    public static final String[] CATEGORIES = {
        "deface", "attack", "attack", "attack", "tools", "deface", "leak", "vulnerability",
    };

    /**
     * DIR must stay above the path constants, since static fields are set in textual order and
     * path() reads DIR.
     */
    public static final File DIR = createDir();

    public static final String SENTENCE = path("pt-sent.bin");
    public static final String TOKEN = path("pt-token.bin");
    public static final String POS = path("pt-pos.bin");
    public static final String PERSON = path("pt-ner-person.bin");
    public static final String DOCCAT = path("pt-doccat.bin");

    private static boolean trained;

    private Models() {
    }

    private static File createDir() {
        try {
            File dir = Files.createTempDirectory("belrovik-models").toFile();
            dir.deleteOnExit();
            return dir;
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String path(String name) {
        return new File(DIR, name).getPath();
    }

    /** Escreve o arquivo com as linhas repetidas dez vezes (o cutoff padrão do OpenNLP é 5). */
    public static String write(String name, List<String> lines) throws IOException {
        List<String> repeated = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            repeated.addAll(lines);
        }
        File file = new File(DIR, name);
        // An existing file with the same name is overwritten.
        Files.write(file.toPath(), repeated, StandardCharsets.UTF_8);
        return file.getPath();
    }

    /** Escreve as linhas num arquivo da pasta dos testes e devolve o caminho. */
    public static String file(String name, String... lines) throws IOException {
        File file = new File(DIR, name);
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return file.getPath();
    }

    /** As linhas de um arquivo (UTF-8). */
    public static List<String> lines(String path) throws IOException {
        return Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
    }

    public static synchronized void train() throws IOException {
        // Training runs once per JVM, and every test class shares the resulting files.
        // synchronized keeps concurrent callers from training twice.
        if (trained) {
            return;
        }
        List<String> sentences = new ArrayList<>();
        List<String> tokens = new ArrayList<>();
        List<String> pos = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        // SENTENCES, TAGS and CATEGORIES are aligned by index. Each tag line must have as many
        // tags as its sentence has tokens, or the inner loop fails.
        for (int i = 0; i < SENTENCES.length; i++) {
            String sentence = SENTENCES[i];
            sentences.add(sentence.replace(" .", "."));
            // The tokenizer format marks the boundary before the final period with <SPLIT>, while
            // the sentence file keeps the period attached like raw text.
            tokens.add(sentence.replace(" .", "<SPLIT>."));
            String[] words = sentence.split(" ");
            String[] tags = TAGS[i].split(" ");
            StringBuilder tagged = new StringBuilder();
            for (int j = 0; j < words.length; j++) {
                tagged.append(words[j]).append('_').append(tags[j]).append(' ');
            }
            pos.add(tagged.toString().trim());
            // Only a name at the start of the sentence is tagged, since the pattern is anchored
            // with ^.
            names.add(sentence.replaceAll("^(João Silva|Maria Souza|Pedro Costa)", "<START:person> $1 <END>"));
            categories.add(CATEGORIES[i] + " " + sentence);
        }
        // Other tests read these training files back by name from DIR, so the names must not
        // change.
        NlpManager.trainSentenceDetector("pt", write("pt-sent.train", sentences), SENTENCE);
        NlpManager.trainTokenizer("pt", write("pt-token.train", tokens), TOKEN);
        NlpManager.trainPoS("pt", write("pt-pos.train", pos), POS);
        NlpManager.trainNameFinder("pt", "person", write("pt-ner-person.train", names), PERSON);
        NlpManager.trainDocumentCategorizer("pt", write("pt-doccat.train", categories), DOCCAT);
        trained = true;
    }

    /** Configuração com os modelos treinados; o mesmo categorizador serve para classificação e categoria. */
    public static NlpManagerConfig config() throws IOException {
        train();
        return new NlpManagerConfig(SENTENCE, TOKEN, POS, null, null, null, PERSON, null, DOCCAT, DOCCAT);
    }

    /** Trecho de teste que pode lançar exceção. */
    public interface Job {
        void run() throws Exception;
    }

    /** Executa o trecho e devolve o que ele imprimiu em System.out e System.err. */
    public static String capture(Job job) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream print = new PrintStream(buffer, true, "UTF-8");
        // Both streams go to one buffer, so the result interleaves out and err in the order
        // written.
        System.setOut(print);
        System.setErr(print);
        try {
            job.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString("UTF-8");
    }

    /**
     * Inicia um servidor HTTP em 127.0.0.1: "/curta" redireciona para "/pagina", que tem o título "Página de teste".
     */
    public static HttpServer server() throws IOException {
        // Port 0 lets the system choose a free port. The redirect Location is built from the real
        // port afterwards.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/curta") || path.equals("/meio")) { // dois saltos: /curta, /meio, /pagina
                exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + (path.equals("/curta") ? "/meio" : "/pagina"));
                // A length of -1 sends the 302 with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                // The title has a newline and padding that a reader must collapse and trim to get
                // "Página de teste". Every other path gets this page.
                byte[] body = "<html><head><title>\n Página de teste </title></head></html>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
